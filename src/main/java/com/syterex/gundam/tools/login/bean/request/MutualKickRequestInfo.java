package com.syterex.gundam.tools.login.bean.request;

import com.syterex.gundam.model.request.BaseLoginRequestInfo;

/**
 * 互踢登录：踢掉 SessionId 对应设备后，用自动登录令牌登录
 */
public class MutualKickRequestInfo extends BaseLoginRequestInfo {

    private static final long serialVersionUID = 1L;

    public String SessionId;
    public long UserID;
    public String AutoLoginToken;
}
