/*
 * A title paired with a file path, both read-only once parsed.
 */
package com.qu.browser.data;

public class MakeMoney {

    private String title;
    private String filePath;

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }
}
