/*
 * Carries a single SmsCode string and can travel as a Parcelable. writeToParcel writes only that
 * string and the Parcel constructor reads only it, so a null code comes back as null.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSmsCodeResult implements Parcelable {
    private String SmsCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SmsCode);
    }

    /**
     * SmsCode stays null until setSmsCode is called.
     */
    public GetSmsCodeResult() {
    }

    protected GetSmsCodeResult(Parcel in) {
        this.SmsCode = in.readString();
    }

    public static final Parcelable.Creator<GetSmsCodeResult> CREATOR = new Parcelable.Creator<GetSmsCodeResult>() {
        @Override
        public GetSmsCodeResult createFromParcel(Parcel source) {
            return new GetSmsCodeResult(source);
        }

        @Override
        public GetSmsCodeResult[] newArray(int size) {
            return new GetSmsCodeResult[size];
        }
    };

    public String getSmsCode() {
        return SmsCode;
    }

    public void setSmsCode(String smsCode) {
        SmsCode = smsCode;
    }
}
