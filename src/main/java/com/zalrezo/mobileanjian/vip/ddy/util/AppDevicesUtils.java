package com.zalrezo.mobileanjian.vip.ddy.util;

import android.content.Context;
import android.graphics.Point;

/**
 * 与 AppDeviceUtils 相同的屏幕分辨率获取
 */
public class AppDevicesUtils {

    private AppDevicesUtils() {
    }

    public static Point getResolution(Context context) {
        return AppDeviceUtils.getResolution(context);
    }
}
