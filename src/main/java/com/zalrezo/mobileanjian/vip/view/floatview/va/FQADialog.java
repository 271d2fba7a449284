package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.BaseDialog;

/**
 * 常见问题与联系客服（投诉 QQ）
 */
public class FQADialog extends BaseDialog implements View.OnClickListener {

    private static FQADialog mDialog;

    private FQADialog(Context context) {
        super(context);
    }

    public static boolean isShowingFQA() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * @param page 进入前所在的页（关闭后停留的页，由调用方记下）
     */
    public static void showFQA(Context context, int page) {
        mDialog = new FQADialog(context);
        mDialog.show();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_float_message_va);
        TextView text = (TextView) findViewById(R.id.fmv_text);
        text.setText(R.string.fqa_content);
        TextView ok = (TextView) findViewById(R.id.fmv_ok);
        ok.setText(R.string.dialog_ok);
        ok.setOnClickListener(this);
        findViewById(R.id.fmv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        mDialog = null;
    }
}
