package com.zalrezo.mobileanjian.vip.ddy.util;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /**
     * 系统版本号，如 "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
