package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.content.Context;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.BaseDialog;

/**
 * 读取脚本界面（.ui/.uip）时的加载提示
 */
public class AJUILoadingDialog extends BaseDialog {

    private static AJUILoadingDialog mDialog;
    private final String mName;

    private AJUILoadingDialog(Context context, String name) {
        super(context);
        mName = name;
    }

    public static boolean isShowAJUiLoading() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void showAJUiLoading(Context context, String name) {
        mDialog = new AJUILoadingDialog(context, name);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    static void dismissAJUiLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_aj_ui_loading);
        TextView tv = (TextView) findViewById(R.id.aul_text);
        tv.setText(getContext().getString(R.string.aj_ui_loading, mName));
    }
}
