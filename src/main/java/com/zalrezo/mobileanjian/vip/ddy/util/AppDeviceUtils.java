package com.zalrezo.mobileanjian.vip.ddy.util;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.regex.Pattern;

/**
 * 设备与输入校验工具类
 */
public class AppDeviceUtils {

    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 6~16 位字母或数字
     */
    private static final Pattern ACCOUNT_OR_PASSWORD_PATTERN = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    private AppDeviceUtils() {
    }

    /**
     * 屏幕分辨率（像素）
     */
    public static Point getResolution(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            point.x = context.getResources().getDisplayMetrics().widthPixels;
            point.y = context.getResources().getDisplayMetrics().heightPixels;
        }
        return point;
    }

    public static boolean isValidMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE_PATTERN.matcher(mobile).matches();
    }

    public static boolean isValidAccountOrPassword(String text) {
        return !TextUtils.isEmpty(text) && ACCOUNT_OR_PASSWORD_PATTERN.matcher(text).matches();
    }
}
