/*
 * Stores one idiom's text and the zero-based index of the shared character within it; for example,
 * index 2 means the third character.
 */
package com.qu.browser.data;

/**
 * 单个成语
 */
public class ChengYu {

    //成语内容
    private String content;

    //共同汉字 在成语里面的位置索引 索引从0开始
    private int hanziIndex;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHanziIndex() {
        return hanziIndex;
    }

    public void setHanziIndex(int hanziIndex) {
        this.hanziIndex = hanziIndex;
    }
}
