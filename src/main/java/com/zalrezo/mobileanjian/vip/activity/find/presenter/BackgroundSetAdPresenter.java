/*
 * Requests the splash-screen advertisement list and reports the outcome to a BackgroundSetAdView.
 * onSplashBackgroundSetAd builds a GET URL and sends it through the inherited helper. The helper
 * parses the body with getData and then calls uiDataSuccess or uiDataError. Every failure path,
 * including an exception while building the URL, ends in onBackgroundSetAdFail.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.inf.BackgroundSetAdView;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.BackgroundAdResult;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

public class BackgroundSetAdPresenter extends BasicNetPresenter {

    public static final String TAG = BackgroundSetAdPresenter.class.getSimpleName();

    /**
     * String.valueOf(1) yields the text "1", which is the form the site query parameter takes.
     */
    public static final String SPLASH_SCREEN_AD = String.valueOf(1);

    private BackgroundSetAdView backgroundSetAdView;

    /**
     * This constructor leaves the inherited iLoadState null, so only the view is used for
     * reporting.
     */
    public BackgroundSetAdPresenter(BackgroundSetAdView backgroundSetAdView) {
        this.backgroundSetAdView = backgroundSetAdView;
    }

    @Override
    public Object getData(String rawJson) {
        return GsonExUtil.parsData(rawJson, BackgroundAdResult.class);
    }

    @Override
    public void uiDataSuccess(Object object) {

        BackgroundAdResult result = (BackgroundAdResult) object;

        SlLog.i(TAG, "uiDataSuccess --> size=" + (result == null || result.Data == null ? 0 : result.Data.size()));

        // A null result and an empty list both count as failure, so the view only gets
        // onBackgroundSetAdSuccessful when there is at least one entry.
        if (result == null || result.Data == null || result.Data.size() <= 0) {
            backgroundSetAdView.onBackgroundSetAdFail();
            return;
        }

        backgroundSetAdView.onBackgroundSetAdSuccessful(result);
    }

    @Override
    public void uiDataError(VolleyError error) {
        SlLog.i(TAG, "uiDataError --> error=" + error);

        backgroundSetAdView.onBackgroundSetAdFail();
    }

    public void onSplashBackgroundSetAd(Context context, String site) {
        try {
            // The endpoint comes from Constants.getBuilder with the site appended, so a site of
            // "1" adds site=1 to the query.
            String url = Constants
                    .getBuilder("GetAnJianAdvertisement")
                    .appendQueryParameter("site", site)
                    .build()
                    .toString();
            SlLog.d(TAG, "onSplashBackgroundSetAd --> url=" + url);
            mA.sendGetRequest(context, url);
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.d(TAG, "onSplashBackgroundSetAd --> ex=" + e.getMessage());

            // An exception here means no request was sent, so the view is told directly instead of
            // waiting for a callback.
            backgroundSetAdView.onBackgroundSetAdFail();
        }
    }

    /**
     * 取消请求
     */
    public void onCancel() {
        if (mA != null) {
            mA.stopRequest();
        }
    }
}
