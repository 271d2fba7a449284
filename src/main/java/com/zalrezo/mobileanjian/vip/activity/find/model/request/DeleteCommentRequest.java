package com.zalrezo.mobileanjian.vip.activity.find.model.request;

import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;

/**
 * 删除评论或回复：DeleteType 区分评论与回复，ID 为其 id
 */
public class DeleteCommentRequest extends BaseRequestInfo {

    private String UserID;
    private int DeleteType;
    private long ID;

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setDeleteType(int deleteType) {
        DeleteType = deleteType;
    }

    public void setID(long iD) {
        ID = iD;
    }
}
