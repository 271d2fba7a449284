package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 发帖后等待审核的提示
 */
public class ToastCommom {

    private static ToastCommom toastCommom;

    private ToastCommom() {
    }

    public static ToastCommom createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }

    public void ToastShow(Context context) {
        Toast.makeText(context, "发布成功，请等待审核", Toast.LENGTH_LONG).show();
    }
}
