package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，每个方法都指定文件名和键
 */
public class SharepreferenceUtil {

    private SharepreferenceUtil() {
    }

    private static SharedPreferences getShare(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getSharePreBoolean(Context context, String fileName, String key, boolean defValue) {
        return getShare(context, fileName).getBoolean(key, defValue);
    }

    public static void putSharePreBoolean(Context context, String fileName, String key, boolean value) {
        getShare(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static int getSharePreInt(Context context, String fileName, String key, int defValue) {
        return getShare(context, fileName).getInt(key, defValue);
    }

    public static void putSharePreInt(Context context, String fileName, String key, int value) {
        getShare(context, fileName).edit().putInt(key, value).apply();
    }

    public static long getSharePreLong(Context context, String fileName, String key, long defValue) {
        return getShare(context, fileName).getLong(key, defValue);
    }

    public static String getSharePreString(Context context, String fileName, String key, String defValue) {
        return getShare(context, fileName).getString(key, defValue);
    }
}
