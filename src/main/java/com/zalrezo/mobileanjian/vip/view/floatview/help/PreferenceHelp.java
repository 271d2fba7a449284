package com.zalrezo.mobileanjian.vip.view.floatview.help;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 用户中心的设置开关（默认SharedPreferences，键为 preference_* 字符串），由用户中心写入
 */
public class PreferenceHelp {

    private PreferenceHelp() {
    }

    private static boolean get(Context context, int keyRes, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(keyRes), defValue);
    }

    /**
     * 远程调试，默认关闭
     */
    public static boolean isRemoteDebugging(Context context) {
        return get(context, R.string.preference_remote_debugging, false);
    }

    /**
     * 悬浮窗，默认打开（悬浮窗与快捷键不能同时关闭）
     */
    public static boolean isOpenFloat(Context context) {
        return get(context, R.string.preference_floating_window, true);
    }

    /**
     * 快捷键，默认关闭
     */
    public static boolean isHotKey(Context context) {
        return get(context, R.string.preference_hotkey, false);
    }

    /**
     * 震动，默认打开
     */
    public static boolean isOpenVibrator(Context context) {
        return get(context, R.string.preference_vibrate, true);
    }

    /**
     * 来电时停止脚本，默认关闭
     */
    public static boolean isCallCloseScript(Context context) {
        return get(context, R.string.preference_caller_stop, false);
    }
}
