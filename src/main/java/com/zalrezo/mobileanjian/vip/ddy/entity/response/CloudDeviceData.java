/*
 * Wraps a list of CloudDeviceInfo so the whole list can cross component boundaries as one
 * Parcelable. writeToParcel uses writeTypedList, and the constructor rebuilds the list with
 * createTypedArrayList and CloudDeviceInfo.CREATOR, so each element goes through CloudDeviceInfo's
 * own field order.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CloudDeviceData implements Parcelable {

    private List<CloudDeviceInfo> DeviceList;

    protected CloudDeviceData(Parcel in) {
        DeviceList = in.createTypedArrayList(CloudDeviceInfo.CREATOR);
    }

    public static final Creator<CloudDeviceData> CREATOR = new Creator<CloudDeviceData>() {
        @Override
        public CloudDeviceData createFromParcel(Parcel in) {
            return new CloudDeviceData(in);
        }

        @Override
        public CloudDeviceData[] newArray(int size) {
            return new CloudDeviceData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker and read back as null, not as an empty list.
        dest.writeTypedList(DeviceList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<CloudDeviceInfo> getDeviceList() {
        return DeviceList;
    }

    public void setDeviceList(List<CloudDeviceInfo> DeviceList) {
        this.DeviceList = DeviceList;
    }
}
