package com.base.common.provider;

import androidx.core.content.FileProvider;

/**
 * 7.0以能分享私有路径下的文件，FileProvider类是ContentProvider类的特殊子类，通过创建content://Uri代替file:///Uri以允许您安全的分享您的app的私有文件。
 */
public class BrowserFileProvider extends FileProvider {
}
