/*
 * Shows a no-title dialog asking the user to complete real-name verification. onCreate inflates
 * the layout, binds the cancel and verify text views and registers this dialog as their click
 * listener. Any click dismisses the dialog. Only the verify button first opens the verification
 * page through IntentUtil, passing an empty second argument.
 */
package com.zalrezo.mobileanjian.vip.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 实名认证弹窗提示
 */

public class RealNameVerifyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    public static final String TAG = RealNameVerifyDialog.class.getSimpleName();

    private TextView mTvCancel;
    private TextView mGoVerify;


    public RealNameVerifyDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so the root's layout params are not applied
        // until setContentView attaches it.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_real_name_verify, null);
        mTvCancel = mView.findViewById(R.id.tv_cancel);
        mGoVerify =  mView.findViewById(R.id.go_verify);
        setContentView(mView);
        initListener();
    }
    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mGoVerify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the verify id has a case; cancel falls through to the shared dismiss below.
        switch (v.getId()) {
            case R.id.go_verify:
                goVerify();
                break;
        }
        dismiss();
    }

    private void goVerify() {
        SlLog.i(TAG, "goVerify --> ");
        IntentUtil.toRealNameVerifyPage(mContext,"");
    }

}
