package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FwScript;

/**
 * 蜂窝脚本解压完成后的悬浮框（显示在其它应用之上）：显示脚本名称，提示脚本已就绪
 */
public class FwScriptUISettingDialogVa extends Dialog implements View.OnClickListener {

    private static FwScriptUISettingDialogVa sDialog;

    private final FwScript mFwScript;

    private FwScriptUISettingDialogVa(Context context, FwScript fwScript) {
        super(context, R.style.Dialog);
        mFwScript = fwScript;
    }

    public static boolean isShowingDialog() {
        return sDialog != null && sDialog.isShowing();
    }

    /**
     * @param type 打开脚本的界面类型
     */
    public static void showDialog(Context context, FwScript fwScript, boolean isEdit, int type) {
        sDialog = new FwScriptUISettingDialogVa(context, fwScript);
        sDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (sDialog == dialog) {
                    sDialog = null;
                }
            }
        });
        sDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        setContentView(R.layout.dialog_fw_float);
        String name = mFwScript == null || mFwScript.getMyFavoriteInfo() == null ? "" : mFwScript.getMyFavoriteInfo().ScriptName;
        ((TextView) findViewById(R.id.tv_fw_float_title)).setText(name);
        ((TextView) findViewById(R.id.tv_fw_float_content)).setText(R.string.fw_ui_ready);
        findViewById(R.id.tv_fw_float_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
