package com.zalrezo.mobileanjian.vip.view.floatview.fw;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 蜂窝账号被踢下线（运行权限返回 KickedOut）：显示服务器给的说明，只能确认
 */
public class FwOffLineDialog extends Dialog implements View.OnClickListener {

    private final String mMsg;
    private final boolean isFloatWindow;

    /**
     * @param isFloatWindow 在悬浮窗（应用之外）显示
     */
    public FwOffLineDialog(Context context, String msg, boolean isFloatWindow) {
        super(context, R.style.Dialog);
        this.mMsg = msg;
        this.isFloatWindow = isFloatWindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFloatWindow && getWindow() != null) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        setContentView(R.layout.dialog_agreement_privacy_policy);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("下线通知");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(TextUtils.isEmpty(mMsg) ? "您的账号已在其他设备登录" : mMsg);
        findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        TextView confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
