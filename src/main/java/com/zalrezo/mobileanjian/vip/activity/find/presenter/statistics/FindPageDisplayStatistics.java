package com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 发现页各模块展示统计
 */
public class FindPageDisplayStatistics extends StatisticsPresenter {

    private static final String TAG = FindPageDisplayStatistics.class.getSimpleName();

    /**
     * 整个发现页
     */
    public static final int FIND_PAGE_WHOLE = 1;

    private static FindPageDisplayStatistics instance;

    private FindPageDisplayStatistics() {
    }

    public static FindPageDisplayStatistics getInstance() {
        if (instance == null) {
            synchronized (FindPageDisplayStatistics.class) {
                if (instance == null) {
                    instance = new FindPageDisplayStatistics();
                }
            }
        }
        return instance;
    }

    /**
     * 发现页模块展示统计
     */
    public void findPageModuleDisStatis(Context context, int module) {
        try {
            String url = Constants.getBuilder("SetFindPageDisplayCount")
                    .appendQueryParameter("module", String.valueOf(module))
                    .build().toString();
            SlLog.d(TAG, "findPageModuleDisStatis --> url=" + url);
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
