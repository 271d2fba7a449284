package com.zalrezo.mobileanjian.vip.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * root设备上缺少“修改系统设置”权限时的提示，去开启时打开系统的授权页面
 */
public class OpenWriteSettingDialog extends Dialog implements View.OnClickListener {

    public OpenWriteSettingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement_privacy_policy);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.open_write_setting_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.open_write_setting_content);
        TextView cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        cancel.setText(R.string.open_write_setting_cancel);
        confirm.setText(R.string.open_write_setting_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_confirm) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        dismiss();
    }
}
