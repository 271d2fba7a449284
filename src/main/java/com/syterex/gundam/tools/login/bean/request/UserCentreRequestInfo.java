package com.syterex.gundam.tools.login.bean.request;

import com.syterex.gundam.model.request.BaseRequestInfo;

/**
 * 用户中心信息（VIP 到期时间等）
 */
public class UserCentreRequestInfo extends BaseRequestInfo {

    private static final long serialVersionUID = 1L;

    private long UserID;

    public UserCentreRequestInfo(long userID) {
        UserID = userID;
    }
}
