package com.zalrezo.mobileanjian.vip.view.floatview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 不开悬浮窗时的提示（如热键启动脚本的说明）
 */
public class MyToast2 {

    public static void showToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
