/*
 * Describes one per-device screen rule made of a lowercase model, a lowercase brand and an
 * Activity class name. It can be parcelled, and VACoreUtils.fixLayoutParams reads a JSON list of
 * these rules, resizing a surface only when all three fields match the running device and
 * Activity.
 */
package com.gallelia.moduleva.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机型号 适配 信息
 */
public class VAGameScreenAdapterInfo implements Parcelable {
    public static final Creator<VAGameScreenAdapterInfo> CREATOR = new Creator<VAGameScreenAdapterInfo>() {
        @Override
        public VAGameScreenAdapterInfo createFromParcel(Parcel source) {
            return new VAGameScreenAdapterInfo(source);
        }

        @Override
        public VAGameScreenAdapterInfo[] newArray(int size) {
            return new VAGameScreenAdapterInfo[size];
        }
    };
    /**
     * Compared with equals against the lowercased Build.MODEL, so a stored value with any capital
     * letter never matches.
     */
    public String model;//机型（小写）
    public String brand;//品牌（小写）
    public String name;//Activity 类名

    public VAGameScreenAdapterInfo() {
    }

    /**
     * Reads model, brand and name in the order writeToParcel writes them, so the two methods must
     * stay in step.
     */
    protected VAGameScreenAdapterInfo(Parcel in) {
        this.model = in.readString();
        this.brand = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.model);
        dest.writeString(this.brand);
        dest.writeString(this.name);
    }
}
