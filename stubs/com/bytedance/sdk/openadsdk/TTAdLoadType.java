// Stand-in for the ByteDance CSJ ad SDK TTAdLoadType.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
