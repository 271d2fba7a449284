package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.util.SharepreferenceUtil;

/**
 * 首次启动的用户协议与隐私政策弹框：同意（100）后记住，以后不再显示；不同意（101）交给调用方处理
 */
public class AgreementPrivacyPolicyFirstDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = AgreementPrivacyPolicyFirstDialog.class.getSimpleName();

    public static final int TYPE_AGREE = 100;
    public static final int TYPE_DISAGREE = 101;

    private static AgreementPrivacyPolicyFirstDialog sDialog;

    private final String mContent;
    private final DialogClickListener mListener;

    public interface DialogClickListener {
        void onClick(int type);
    }

    private AgreementPrivacyPolicyFirstDialog(Activity activity, String content, DialogClickListener listener) {
        super(activity, R.style.Dialog);
        mContent = content;
        mListener = listener;
    }

    public static boolean isShowingAgreementPrivacyPolicyFirstDialog() {
        return sDialog != null && sDialog.isShowing();
    }

    public static void showAgreementPrivacyPolicyFirstDialog(Activity activity, String content, DialogClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = new AgreementPrivacyPolicyFirstDialog(activity, content, listener);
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
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(Html.fromHtml(mContent));
        TextView cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        cancel.setText(R.string.agreement_privacy_policy_disagree);
        confirm.setText(R.string.agreement_privacy_policy_agree);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_dialog_confirm) {
            SharepreferenceUtil.putSharePreBoolean(getContext(), TAG, "has_show_agreement_privacy_policy_dialog", true);
            if (mListener != null) {
                mListener.onClick(TYPE_AGREE);
            }
        } else if (mListener != null) {
            mListener.onClick(TYPE_DISAGREE);
        }
    }
}
