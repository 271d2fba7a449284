package com.zalrezo.mobileanjian.vip.view.floatview.fw;

import android.app.Dialog;

/**
 * 蜂窝扫码结果悬浮框：扫码时若它正显示，新扫到的码不处理；输入提取码时先关掉它
 */
public class FwSweepCodeDialog {

    private static Dialog sDialog;

    public static boolean isShowDialog() {
        return sDialog != null && sDialog.isShowing();
    }

    public static void dismissDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
