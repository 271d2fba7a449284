package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息要打开的页面。type 为 2 时打开工具箱首页。
 */
public class UMBean implements Parcelable {

    private int type;

    public UMBean() {
    }

    public UMBean(int type) {
        this.type = type;
    }

    protected UMBean(Parcel in) {
        type = in.readInt();
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UMBean> CREATOR = new Creator<UMBean>() {
        @Override
        public UMBean createFromParcel(Parcel in) {
            return new UMBean(in);
        }

        @Override
        public UMBean[] newArray(int size) {
            return new UMBean[size];
        }
    };
}
