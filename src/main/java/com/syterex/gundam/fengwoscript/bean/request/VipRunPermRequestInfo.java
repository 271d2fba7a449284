package com.syterex.gundam.fengwoscript.bean.request;

import com.syterex.gundam.model.request.BaseRequestInfo;

/**
 * 请求脚本运行权限（及广告信息）
 */
public class VipRunPermRequestInfo extends BaseRequestInfo {

    private static final long serialVersionUID = 1L;

    public String OnlyId;
    public long ToolId;
    /** 广告资源 */
    public int AdSource;
    /** 脚本类型 */
    public long isInternalTool;
    public String ToolKey;
    public String SessionId;
    private long UserID;

    public void setUserID(long userID) {
        UserID = userID;
    }
}
