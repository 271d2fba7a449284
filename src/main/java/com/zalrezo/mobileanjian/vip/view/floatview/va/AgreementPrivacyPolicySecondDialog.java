package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 不同意协议后的再次提示：查看协议（100）回到协议弹框，退出应用（101）
 */
public class AgreementPrivacyPolicySecondDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_READ_AGAIN = 100;
    public static final int TYPE_EXIT = 101;

    private static AgreementPrivacyPolicySecondDialog sDialog;

    private final String mContent;
    private final DialogClickListener mListener;

    public interface DialogClickListener {
        void onClick(int type);
    }

    private AgreementPrivacyPolicySecondDialog(Activity activity, String content, DialogClickListener listener) {
        super(activity, R.style.Dialog);
        mContent = content;
        mListener = listener;
    }

    public static boolean isShowingDownloadFeWooDialog() {
        return sDialog != null && sDialog.isShowing();
    }

    public static void showDownloadFeWooDialog(Activity activity, String content, DialogClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = new AgreementPrivacyPolicySecondDialog(activity, content, listener);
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
        setContentView(R.layout.dialog_agreement_privacy_policy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.agreement_privacy_policy_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(mContent);
        TextView cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        cancel.setText(R.string.agreement_privacy_policy_exit);
        confirm.setText(R.string.agreement_privacy_policy_read_again);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener != null) {
            mListener.onClick(v.getId() == R.id.tv_dialog_confirm ? TYPE_READ_AGAIN : TYPE_EXIT);
        }
    }
}
