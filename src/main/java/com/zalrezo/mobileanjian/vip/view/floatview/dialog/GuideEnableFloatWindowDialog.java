package com.zalrezo.mobileanjian.vip.view.floatview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 没有悬浮窗权限时的引导：去系统设置里为本应用打开"显示在其他应用的上层"
 */
public class GuideEnableFloatWindowDialog extends Dialog implements View.OnClickListener {

    private TextView mCancel;
    private TextView mGo;

    public GuideEnableFloatWindowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_enable_float_window);
        mCancel = (TextView) findViewById(R.id.gefw_cancel);
        mGo = (TextView) findViewById(R.id.gefw_go);
        mCancel.setOnClickListener(this);
        mGo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mGo) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getContext().getPackageName()));
            if (!(getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        }
        dismiss();
    }
}
