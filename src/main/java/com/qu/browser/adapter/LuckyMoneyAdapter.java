package com.qu.browser.adapter;

/**
 * The Me tab's lucky-money app list. HomeMeFragment only declares a field of this type; nothing builds it yet.
 */
public class LuckyMoneyAdapter {
}
