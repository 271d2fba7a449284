/*
 * Describes a device group by name, id and device count, and can be passed between Android
 * components as a Parcelable. The four int constants are distinct values (-1, -2, 1, 0) naming
 * kinds of entry; no field of the class stores them. writeToParcel writes name, id and count in
 * that order, and the Parcel constructor must read them back in the same order.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CMDeviceGroup implements Parcelable {

    /**
     * 所有设备
     */
    public static final int ALL_DEVICE = -1;
    /**
     * 分组管理
     */
    public static final int GROUP_MANAGER = -2;

    /**
     * 添加分组
     */
    public static final int CREATE_NEW_GROUP = 1;
    /**
     * 普通item
     */
    public static final int NORMAL_ITEM = 0;

    private String GroupName;
    private long GroupId;
    private int DeviceCount;

    /**
     * DeviceCount is left at 0 until setDeviceCount is called.
     */
    public CMDeviceGroup(String groupName, long groupId) {
        this.GroupName = groupName;
        this.GroupId = groupId;
    }

    /**
     * Reads a string, a long and an int, matching writeToParcel; changing the order on one side
     * alone shifts every later value into the wrong field.
     */
    protected CMDeviceGroup(Parcel in) {
        GroupName = in.readString();
        GroupId = in.readLong();
        DeviceCount = in.readInt();
    }

    public static final Creator<CMDeviceGroup> CREATOR = new Creator<CMDeviceGroup>() {
        @Override
        public CMDeviceGroup createFromParcel(Parcel in) {
            return new CMDeviceGroup(in);
        }

        @Override
        public CMDeviceGroup[] newArray(int size) {
            return new CMDeviceGroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GroupName);
        dest.writeLong(GroupId);
        dest.writeInt(DeviceCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public long getGroupId() {
        return GroupId;
    }

    public void setGroupId(long GroupId) {
        this.GroupId = GroupId;
    }

    public int getDeviceCount() {
        return DeviceCount;
    }

    public void setDeviceCount(int DeviceCount) {
        this.DeviceCount = DeviceCount;
    }
}
