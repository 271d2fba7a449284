package com.zalrezo.core.utils.debug;

/**
 * 日志输出
 */
public class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
