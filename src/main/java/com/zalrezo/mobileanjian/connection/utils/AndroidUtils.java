package com.zalrezo.mobileanjian.connection.utils;

import android.content.Context;
import android.graphics.Point;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * 与手机设备相关的操作
 */
public class AndroidUtils {

    private AndroidUtils() {
    }

    /**
     * 当前方向下屏幕的实际分辨率（含状态栏、导航栏）
     */
    public static Point getResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * 播放系统默认通知铃声
     */
    public static void playRingTone(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * 点亮屏幕，保持 seconds 秒
     */
    @SuppressWarnings("deprecation")
    public static void wakeUp(Context context, int seconds) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "connection:wakeUp");
        wakeLock.acquire(seconds * 1000L);
    }
}
