package com.zalrezo.mobileanjian.vip.activity.login;

import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

/**
 * 登录后打开下载中心
 */
public class LoginToDownloadToolActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        IntentUtil.toFindToolBoxDownloadActivity(this);
    }
}
