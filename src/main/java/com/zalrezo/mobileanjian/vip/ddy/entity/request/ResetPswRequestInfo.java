/*
 * Password-reset request with mobile number, new password and SMS code, parcelled in the same
 * layout as the registration request: base fields first, then the three strings in declaration
 * order. It can be built empty, from a base request whose user, app and SDK-type values it copies,
 * or from a Parcel through CREATOR.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import android.os.Parcel;

/**
 *重置密码请求
 */

public class ResetPswRequestInfo extends CMBaseRequestValueInfo {
    private String MobilePhone;
    private String Password;
    private String SmsCode;
    /**
     * Copies only the base fields; the three strings stay null until set.
     */
    public ResetPswRequestInfo(CMBaseRequestValueInfo cmBaseRequestValueInfo){
        super(cmBaseRequestValueInfo);

    }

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

    public ResetPswRequestInfo(){
        super();
    }

    /**
     * Reads must mirror writeToParcel exactly; swapping two readString calls would silently
     * exchange the values.
     */
    protected ResetPswRequestInfo(Parcel in) {
        super(in);
        MobilePhone = in.readString();
        Password = in.readString();
        SmsCode = in.readString();
    }

    public static final Creator<ResetPswRequestInfo> CREATOR = new Creator<ResetPswRequestInfo>() {
        @Override
        public ResetPswRequestInfo createFromParcel(Parcel source) {
            return new ResetPswRequestInfo(source);
        }

        @Override
        public ResetPswRequestInfo[] newArray(int size) {
            return new ResetPswRequestInfo[size];
        }
    };
}
