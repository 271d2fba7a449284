package com.beltato.download.util;

/**
 * 下载内核的日志（转到 android.util.Log）
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
