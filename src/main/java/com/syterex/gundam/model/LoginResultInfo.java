package com.syterex.gundam.model;

import java.io.Serializable;

/**
 * 当前登录的 SDK 用户，保存在 share_name_file / user_Info。UserID 为 -1 表示未登录。
 */
public class LoginResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long UserID = -1;
    public long Ucid;
    public String UserSessionId;
    public String UserName;
    /** VIP 到期时间 */
    public String VIPExpireTime;
    /** 1 为 VIP */
    public int IsVip;
}
