package com.zalrezo.mobileanjian.vip.view.floatview.fw;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.event.Event;

import de.greenrobot.event.EventBus;

/**
 * 蜂窝脚本准备中的悬浮提示（显示在其它应用之上）：加载中，或加载失败；收到 HideLoadingFwUI 时关闭
 */
public class FwUILoading extends Dialog implements View.OnClickListener {

    private static FwUILoading sDialog;

    private final String mScriptName;
    private final boolean isLoading;

    private FwUILoading(Context context, String scriptName, boolean isLoading) {
        super(context, R.style.Dialog);
        mScriptName = scriptName;
        this.isLoading = isLoading;
    }

    public static boolean isShowingDialog() {
        return sDialog != null && sDialog.isShowing();
    }

    /**
     * @param isLoading true 加载中，false 加载失败
     * @param type      打开脚本的界面类型
     */
    public static void showDialog(Context context, String scriptName, boolean isLoading, int type) {
        sDialog = new FwUILoading(context, scriptName, isLoading);
        sDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(dialog);
                if (sDialog == dialog) {
                    sDialog = null;
                }
            }
        });
        sDialog.show();
        EventBus.getDefault().register(sDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        setContentView(R.layout.dialog_fw_float);
        ((TextView) findViewById(R.id.tv_fw_float_title)).setText(mScriptName);
        ((TextView) findViewById(R.id.tv_fw_float_content)).setText(isLoading ? R.string.fw_ui_loading : R.string.fw_ui_load_fail);
        findViewById(R.id.tv_fw_float_close).setOnClickListener(this);
    }

    public void onEventMainThread(Event.HideLoadingFwUI event) {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
