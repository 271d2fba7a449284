/*
 * Common request fields (user id, app id, SDK type) that the request classes here extend and fill
 * either by copying an existing instance or by reading an Android Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order: long UserId, long AppId, int DDYSDKType.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 调用接口通用请求类
 */
public class CMBaseRequestValueInfo implements Parcelable {
    public long UserId;
    public long AppId;
    /**
     * Defaults to 2 unless the copy constructor or the Parcel constructor overwrites it.
     */
    public int DDYSDKType = 2;

    public CMBaseRequestValueInfo() {
    }

    protected CMBaseRequestValueInfo(Parcel in) {
        UserId = in.readLong();
        AppId = in.readLong();
        DDYSDKType = in.readInt();
    }

    /**
     * Copies only the three base fields, so subclass fields keep their defaults; a null argument
     * throws NullPointerException.
     */
    public CMBaseRequestValueInfo(CMBaseRequestValueInfo baseRequestValueInfo) {
        this.UserId = baseRequestValueInfo.UserId;
        this.AppId = baseRequestValueInfo.AppId;
        this.DDYSDKType = baseRequestValueInfo.DDYSDKType;
    }

    /**
     * This CREATOR always builds the base type, so subclasses that parcel extra fields declare
     * their own CREATOR.
     */
    public static final Creator<CMBaseRequestValueInfo> CREATOR = new Creator<CMBaseRequestValueInfo>() {
        @Override
        public CMBaseRequestValueInfo createFromParcel(Parcel in) {
            return new CMBaseRequestValueInfo(in);
        }

        @Override
        public CMBaseRequestValueInfo[] newArray(int size) {
            return new CMBaseRequestValueInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CMBaseRequestValueInfo{" +
                "UserId=" + UserId +
                ", AppId='" + AppId + '\'' +
                ", DDYSDKType='" + DDYSDKType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first and append their own fields, so the order here fixes the
        // layout for all of them.
        dest.writeLong(UserId);
        dest.writeLong(AppId);
        dest.writeInt(DDYSDKType);
    }
}
