package com.qu.browser.provider;

import androidx.core.content.FileProvider;

/*
    文件content provider
 */

public class BrowserFileProvider extends FileProvider {

}
