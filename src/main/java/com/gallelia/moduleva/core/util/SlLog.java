package com.gallelia.moduleva.core.util;

/**
 * 日志输出，与 com.zalrezo.mobileanjian.connection.utils.SlLog 相同
 */
public class SlLog {

    private SlLog() {
    }

    public static void i(String tag, String msg) {
        com.zalrezo.mobileanjian.connection.utils.SlLog.i(tag, msg);
    }
}
