package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.util.SharepreferenceUtil;

/**
 * 首次启动的用户协议与隐私政策弹框：同意（100）后记住，以后不再显示；不同意（101）交给调用方处理
 */
public class AgreementPrivacyPolicyFirstDialog extends AgreementPrivacyPolicyDialog {

    public static final String TAG = AgreementPrivacyPolicyFirstDialog.class.getSimpleName();

    public static final int TYPE_AGREE = 100;
    public static final int TYPE_DISAGREE = 101;

    private static AgreementPrivacyPolicyFirstDialog sDialog;

    private AgreementPrivacyPolicyFirstDialog(Activity activity, String content, DialogClickListener listener) {
        super(activity, Html.fromHtml(content), R.string.agreement_privacy_policy_disagree,
                R.string.agreement_privacy_policy_agree, listener);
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
    protected void onButton(boolean confirm) {
        if (confirm) {
            SharepreferenceUtil.putSharePreBoolean(getContext(), TAG, "has_show_agreement_privacy_policy_dialog", true);
            if (mListener != null) {
                mListener.onClick(TYPE_AGREE);
            }
        } else if (mListener != null) {
            mListener.onClick(TYPE_DISAGREE);
        }
    }
}
