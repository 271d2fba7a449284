/*
 * Request for an SMS verification code, adding a mobile number to the base fields and keeping the
 * whole object parcelable. writeToParcel writes the base fields first and then MobilePhone, and
 * the Parcel constructor reads them back in that same order through super(in).
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import android.os.Parcel;

/**
 * 获取验证码
 */

public class GetSmsCodeRequestInfo extends CMBaseRequestValueInfo {
    /**
     * Starts as an empty string rather than null, so a fresh request parcels a non-null value.
     */
    private String MobilePhone ="";

    public GetSmsCodeRequestInfo(CMBaseRequestValueInfo cmBaseRequestValueInfo) {
        super(cmBaseRequestValueInfo);
    }

    public GetSmsCodeRequestInfo(){

    }

    public String getMobilePhone(){
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone){
        this.MobilePhone =mobilePhone;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    protected GetSmsCodeRequestInfo(Parcel in) {
        super(in);
        MobilePhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(MobilePhone);
    }

    /**
     * Own CREATOR so unparceling yields this subclass with MobilePhone restored, not a bare base
     * object.
     */
    public static final Creator<GetSmsCodeRequestInfo> CREATOR = new Creator<GetSmsCodeRequestInfo>() {
        @Override
        public GetSmsCodeRequestInfo createFromParcel(Parcel source) {
            return new GetSmsCodeRequestInfo(source);
        }

        @Override
        public GetSmsCodeRequestInfo[] newArray(int size) {
            return new GetSmsCodeRequestInfo[size];
        }
    };
}
