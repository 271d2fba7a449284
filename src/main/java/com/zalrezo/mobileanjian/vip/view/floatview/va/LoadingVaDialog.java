package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.content.Context;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.BaseDialog;

/**
 * 免 ROOT（虚拟空间）启动应用时的加载提示
 */
public class LoadingVaDialog extends BaseDialog {

    private static LoadingVaDialog mDialog;

    private LoadingVaDialog(Context context) {
        super(context);
    }

    public static boolean isShowingVaLoading() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void showVaLoading(Context context) {
        mDialog = new LoadingVaDialog(context);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void dismissVaLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_aj_ui_loading);
        TextView tv = (TextView) findViewById(R.id.aul_text);
        tv.setText(R.string.va_loading);
    }
}
