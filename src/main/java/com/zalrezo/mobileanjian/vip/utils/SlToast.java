package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 调试用 Toast
 */
public class SlToast {

    private SlToast() {
    }

    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
