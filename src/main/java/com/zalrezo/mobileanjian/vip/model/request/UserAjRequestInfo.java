package com.zalrezo.mobileanjian.vip.model.request;

/**
 * User request built from an existing base info; its user center ID, user name and nickname are
 * filled in through setters afterwards.
 */
public class UserAjRequestInfo extends SLBaseRequestInfo {

    private long UcId;

    private String UserName;

    private String NickName;

    public UserAjRequestInfo(SLBaseRequestInfo baseRequestInfo) {
        super(baseRequestInfo);
    }

    public long getUcId() {
        return UcId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getNickName() {
        return NickName;
    }

    /**
     * UcId stays 0 and the names stay null until these setters are called.
     */
    public void setUcId(long ucId) {
        UcId = ucId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
