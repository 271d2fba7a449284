package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 删除我的收藏
 */
public class DeleteMyCollectRequest extends BaseRequestInfo {

    private String UserID;
    private long BBSID;

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setBBSID(long bBSID) {
        BBSID = bBSID;
    }
}
