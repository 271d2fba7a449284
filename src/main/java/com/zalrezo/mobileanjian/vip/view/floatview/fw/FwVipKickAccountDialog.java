package com.zalrezo.mobileanjian.vip.view.floatview.fw;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syterex.gundam.tools.login.LoginManager;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;
import com.zalrezo.mobileanjian.vip.R;

/**
 * 蜂窝账号已在其它设备登录（ReturnType 1）：继续登录会把其它设备踢下线，取消则不登录
 */
public class FwVipKickAccountDialog extends Dialog implements View.OnClickListener {

    private final LoginResultV1Info mInfo;
    private final boolean isFloatWindow;

    /**
     * @param isFloatWindow 在悬浮窗（应用之外）显示
     */
    public FwVipKickAccountDialog(Context context, LoginResultV1Info info, boolean isFloatWindow) {
        super(context, R.style.Dialog);
        mInfo = info;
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
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.fw_kick_account_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.fw_kick_account_content);
        TextView cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        cancel.setText(R.string.fw_kick_account_cancel);
        confirm.setText(R.string.fw_kick_account_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_confirm && mInfo != null && mInfo.DeviceList != null
                && !mInfo.DeviceList.isEmpty()) {
            try {
                long uid = mInfo.UserInfo == null ? -1 : mInfo.UserInfo.UserID;
                LoginManager.getInstance().loginLoadMutualKick(mInfo.AutoLoginToken, uid, mInfo.DeviceList.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }
}
