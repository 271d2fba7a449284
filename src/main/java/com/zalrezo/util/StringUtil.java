package com.zalrezo.util;

import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 字节数转成 KB 或 MB 文字（不足 1MB 用 KB），保留 scale 位小数，例如 2048 -> "2KB"
     */
    public static String parseLongToKbOrMb(long size, int scale) {
        if (size < 1024L * 1024L) {
            return new BigDecimal(size).divide(new BigDecimal(1024), scale, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        return new BigDecimal(size).divide(new BigDecimal(1024 * 1024), scale, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }
}
