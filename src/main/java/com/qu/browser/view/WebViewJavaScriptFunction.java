/*
 * Single-method callback interface; implementers receive one String argument per call.
 */
package com.qu.browser.view;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String methods);

}
