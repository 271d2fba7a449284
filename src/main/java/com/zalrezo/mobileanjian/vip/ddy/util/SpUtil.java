package com.zalrezo.mobileanjian.vip.ddy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;

/**
 * 云手机界面设置项
 */
public class SpUtil {

    private static final String SP_NAME = "ddy_setting_sp";

    private static volatile SpUtil sInstance;

    private final SharedPreferences mSp;

    private SpUtil(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil(BaseApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }
}
