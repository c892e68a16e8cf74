// Stand-in for the Baidu Mobads SDK ExpressInterstitialListener.
package com.baidu.mobads.sdk.api;

/**
 * The stub ad calls only onNoAd, onADLoaded, onADExposed and onAdClose.
 */
public interface ExpressInterstitialListener {
    void onAdFailed(int errorCode, String message);

    void onNoAd(int errorCode, String message);

    void onLpClosed();

    void onAdClick();

    void onAdClose();

    void onADLoaded();

    void onADExposed();

    void onADExposureFailed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
