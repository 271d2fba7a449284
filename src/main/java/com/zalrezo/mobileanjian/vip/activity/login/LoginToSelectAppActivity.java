package com.zalrezo.mobileanjian.vip.activity.login;

import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;

/**
 * 登录后打开应用列表(参数同 SelectApplicationListActivity)
 */
public class LoginToSelectAppActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        SelectApplicationListActivity.toSelectApplicationListActivity(this,
                getIntent().getIntExtra(LoginToSelectAppActivity.class.getCanonicalName(), 0),
                getIntent().getBooleanExtra(LoginToSelectAppActivity.class.getSimpleName(), false));
    }
}
