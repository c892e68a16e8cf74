// Stand-in for Umeng one-tap verify UMAuthRegisterViewConfig: a custom view on the (absent) login page.
package com.umeng.umverify.view;

import android.view.View;

import com.umeng.umverify.listener.UMCustomInterface;

public class UMAuthRegisterViewConfig {
    public static class Builder {
        public Builder setView(View view) { return this; }
        public Builder setRootViewId(int id) { return this; }
        public Builder setCustomInterface(UMCustomInterface customInterface) { return this; }
        /**
         * Every builder setting is dropped, so the view is never shown.
         */
        public UMAuthRegisterViewConfig build() { return new UMAuthRegisterViewConfig(); }
    }
}
