package com.zalrezo.mobileanjian.vip.activity.find.presenter.opera;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.StatisticsPresenter;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 讯飞广告展示次数统计：每展示一次上报一次，site 为展示位置（1 启动页，3 蜂窝脚本列表）
 */
public class IFLYADShowCountOpera extends StatisticsPresenter {

    private static final String TAG = IFLYADShowCountOpera.class.getSimpleName();

    private static IFLYADShowCountOpera sOpera;

    private IFLYADShowCountOpera() {
    }

    public static void requestCountStatistics(Context context, int site) {
        if (sOpera == null) {
            sOpera = new IFLYADShowCountOpera();
        }
        try {
            String url = Constants.getBuilder("SetIFLYADShowCount")
                    .appendQueryParameter("site", String.valueOf(site))
                    .build().toString();
            SlLog.d(TAG, "requestCountStatistics --> url=" + url);
            sOpera.mA.sendGetRequest(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelReqCountStatistics() {
        if (sOpera != null) {
            sOpera.onCancel();
            sOpera = null;
        }
    }
}
