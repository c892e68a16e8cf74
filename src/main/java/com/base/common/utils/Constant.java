/*
 * Search and home page URL prefixes, held as mutable statics. A keyword is appended after them.
 */
package com.base.common.utils;

public class Constant {
    public static String URL_SEARCH_KEYWORD = "https://m.baidu.com/s?word=";
    public static String URL_HOME_PAGE = "https://m.baidu.com/s?word=";
}
