package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 广告流程的提示 Toast，只保留一个实例，新提示替换旧提示
 */
public class TToast {

    private static Toast sToast;

    private TToast() {
    }

    public static void show(Context context, String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
