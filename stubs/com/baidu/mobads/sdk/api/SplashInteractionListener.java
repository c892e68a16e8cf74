// Stand-in for the Baidu Mobads SDK SplashInteractionListener.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdFailed(String reason);

    void onAdPresent();

    void onLpClosed();

    void onAdClick();

    void onAdDismissed();

    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
