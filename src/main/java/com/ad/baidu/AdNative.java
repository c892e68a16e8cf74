/*
 * Requests Baidu template (express) native ads and puts the first renderable one into a caller's
 * container. showNaviteAD creates a BaiduNativeManager on the container's context and calls
 * loadExpressAd. onNativeLoad picks the first available response, attaches the interaction
 * listener and calls render(), and onAdRenderSuccess then adds the rendered view to the container
 * and reports onShow. Load failures go to both listeners, while a render failure goes only to
 * OnAdListener.
 */
package com.ad.baidu;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;

import java.util.List;

public class AdNative {

    /**
     * Replaced on every showNaviteAD call; destroy() only drops this reference.
     */
    private BaiduNativeManager mBaiduNativeManager;

    public static AdNative getInstance() {
        return AdNativeHolder.sInstance;
    }

    public void showNaviteAD(ViewGroup container, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {

        LogUtils.v("AdNative", "showNaviteAD baiduNativeId=" + AppDataManager.getInstance().getAppData().getBaiduNativeId());
        // The context comes from the container, so no Activity is needed.
        mBaiduNativeManager = new BaiduNativeManager(container.getContext(), AppDataManager.getInstance().getAppData().getBaiduNativeId());
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(2)
                .build();
        // Created before the load listener so that onNativeLoad can attach it to the response it
        // picks.
        ExpressResponse.ExpressInteractionListener expressInteractionListener = new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                LogUtils.v("AdNative", "onAdClick");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdExposed() {
                LogUtils.v("AdNative", "onAdExposed");
            }

            // A render failure reaches only onAdListener.onError; onAdErrorListener is not told,
            // unlike in onNoAd and onNativeFail.
            @Override
            public void onAdRenderFail(View view, String s, int i) {
                LogUtils.v("AdNative", "onAdRenderFail");
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            @Override
            public void onAdRenderSuccess(View view, float v, float v1) {
                // 模版渲染成功时的回调
                LogUtils.v("AdNative", "onAdRenderSuccess");
                // The view is added without removing earlier children, so repeated calls on one
                // container stack ads.
                container.addView(view);
                if (onAdListener != null) {
                    onAdListener.onShow(3);
                }
            }

            @Override
            public void onAdUnionClick() {
                LogUtils.v("AdNative", "onAdUnionClick");
            }


        };
        BaiduNativeManager.ExpressAdListener expressAdListener = new BaiduNativeManager.ExpressAdListener() {
            /**
             * ⼴告加载成功回调此⽅法
             */
            @Override
            public void onNativeLoad(List<ExpressResponse> adList) {
                LogUtils.v("AdNative", "onNativeLoad code:" + (adList != null ? adList.size() : null));
                // A null or empty list does nothing and reports no error, and if no entry is
                // available nothing is rendered or reported; for [unavailable, available,
                // available] only the second is rendered and the third is ignored.
                if (adList != null && adList.size() > 0) {
                    // 只渲染第一个可用的广告
                    for (ExpressResponse ad : adList) {
                        if (ad.isAdAvailable()) {
                            ad.setInteractionListener(expressInteractionListener);
                            ad.render();
                            break;
                        }
                    }
                }
            }

            /**
             * 点击下载类广告⾃定义下载弹窗关闭
             */
            @Override
            public void onLpClosed() {
                LogUtils.v("AdNative", "onLpClosed");
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            /**
             * ⼴告加载请求失败，返回错误码和错误信息
             */
            @Override
            public void onNoAd(int code, String msg) {
                LogUtils.v("AdNative", "onNoAd code:" + code + " msg:" + msg);
                if (onAdListener != null) {
                    onAdListener.onError();
                }
                // Both listeners hear of a load failure, and onAdErrorListener gets 3, the same
                // value passed to onShow.
                if (onAdErrorListener != null) {
                    onAdErrorListener.onError(3);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onNativeFail(int reasonCode, String message) {
                LogUtils.v("AdNative", "onLoadFail errorCode:" + reasonCode + " message:" + message);
                if (onAdListener != null) {
                    onAdListener.onError();
                }
                if (onAdErrorListener != null) {
                    onAdErrorListener.onError(3);
                }
            }
        };
        // The bid floor is set before loadExpressAd so it applies to this request.
        mBaiduNativeManager.setBidFloor(100);
        mBaiduNativeManager.loadExpressAd(requestParameters, expressAdListener);
    }

    public void destroy() {
        if (mBaiduNativeManager != null) {
            mBaiduNativeManager = null;
        }
    }

    private static class AdNativeHolder {
        private static final AdNative sInstance = new AdNative();
    }

}
