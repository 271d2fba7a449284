/*
 * Reports one script creation or run event by turning the bean's fields into query parameters on
 * the "SetDYDAndLZStatisticsData" request URL and sending it as a GET through the HTTP client
 * inherited from StatisticsPresenter. One lazily created instance is shared by every caller. Any
 * exception raised while the URL is built or sent is printed and not passed back, so a failed
 * report never interrupts the caller.
 */
package com.zalrezo.mobileanjian.vip.activity.user.presenter;

import android.content.Context;
import android.net.Uri;

import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.StatisticsPresenter;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptCreateWithRunStaticsBean;

/**
 * Script创建和使用统计
 */
public class ScriptCreateAndRunStatisticsPresenter extends StatisticsPresenter {

    private static ScriptCreateAndRunStatisticsPresenter mInstance = null;

    private ScriptCreateAndRunStatisticsPresenter() {
    }

    /**
     * Double-checked locking: once the instance exists, the first check skips the lock. The second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static ScriptCreateAndRunStatisticsPresenter getInstance() {
        if (mInstance == null) {
            synchronized (ScriptCreateAndRunStatisticsPresenter.class) {
                if (mInstance == null) {
                    mInstance = new ScriptCreateAndRunStatisticsPresenter();
                }
            }
        }
        return mInstance;
    }


    /**
     * Script创建和使用统计
     */
    public void onCreateAndRunStatics(Context context, ScriptCreateWithRunStaticsBean params) {
        try {
            // Each bean field becomes one named query parameter, so a change to a parameter name
            // here changes what the endpoint receives.
            Uri uri = Constants.getBuilder("SetDYDAndLZStatisticsData")
                    .appendQueryParameter("module", params.module)
                    .appendQueryParameter("type", params.type)
                    .appendQueryParameter("username", params.userAccount)
                    .appendQueryParameter("imei", params.imei)
                    .appendQueryParameter("scriptid", params.scriptId)
                    .appendQueryParameter("scriptname", params.scriptName)
                    .build();
            String url = uri.toString();
            mHttpClient.sendGetRequest(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
