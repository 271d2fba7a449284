package com.evvario.permission.util;

import android.content.Context;

/**
 * 屏幕尺寸工具类（与 com.zalrezo.util.ScreenUtil 相同的换算）
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return com.zalrezo.util.ScreenUtil.dip2px(context, dpValue);
    }

    public static int getCurrentScreenWidth(Context context) {
        return com.zalrezo.util.ScreenUtil.getCurrentScreenWidth(context);
    }

    public static int getCurrentScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
