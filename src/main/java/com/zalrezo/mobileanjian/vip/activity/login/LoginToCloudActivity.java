package com.zalrezo.mobileanjian.vip.activity.login;

import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

/**
 * 登录后打开云端脚本
 */
public class LoginToCloudActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        IntentUtil.toCloudScriptActivity(this);
    }
}
