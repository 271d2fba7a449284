// Stand-in for the Felink ad SDK's FelinkAd. It delivers no ad: splash and banner requests answer,
// on the main looper, through the listener's onAdFailed. After onDestroy pending answers are
// dropped.
package com.felink.adSdk;

import android.os.Handler;
import android.os.Looper;

import com.felink.adSdk.adListener.BannerAdListener;
import com.felink.adSdk.adListener.SplashAdListener;

public class FelinkAd {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void showSplashAd(final AdSetting setting, final SplashAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(noAdMessage(setting));
                }
            }
        });
    }

    public void showBannerAd(final AdSetting setting, final BannerAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(noAdMessage(setting));
                }
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private static String noAdMessage(AdSetting setting) {
        return "no ad for " + (setting == null ? null : setting.getAdId());
    }
}
