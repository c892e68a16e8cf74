// Stand-in for the Tencent GDT ad SDK VideoOption: settings are accepted and ignored.
package com.qq.e.ads.cfg;

public class VideoOption {
    /**
     * Every setting is ignored, unlike the SDK's builder, which keeps them.
     */
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) { return this; }
        public Builder setAutoPlayMuted(boolean b) { return this; }
        public Builder setDetailPageMuted(boolean b) { return this; }
        public Builder setNeedCoverImage(boolean b) { return this; }
        public Builder setNeedProgressBar(boolean b) { return this; }
        public Builder setEnableDetailPage(boolean b) { return this; }
        public Builder setEnableUserControl(boolean b) { return this; }
        public VideoOption build() { return new VideoOption(); }
    }
}
