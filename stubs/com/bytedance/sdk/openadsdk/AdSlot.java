// Stand-in for the ByteDance CSJ ad SDK AdSlot: keeps the code id, ad count and express size.
package com.bytedance.sdk.openadsdk;

/**
 * The builder drops image size, deep link, load type and orientation, and build returns its single
 * slot object.
 */
public class AdSlot {
    String codeId;
    int adCount = 1;
    float width;
    float height;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) { mSlot.codeId = codeId; return this; }
        public Builder setSupportDeepLink(boolean b) { return this; }
        public Builder setAdCount(int count) { mSlot.adCount = count; return this; }
        public Builder setImageAcceptedSize(int w, int h) { return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { mSlot.width = w; mSlot.height = h; return this; }
        public Builder setAdLoadType(TTAdLoadType type) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public AdSlot build() { return mSlot; }
    }
}
