/*
 * Builds puzzle entries from two asset files. For each character of each line in chengyu.txt
 * except the last, it finds the first two lines in list order that contain that character. It
 * records both, plus a five-character candidate string made of four random wrong characters from
 * hanzi.txt with the right one inserted at a random position. Results accumulate in
 * mChengYuDataList, so getChengYuDataList is empty until init has run, and a repeated init appends
 * again.
 */
package com.qu.browser.manager;

import android.content.Context;

import com.base.common.utils.CommonUtils;
import com.qu.browser.data.ChengYu;
import com.qu.browser.data.ChengYuData;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理成语中相同汉字的关系
 * 找出同时出现在两条成语中的汉字
 */
public class ChengYuManager {

    /**
     * 存放含有相同汉字的成语数据列表
     */
    private List<ChengYuData> mChengYuDataList = new ArrayList<>();

    public static ChengYuManager getInstance() {
        return ChengYuManagerHolder.INSTANCE;
    }

    public void init(Context context) {
        readFile(context);
    }

    public List<ChengYuData> getChengYuDataList() {
        return mChengYuDataList;
    }

    private void readFile(Context context) {
        // Loaded once here and passed down as the pool for wrong candidate characters.
        String hanziJson = CommonUtils.getJsonFromAsset("hanzi.txt", context);

        // 逐字查找同时出现在两条成语中的汉字

        // 读取成语列表
        List<String> chengyuList = CommonUtils.getArrayFromAsset("chengyu.txt", context);
        // 已匹配的汉字
        List<String> firstTwoChars = new ArrayList<>();
        // 逐条分析成语
        for (String item : chengyuList) {
            // 逐个取汉字（不含最后一个）
            for (int i = 0; i < item.length() - 1; i++) {
                // Takes a single UTF-16 character at position i.
                String firstTwo = item.substring(i, i + 1);
                if (!firstTwoChars.contains(firstTwo)) {
                    if (matchTwoChengyu(firstTwo, chengyuList, hanziJson)) {
                        firstTwoChars.add(firstTwo);
                    }
                }
            }
        }

        for (String item : firstTwoChars) {

        }
    }

    /**
     * Scans the list in order, counting lines that contain hanzi; the line being scanned in
     * readFile is itself counted. The entry is stored and true returned as soon as a second match
     * appears; with fewer than two matches the data object is discarded and false returned.
     */
    private boolean matchTwoChengyu(String hanzi, List<String> list, String hanziJson) {
        ChengYuData data = new ChengYuData();
        int count = 0;
        for (String item : list) {
            // 相同汉字
            if (item.contains(hanzi)) {
                count++;
                ChengYu chengyu = new ChengYu();
                chengyu.setContent(item);
                // The first occurrence of hanzi within that line.
                int index = item.indexOf(hanzi);
                chengyu.setHanziIndex(index);
                if (count == 1) {
                    data.setChengYuFirst(chengyu);
                } else if (count == 2) {
                    data.setChengYuSecond(chengyu);
                }
                if (count >= 2) {
                    // 设置相同汉字
                    data.setSameHanzi(hanzi);
                    // 随机正确汉字在待选汉字中的位置
                    data.setSelectPosition(CommonUtils.getRandom(0, 5));
                    // 生成待选汉字
                    String selectHanziSet = getSelectHanziArray(hanzi, hanziJson, data.getSelectPosition());
                    // 待选汉字
                    data.setSelectHanziArray(selectHanziSet);

                    mChengYuDataList.add(data);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 生成待选汉字
     */
    private String getSelectHanziArray(String hanzi, String hanziJson, int position) {
        // 在原有的汉字中，随机生成错误的4个汉字，不含hanzi
        String randomSrc = getWrongHanziArray(hanzi, hanziJson);
        String part1 = randomSrc.substring(0, position);
        String part2 = randomSrc.substring(position, 4);
        return part1 + hanzi + part2;
    }

    /**
     * 随机生成错误的4个汉字，不含hanzi
     */
    private String getWrongHanziArray(String hanzi, String hanziJson) {
        // Picks a four-character window at a random offset kept away from both ends of the string,
        // and recurses until the window does not contain hanzi.
        int index = CommonUtils.getRandom(5, hanziJson.length() - 5);
        String select = hanziJson.substring(index,  index + 4);
        if (select.contains(hanzi)) {
            // 含有hanzi，重新随机生成
            select = getWrongHanziArray(hanzi, hanziJson);
        }
        return select;
    }

    private static class ChengYuManagerHolder {
        private static ChengYuManager INSTANCE = new ChengYuManager();
    }

}
