package com.zalrezo.mobileanjian.vip.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 免root启动时目标应用的权限被拒绝：提示去设置页开启，两个按钮都结束宿主页面
 */
public class PermissionPromptDialog extends Dialog implements View.OnClickListener {

    private final Activity mActivity;

    public PermissionPromptDialog(Activity activity) {
        super(activity, R.style.Dialog);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement_privacy_policy);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("权限提示");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText("应用运行所需的权限被拒绝，请到设置中开启后重试");
        TextView cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        cancel.setText("取消");
        confirm.setText("去设置");
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_confirm) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivity(intent);
        }
        dismiss();
        mActivity.finish();
    }
}
