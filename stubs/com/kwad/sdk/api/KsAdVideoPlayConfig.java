// Stand-in for the Kuaishou ad SDK KsAdVideoPlayConfig.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    /**
     * Every setting is ignored, so each built config is the same empty object, unlike the SDK's
     * builder, which keeps them.
     */
    public static class Builder {
        public Builder videoSoundEnable(boolean b) { return this; }
        public Builder dataFlowAutoStart(boolean b) { return this; }
        public Builder videoAutoPlayType(int type) { return this; }
        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(); }
    }
}
