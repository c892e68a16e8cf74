// Stand-in for the Kuaishou ad SDK SdkConfig: keeps the app id and init callback.
package com.kwad.sdk.api;

public class SdkConfig {
    String appId;
    KsInitCallback initCallback;

    public static class Builder {
        private final SdkConfig mConfig = new SdkConfig();

        public Builder appId(String appId) { mConfig.appId = appId; return this; }
        public Builder appName(String appName) { return this; }
        public Builder showNotification(boolean b) { return this; }
        public Builder debug(boolean b) { return this; }
        public Builder setInitCallback(KsInitCallback callback) { mConfig.initCallback = callback; return this; }
        public SdkConfig build() { return mConfig; }
    }
}
