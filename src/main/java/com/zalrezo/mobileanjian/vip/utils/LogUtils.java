package com.zalrezo.mobileanjian.vip.utils;

import android.util.Log;

/**
 * 错误日志工具类
 */
public class LogUtils {

    private static final String TAG = "MobileAnJianVip";

    private LogUtils() {
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
