package com.zalrezo.mobileanjian.vip.utils;

import com.zalrezo.util.SharepreferenceUtil;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 设备类型与运行环境判断
 */
public class DeviceTypeUtils {

    private DeviceTypeUtils() {
    }

    /**
     * 是否是模拟器
     */
    public static boolean isEmulator1(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String manufacturer = String.valueOf(Build.MANUFACTURER);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || manufacturer.contains("Genymotion")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86")
                || product.contains("sdk")
                || product.contains("vbox86p")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /**
     * 是否以免 ROOT（虚拟空间）方式运行脚本：用户中心"脚本运行环境"为免 ROOT 时为 true，未设置时默认免 ROOT
     */
    public static boolean isEntranceVa(Context context) {
        String noRoot = context.getString(R.string.user_center_script_run_no_root);
        String current = SharepreferenceUtil.getSharePreString(context, "share_file_name", "script_run_environment", noRoot);
        return noRoot.equals(current);
    }

    /**
     * 是否允许显示悬浮窗
     */
    public static boolean isFloatWindowOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
