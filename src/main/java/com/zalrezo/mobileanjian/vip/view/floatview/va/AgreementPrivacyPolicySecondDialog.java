package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 不同意协议后的再次提示：查看协议（100）回到协议弹框，退出应用（101）
 */
public class AgreementPrivacyPolicySecondDialog extends AgreementPrivacyPolicyDialog {

    public static final int TYPE_READ_AGAIN = 100;
    public static final int TYPE_EXIT = 101;

    private static AgreementPrivacyPolicySecondDialog sDialog;

    private AgreementPrivacyPolicySecondDialog(Activity activity, String content, DialogClickListener listener) {
        super(activity, content, R.string.agreement_privacy_policy_exit,
                R.string.agreement_privacy_policy_read_again, listener);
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
    protected void onButton(boolean confirm) {
        if (mListener != null) {
            mListener.onClick(confirm ? TYPE_READ_AGAIN : TYPE_EXIT);
        }
    }
}
