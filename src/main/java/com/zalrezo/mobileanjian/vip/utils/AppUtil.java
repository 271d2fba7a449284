package com.zalrezo.mobileanjian.vip.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

/**
 * 应用与设备信息工具类
 */
public class AppUtil {

    private static final String TAG = AppUtil.class.getSimpleName();
    private static final String BUILD_CONFIG = "com.zalrezo.mobileanjian.vip.BuildConfig";

    private AppUtil() {
    }

    /**
     * 渠道包的 BuildConfig 中声明了该字段即返回 true（只看字段是否存在）
     */
    private static boolean hasBuildConfigField(String fieldName) {
        try {
            Class.forName(BUILD_CONFIG).getDeclaredField(fieldName);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否隐藏 腾讯 相关的项目
     */
    public static boolean shouldHideTXItems() {
        return hasBuildConfigField("HIDE_TENGXUN_GAME");
    }

    /**
     * 是否隐藏首页的游戏按钮
     */
    public static boolean shouldHideMainGameBtn() {
        return hasBuildConfigField("HIDE_MAIN_GAME_BTN");
    }

    public static boolean isAInstallPackage(Context context, String packageName) {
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

    /**
     * 通过启动 Intent 打开应用
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            SlLog.i(TAG, "openApp --> no launch intent for " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 查找应用的入口 Activity 并打开
     */
    public static void openOtherApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            SlLog.i(TAG, "openOtherApp --> no launcher activity for " + packageName);
            return;
        }
        ResolveInfo resolveInfo = resolveInfos.get(0);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 是否是英文字母或汉字
     */
    public static boolean isLetterOrChinese(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '\u4e00' && c <= '\u9fa5');
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 本机的 ANDROID_ID
     */
    public static String getLocalDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 设备 IMEI，取不到（无权限等）时使用 ANDROID_ID
     */
    @SuppressWarnings("MissingPermission")
    public static String getDeviceIdDefault(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            SlLog.i(TAG, "getDeviceIdDefault --> ex=" + e.getMessage());
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getLocalDeviceId(context);
        }
        return deviceId;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
