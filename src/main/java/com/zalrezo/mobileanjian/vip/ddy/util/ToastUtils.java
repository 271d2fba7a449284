package com.zalrezo.mobileanjian.vip.ddy.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 云手机模块的 Toast 工具类：应用的 Toast 工具类，加上资源文字的长提示与接口结果提示
 */
public class ToastUtils extends com.zalrezo.mobileanjian.vip.utils.ToastUtils {

    private ToastUtils() {
    }

    public static void showToastLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示接口返回的提示：有服务端消息时显示消息，否则显示状态码
     */
    public static void showNetResultMessage(Context context, int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToastShort(context, msg);
        } else {
            showToastShort(context, "请求失败(" + code + ")");
        }
    }
}
