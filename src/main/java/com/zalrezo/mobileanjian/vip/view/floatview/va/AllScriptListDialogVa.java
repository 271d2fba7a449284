package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.BaseDialog;

/**
 * 关闭悬浮窗后点小球（按游戏的全部脚本）：脚本列表在应用里，"返回应用"回去挑选
 */
public class AllScriptListDialogVa extends BaseDialog implements View.OnClickListener {

    private static AllScriptListDialogVa mDialog;

    private TextView mBack;

    private AllScriptListDialogVa(Context context) {
        super(context);
    }

    public static boolean isShowingDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void showDialog(Context context) {
        mDialog = new AllScriptListDialogVa(context);
        mDialog.show();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_float_message_va);
        TextView text = (TextView) findViewById(R.id.fmv_text);
        text.setText(R.string.all_script_list_back_tip);
        mBack = (TextView) findViewById(R.id.fmv_ok);
        mBack.setText(R.string.back_to_app);
        mBack.setOnClickListener(this);
        findViewById(R.id.fmv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        mDialog = null;
        if (v == mBack) {
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                getContext().startActivity(intent);
            }
        }
    }
}
