/*
 * A Parcelable carrier for four string fields: UcId, UserName, Avatar and CloudUserId.
 * writeToParcel and the Parcel constructor handle these fields in the same order.
 */
package com.zalrezo.mobileanjian.vip.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AJVipPayH5Info implements Parcelable {

    public String UcId;

    public String UserName;

    public String Avatar;

    public String CloudUserId;


    public AJVipPayH5Info() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, or the values land
        // in the wrong fields.
        dest.writeString(this.UcId);
        dest.writeString(this.UserName);
        dest.writeString(this.Avatar);
        dest.writeString(this.CloudUserId);
    }

    /**
     * CREATOR uses this constructor to rebuild an object from a Parcel.
     */
    protected AJVipPayH5Info(Parcel in) {
        this.UcId = in.readString();
        this.UserName = in.readString();
        this.Avatar = in.readString();
        this.CloudUserId = in.readString();
    }

    public static final Parcelable.Creator<AJVipPayH5Info> CREATOR = new Parcelable.Creator<AJVipPayH5Info>() {
        @Override
        public AJVipPayH5Info createFromParcel(Parcel source) {
            return new AJVipPayH5Info(source);
        }

        @Override
        public AJVipPayH5Info[] newArray(int size) {
            return new AJVipPayH5Info[size];
        }
    };
}
