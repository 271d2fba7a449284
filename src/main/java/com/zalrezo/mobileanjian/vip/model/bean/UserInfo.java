package com.zalrezo.mobileanjian.vip.model.bean;

import java.io.Serializable;

/**
 * 当前登录的按键精灵账号（保存在 share_file_name / key_user_info;）
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户 ID（数字的文本） */
    public String UserID;
    public String UserName;
    public String AvatarUrl;

    @Override
    public String toString() {
        return "UserInfo{" +
                "UserID='" + UserID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", AvatarUrl='" + AvatarUrl + '\'' +
                '}';
    }
}
