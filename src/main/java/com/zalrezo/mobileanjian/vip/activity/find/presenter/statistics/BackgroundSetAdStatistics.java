package com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 后台设置广告的统计：type "2" 请求，"3" 展示，"1" 点击
 */
public class BackgroundSetAdStatistics extends StatisticsPresenter {

    private static final String TAG = BackgroundSetAdStatistics.class.getSimpleName();

    public void backgroundSetAdStatistics(Context context, String type, long adId) {
        try {
            String url = Constants.getBuilder("SetAnJianAdvertisementStatistics")
                    .appendQueryParameter("id", String.valueOf(adId))
                    .appendQueryParameter("type", type)
                    .build().toString();
            SlLog.d(TAG, "backgroundSetAdStatistics --> url=" + url);
            mA.sendGetRequest(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
