package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 收藏帖子
 */
public class AddFavoriteRequest extends BaseRequestInfo {

    private long BBSID;
    private String UserID;

    public void setBBSID(long bBSID) {
        BBSID = bBSID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
