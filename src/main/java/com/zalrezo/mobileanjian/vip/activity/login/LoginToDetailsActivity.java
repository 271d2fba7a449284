package com.zalrezo.mobileanjian.vip.activity.login;

import android.content.Intent;

/**
 * 从详情页登录：登录后回到详情页，结果中带回详情类型
 */
public class LoginToDetailsActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        Intent data = new Intent();
        data.putExtra(LoginToDetailsActivity.class.getCanonicalName(),
                getIntent().getIntExtra(LoginToDetailsActivity.class.getCanonicalName(), 0));
        setResult(RESULT_OK, data);
    }
}
