package com.zalrezo.mobileanjian.vip.activity.login;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.util.SharepreferenceUtil;

/**
 * 登录后打开会员充值
 */
public class LoginToOpenVipActivity extends LoginActivity {

    @Override
    protected void onLoginSuccess() {
        SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "is_display_fwui", false);
        MyFWConfig.get().pay();
    }
}
