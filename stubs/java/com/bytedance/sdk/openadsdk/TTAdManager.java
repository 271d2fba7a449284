// Stand-in for the Pangle (ByteDance) ad SDK's TTAdManager: hands out ad loaders that deliver
// no ad. Reached through TTAdSdk.getAdManager() (the app's TTAdManagerHolder).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    /** Code and message a load request fails with: there is never an ad to fill the slot. */
    public static final int NO_AD_CODE = 20001;
    public static final String NO_AD_MESSAGE = "没有可展示的广告";

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeOut) {
                if (listener == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
                    }
                });
            }
        };
    }
}
