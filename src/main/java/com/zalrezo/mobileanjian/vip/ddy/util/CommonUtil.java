package com.zalrezo.mobileanjian.vip.ddy.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 云手机界面通用工具
 */
public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * 按服务端下发的颜色值（如 "#FF8800"，可不带 #）设置文字颜色，无法解析时不改变
     */
    public static void setTextColor(TextView textView, String color) {
        if (textView == null || TextUtils.isEmpty(color)) {
            return;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            textView.setTextColor(Color.parseColor(value));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 距上次截图未满 defaultDelay 时返回剩余毫秒数，否则返回 0（马上截图）
     */
    public static int getScreenShotDelay(long lastScreenShotTime, int defaultDelay) {
        if (lastScreenShotTime <= 0) {
            return 0;
        }
        long elapsed = System.currentTimeMillis() - lastScreenShotTime;
        if (elapsed < 0 || elapsed >= defaultDelay) {
            return 0;
        }
        return (int) (defaultDelay - elapsed);
    }
}
