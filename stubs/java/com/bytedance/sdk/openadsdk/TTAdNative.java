// Stand-in for the Pangle (ByteDance) ad SDK's TTAdNative: the ad loader. It delivers no ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    /**
     * Answers on the main looper through {@link SplashAdListener#onError}; no splash ad is ever
     * delivered.
     */
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeOut);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
