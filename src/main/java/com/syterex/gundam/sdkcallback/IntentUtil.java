/*
 * Sends SDK notifications to the host app and opens screens. Login-style results go out as a
 * global broadcast limited to the host package, using an action built from its package name plus
 * ".syterex.callback". Payment and download events go through LocalBroadcastManager within the
 * process. Every broadcast method reads the context from SyteRexManager's singleton, so that
 * context must be set before any of them is called.
 */
package com.syterex.gundam.sdkcallback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.syterex.gundam.sdkcallback.bean.SyteRexCallBackBaseResultInfo;
import com.syterex.gundam.sdkcallback.bean.FwVipDateResultInfo;
import com.syterex.gundam.ui.wxapi.WXPayEntryActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class IntentUtil {

    /**
     * 登陆消息通知
     *
     * @param action
     * @param errorCode
     * @param errorMsg
     */
    public static void toSyteRexCallBack(String action, int errorCode, String errorMsg) {
        SyteRexCallBackBaseResultInfo syteRexCallBackBaseResultInfo = new SyteRexCallBackBaseResultInfo
            (errorCode, errorMsg);

        // The empty strings add nothing: for a host package "a.b" the action is
        // "a.b.syterex.callback", the same as in the overload below.
        Intent loginIntent = new Intent(SyteRexManager.getInstance().getContext().getPackageName() +
            "" + "" + "" + "" + "" + "" + "" + ".syterex.callback");
        // setPackage limits delivery to receivers inside the host app.
        loginIntent.setPackage(SyteRexManager.getInstance().getContext().getPackageName());
        loginIntent.putExtra("key_syterex_callback_type", action);
        // The result object travels as an extra, and receivers learn what kind of result it is
        // from key_syterex_callback_type.
        loginIntent.putExtra("key_syterex_callback_content", syteRexCallBackBaseResultInfo);
        SyteRexManager.getInstance().getContext().sendBroadcast(loginIntent);
    }

    public static void toSyteRexCallBack(String action, int errorCode, String errorMsg, String vipDate, int vipStatus) {
        // Sends the same broadcast as the overload above, but the payload also carries the VIP
        // date and status.
        FwVipDateResultInfo syteRexCallBackBaseResultInfo = new FwVipDateResultInfo(errorCode, errorMsg, vipDate, vipStatus);

        Intent loginIntent = new Intent(SyteRexManager.getInstance().getContext().getPackageName() + "" +
                ".syterex.callback");
        loginIntent.setPackage(SyteRexManager.getInstance().getContext().getPackageName());
        loginIntent.putExtra("key_syterex_callback_type", action);
        loginIntent.putExtra("key_syterex_callback_content", syteRexCallBackBaseResultInfo);
        SyteRexManager.getInstance().getContext().sendBroadcast(loginIntent);
    }

    /**
     * 充值消息通知
     */
    public static void toSyteRexRecharSuccesss() {
        Intent intent = new Intent("PAY_BROADCAST_ACTION");
        // Receivers read the result type from this key, and this method always sends 9000.
        intent.putExtra("PAY_BROADCAST_RESULT_TYPE_KEY", 9000);
        LocalBroadcastManager.getInstance(SyteRexManager.getInstance().getContext()).sendBroadcast(intent);
    }

    public static void toSyteRexRecharBack() {
        // Carries no extras; the action alone signals the event.
        Intent intent = new Intent("PAY_BROADCAST_BACK_ACTION");
        LocalBroadcastManager.getInstance(SyteRexManager.getInstance().getContext()).sendBroadcast(intent);
    }

    public static void toSyteRexRecharShow(boolean msg) {
        Intent intent = new Intent("PAY_BROADCAST_SHOW_ACTION");
        intent.putExtra("PAY_BROADCAST_SHOW_ACTION_MSG_KEY", msg);
        LocalBroadcastManager.getInstance(SyteRexManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**********************************
     * 功能描述: 跳转到浏览器
     * @param context
     * @param url
     * 访问路径
     ***********************************/
    public static void toOutOfBrowser1(Context context, String url) {
        try {
            // Only strings beginning with "http" or "HTTP" are opened, which also admits https.
            // Other schemes, mixed case such as "Http", and null are ignored without any error.
            if (url != null && (url.startsWith("http") || url.startsWith("HTTP"))) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is required when the context is not an Activity, such as the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Failures such as having no app able to handle the URL are only printed.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 打开WXPayEntryActivity.
     *
     * @param context context环境.
     */
    public static void toWXPayEntryActivity(Context context) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        // The extra's key is the activity's simple class name, and its value is a fixed title
        // string.
        intent.putExtra(WXPayEntryActivity.class.getSimpleName(), "VIP充值");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toSyteRexDownApk(String data) {
        Intent intent = new Intent("BROADCAST_DOWN_APK_ACTION");
        // The broadcast is local, so only receivers registered in this process get the download
        // address.
        intent.putExtra("BROADCAST_DOWN_APK_URL_KEY", data);
        LocalBroadcastManager.getInstance(SyteRexManager.getInstance().getContext()).sendBroadcast(intent);
    }

}
