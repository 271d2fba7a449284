package com.zalrezo.mobileanjian.vip.ddy.entity.response;

/**
 * 云手机账号登录结果
 */
public class LoginResult {

    private String UserId;
    private String HeadImg;
    private String UserFolderName;

    public String getUserId() {
        return UserId;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public String getUserFolderName() {
        return UserFolderName;
    }
}
