/*
 * Wraps a list of CMDeviceGroup values and declares Parcelable with a CREATOR. The list is held
 * only through getDeviceGroupList and setDeviceGroupList, which pass the reference straight
 * through without copying. The only constructor takes a Parcel.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceGroupData implements Parcelable {

    private List<CMDeviceGroup> DeviceGroupList;

    protected DeviceGroupData(Parcel in) {
    }

    public static final Creator<DeviceGroupData> CREATOR = new Creator<DeviceGroupData>() {
        @Override
        public DeviceGroupData createFromParcel(Parcel in) {
            return new DeviceGroupData(in);
        }

        @Override
        public DeviceGroupData[] newArray(int size) {
            return new DeviceGroupData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null until a list has been set.
     */
    public List<CMDeviceGroup> getDeviceGroupList() {
        return DeviceGroupList;
    }

    public void setDeviceGroupList(List<CMDeviceGroup> DeviceGroupList) {
        this.DeviceGroupList = DeviceGroupList;
    }

    public static Creator<DeviceGroupData> getCREATOR() {
        return CREATOR;
    }
}
