package com.zalrezo.mobileanjian.vip.activity.login;

import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

/**
 * 登录后打开我的收藏
 */
public class LoginToColectActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        IntentUtil.toFindMyColectActivity(this);
    }
}
