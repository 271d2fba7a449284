package com.zalrezo.mobileanjian.vip.activity.login;

import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

/**
 * 登录后打开脚本运行记录
 */
public class LoginToScriptRecordActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        IntentUtil.toScriptRunRecordActivity(this, 0);
    }
}
