package com.zalrezo.mobileanjian.vip.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 穿山甲广告位配置：广告位置、是否启用（1 启用）、展示概率（百分比）、代码位 id、配置 id
 */
public class PangolinAdInfo implements Parcelable {

    private int AdvertPosition;
    private int Active;
    private int ShowPossibility;
    private long PangleCodeID;
    private long CfgID;

    public PangolinAdInfo() {
    }

    protected PangolinAdInfo(Parcel in) {
        AdvertPosition = in.readInt();
        Active = in.readInt();
        ShowPossibility = in.readInt();
        PangleCodeID = in.readLong();
        CfgID = in.readLong();
    }

    public int getAdvertPosition() {
        return AdvertPosition;
    }

    public int getActive() {
        return Active;
    }

    public int getShowPossibility() {
        return ShowPossibility;
    }

    public long getPangleCodeID() {
        return PangleCodeID;
    }

    public long getCfgID() {
        return CfgID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(AdvertPosition);
        dest.writeInt(Active);
        dest.writeInt(ShowPossibility);
        dest.writeLong(PangleCodeID);
        dest.writeLong(CfgID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PangolinAdInfo> CREATOR = new Creator<PangolinAdInfo>() {
        @Override
        public PangolinAdInfo createFromParcel(Parcel in) {
            return new PangolinAdInfo(in);
        }

        @Override
        public PangolinAdInfo[] newArray(int size) {
            return new PangolinAdInfo[size];
        }
    };
}
