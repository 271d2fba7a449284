package com.zalrezo.mobileanjian.vip.analytics;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.activity.find.presenter.AppBuriedReportPresenter;

/**
 * 应用埋点(点击事件)统计，每个事件通过AppBuriedReportPresenter上报一条
 */
public class AppBuriedClickAgent {

    private static AppBuriedClickAgent sInstance;

    private AppBuriedReportPresenter mReportPresenter;

    /**
     * 最近一次以点击方式保存的脚本名
     */
    private String mScriptName;

    private AppBuriedClickAgent() {
        mReportPresenter = new AppBuriedReportPresenter();
    }

    public static synchronized AppBuriedClickAgent get() {
        if (sInstance == null) {
            sInstance = new AppBuriedClickAgent();
        }
        return sInstance;
    }

    /**
     * 上报一个埋点事件
     *
     * @param code     埋点编号
     * @param key      事件名(如脚本名、页面名)
     * @param keyValue 事件值(如数量)，没有时为""
     */
    public void onEvent(Context context, int code, String key, String keyValue) {
        mReportPresenter.reportClickEvent(context, code, key, keyValue);
    }

    /**
     * 从某个页面进入用户中心
     *
     * @param from 来源页面
     */
    public void onUserCenterEvent(Context context, int code, String from) {
        onEvent(context, code, "用户中心", from);
    }

    public void setScriptName(String scriptName) {
        mScriptName = scriptName;
    }
}
