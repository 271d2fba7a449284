package com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 蜂窝页面展示统计，page 为页面（2 蜂窝脚本列表，4 会员特权）
 */
public class HoneycombPageStatisPresenter extends StatisticsPresenter {

    private static final String TAG = HoneycombPageStatisPresenter.class.getSimpleName();

    private static HoneycombPageStatisPresenter instance;

    private HoneycombPageStatisPresenter() {
    }

    public static HoneycombPageStatisPresenter getInstance() {
        if (instance == null) {
            synchronized (HoneycombPageStatisPresenter.class) {
                if (instance == null) {
                    instance = new HoneycombPageStatisPresenter();
                }
            }
        }
        return instance;
    }

    public void honeycombPageStatistics(Context context, int page) {
        try {
            String url = Constants.getBuilder("SetHoneycombPageCount")
                    .appendQueryParameter("page", String.valueOf(page))
                    .build().toString();
            SlLog.d(TAG, "honeycombPageStatistics --> url=" + url);
            mA.sendGetRequest(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onReleaseMemory() {
        if (instance != null)
            instance = null;
    }
}
