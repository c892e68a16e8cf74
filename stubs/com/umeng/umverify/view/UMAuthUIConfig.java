// Stand-in for Umeng one-tap verify UMAuthUIConfig: styling of the (absent) login page.
package com.umeng.umverify.view;

import android.graphics.drawable.Drawable;

public class UMAuthUIConfig {
    /**
     * All setters discard their values, so create() gives a config with no styling, unlike the
     * real builder, which keeps each one.
     */
    public static class Builder {
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable d) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setSwitchAccText(String text) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setNavReturnHidden(boolean hidden) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setNavTextColor(int color) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }
        public Builder setCheckedImgDrawable(Drawable d) { return this; }
        public Builder setUncheckedImgDrawable(Drawable d) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public UMAuthUIConfig create() { return new UMAuthUIConfig(); }
    }
}
