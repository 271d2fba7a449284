package com.syterex.gundam.tools.login.bean;

import com.syterex.gundam.model.request.BaseLoginRequestInfo;
import com.syterex.gundam.tools.login.LoginManager;

/**
 * 退出登录：当前用户与会话
 */
public class LogoutRequestInfo extends BaseLoginRequestInfo {

    private static final long serialVersionUID = 1L;

    private long UserID;
    private String SessionId;

    public LogoutRequestInfo() {
        UserID = LoginManager.getInstance().getUid();
        SessionId = LoginManager.getInstance().getSessionId();
    }
}
