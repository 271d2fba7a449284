package com.zalrezo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 提示，可在任意线程调用（在主线程显示）
 */
public class ToastUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, false);
    }

    /**
     * 屏幕中间显示
     */
    public static void showMidToast(Context context, String msg) {
        show(context, msg, true);
    }

    private static void show(Context context, final String msg, final boolean center) {
        final Context appContext = context.getApplicationContext();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }
}
