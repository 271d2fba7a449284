package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 协议弹框的共同部分：标题、正文与两个按钮，不能取消；点按钮先关闭弹框，再交给子类
 */
public abstract class AgreementPrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    public interface DialogClickListener {
        void onClick(int type);
    }

    private final CharSequence mContent;
    private final int mCancelTextId;
    private final int mConfirmTextId;
    protected final DialogClickListener mListener;

    AgreementPrivacyPolicyDialog(Activity activity, CharSequence content, int cancelTextId, int confirmTextId, DialogClickListener listener) {
        super(activity, R.style.Dialog);
        mContent = content;
        mCancelTextId = cancelTextId;
        mConfirmTextId = confirmTextId;
        mListener = listener;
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
        cancel.setText(mCancelTextId);
        confirm.setText(mConfirmTextId);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        onButton(v.getId() == R.id.tv_dialog_confirm);
    }

    protected abstract void onButton(boolean confirm);
}
