package com.gallelia.moduleva.core.util;

import android.content.Context;

/**
 * SharedPreferences 读写，与 com.zalrezo.util.SharepreferenceUtil 相同
 */
public class SharepreferenceUtil {

    private SharepreferenceUtil() {
    }

    public static String getSharePreString(Context context, String fileName, String key, String defValue) {
        return com.zalrezo.util.SharepreferenceUtil.getSharePreString(context, fileName, key, defValue);
    }

    public static int getSharePreInt(Context context, String fileName, String key, int defValue) {
        return com.zalrezo.util.SharepreferenceUtil.getSharePreInt(context, fileName, key, defValue);
    }

    public static void putSharePreInt(Context context, String fileName, String key, int value) {
        com.zalrezo.util.SharepreferenceUtil.putSharePreInt(context, fileName, key, value);
    }
}
