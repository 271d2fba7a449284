package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import android.os.Parcel;

/**
 * 云手机账号登录请求
 */
public class LoginRequestInfo extends CMBaseRequestValueInfo {
    //手机号
    private String MobilePhone;
    //密码
    private String Password;

    public LoginRequestInfo(CMBaseRequestValueInfo cmBaseRequestValueInfo) {
        super(cmBaseRequestValueInfo);
    }

    protected LoginRequestInfo(Parcel in) {
        super(in);
        MobilePhone = in.readString();
        Password = in.readString();
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        Password = password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(MobilePhone);
        dest.writeString(Password);
    }

    public static final Creator<LoginRequestInfo> CREATOR = new Creator<LoginRequestInfo>() {
        @Override
        public LoginRequestInfo createFromParcel(Parcel source) {
            return new LoginRequestInfo(source);
        }

        @Override
        public LoginRequestInfo[] newArray(int size) {
            return new LoginRequestInfo[size];
        }
    };
}
