// Stand-in for the iFlytek ad SDK's IFLYNativeAd. It delivers no ad: every load request answers,
// on the main looper, through the listener's onAdFailed.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IFLYNativeAd {

    /** Error a load request fails with: there is no ad to fill the unit. */
    public static final int ERROR_NO_AD = 70200;

    private final String adUnitId;
    private final IFLYNativeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(new AdError(ERROR_NO_AD, "广告位 " + adUnitId + " 暂无广告"));
                }
            }
        });
    }
}
