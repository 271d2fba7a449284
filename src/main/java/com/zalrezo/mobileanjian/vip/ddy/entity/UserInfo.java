/*
 * Holds a user's phone number, avatar image, id and folder name as strings, and converts to and
 * from serialized text through GsonExUtil.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity;

import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;

public class UserInfo {

    private String PhoneNumber;
    private String HeadImg;
    private String UserId;
    private String UserFolderName;

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserFolderName() {
        return UserFolderName;
    }

    public void setUserFolderName(String userFolderName) {
        UserFolderName = userFolderName;
    }

    @Override
    public String toString() {
        // Going through GsonExUtil means logging or string concatenation yields the serialized
        // fields instead of the default class-and-hash text.
        return GsonExUtil.class2Data(this);
    }

    public static UserInfo toObject(String json) {
        // The cast is needed because parsData's result is not typed as UserInfo.
        return (UserInfo) GsonExUtil.parsData(json, UserInfo.class);
    }
}
