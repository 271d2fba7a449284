package com.zalrezo.mobileanjian.vip.activity.login;

import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

/**
 * 登录后打开发帖
 */
public class LoginToPostedActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        IntentUtil.toPostedActivity(this);
    }
}
