package com.syterex.gundam.fengwoscript.bean.request;

import com.syterex.gundam.model.request.BaseRequestInfo;

/**
 * 脚本运行心跳。StartOrStop：开始为 1，之后的心跳为 2。
 */
public class VipScriptHeartRequestInfo extends BaseRequestInfo {

    private static final long serialVersionUID = 1L;

    public String OnlyId;
    public long ToolId;
    public String SessionId;
    public int StartOrStop;
    private long UserID;

    public void setUserID(long userID) {
        UserID = userID;
    }
}
