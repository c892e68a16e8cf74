// Stand-in for the ByteDance CSJ ad SDK TTAdConfig: keeps the app id only.
package com.bytedance.sdk.openadsdk;

/**
 * The builder ignores every setting except the app id, which TTAdSdk.init checks for emptiness.
 */
public class TTAdConfig {
    String appId;

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) { mConfig.appId = appId; return this; }
        public Builder useTextureView(boolean b) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean b) { return this; }
        public Builder debug(boolean b) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean b) { return this; }
        public TTAdConfig build() { return mConfig; }
    }
}
