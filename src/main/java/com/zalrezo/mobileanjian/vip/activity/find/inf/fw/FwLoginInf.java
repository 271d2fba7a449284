package com.zalrezo.mobileanjian.vip.activity.find.inf.fw;

import com.syterex.gundam.tools.login.bean.LoginResultV1Info;

/**
 * 蜂窝(FW)账号登录结果
 */
public interface FwLoginInf {

    void loginSuccess();

    void loginFailure();

    /**
     * 账号在其它设备登录(互踢)
     */
    void loginKick(LoginResultV1Info loginResultV1Info);
}
