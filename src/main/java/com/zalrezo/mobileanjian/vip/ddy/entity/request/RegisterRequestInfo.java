/*
 * Registration request holding mobile number, password and SMS code on top of the base fields,
 * with full Parcelable support. The parcel layout is the three base fields followed by
 * MobilePhone, Password and SmsCode; the writer and the Parcel constructor must list them in the
 * same order, or values land in the wrong fields.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import android.os.Parcel;

/**
 * 注册请求
 */

public class RegisterRequestInfo extends CMBaseRequestValueInfo {
    //手机号
    private String MobilePhone;
    //密码
    private String Password;
    //验证码
    private String SmsCode;

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getSmsCode() {
        return SmsCode;
    }

    public void setSmsCode(String smsCode) {
        SmsCode = smsCode;
    }

    public RegisterRequestInfo(CMBaseRequestValueInfo cmBaseRequestValueInfo){
        super(cmBaseRequestValueInfo);
    }

    public RegisterRequestInfo(){}

    /**
     * super(in) must run first so the base fields are consumed before the three strings are read.
     */
    protected RegisterRequestInfo(Parcel in) {
        super(in);
        MobilePhone = in.readString();
        Password = in.readString();
        SmsCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(MobilePhone);
        dest.writeString(Password);
        dest.writeString(SmsCode);
    }

    /**
     * Subclass CREATOR so unparceling rebuilds a RegisterRequestInfo rather than the base type
     * that the inherited CREATOR builds.
     */
    public static final Creator<RegisterRequestInfo> CREATOR = new Creator<RegisterRequestInfo>() {
        @Override
        public RegisterRequestInfo createFromParcel(Parcel source) {
            return new RegisterRequestInfo(source);
        }

        @Override
        public RegisterRequestInfo[] newArray(int size) {
            return new RegisterRequestInfo[size];
        }
    };
}
