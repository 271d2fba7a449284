package com.zalrezo.mobileanjian.vip.ddy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.ddy.entity.request.DeviceInfo;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;

/**
 * 云手机请求用的设备信息
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * DeviceId 为设备号（IMEI，取不到时为 ANDROID_ID），DeviceCode 为 ANDROID_ID
     */
    public static DeviceInfo acquireDevicesId(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.DeviceId = AppUtil.getDeviceIdDefault(context);
        deviceInfo.DeviceCode = AppUtil.getLocalDeviceId(context);
        return deviceInfo;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
