// Stand-in for the Kuaishou ad SDK KsScene: keeps the ad count.
package com.kwad.sdk.api;

public class KsScene {
    int adNum = 1;

    public static class Builder {
        private final KsScene mScene = new KsScene();

        public Builder(long posId) {
        }

        public Builder needShowMiniWindow(boolean b) { return this; }
        public Builder adNum(int num) { mScene.adNum = num; return this; }
        public KsScene build() { return mScene; }
    }
}
