package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 帖子详情及评论（分页）
 */
public class BBSInfoRequest extends BaseRequestInfo {

    private long BBSID;
    private String SearchData;
    private int PageSize;
    private String UserID;

    public void setBBSID(long bBSID) {
        BBSID = bBSID;
    }

    public void setSearchData(String searchData) {
        SearchData = searchData;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
