/*
 * Wraps a single CloudDeviceInfo so it can travel as a Parcelable. writeParcelable records the
 * object's class name before its fields. readParcelable then uses CloudDeviceInfo's class loader
 * to find that class and its CREATOR, and a null device is written and read back as null.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDeviceData implements Parcelable {

    private CloudDeviceInfo UserDevice;

    protected UserDeviceData(Parcel in) {
        UserDevice = in.readParcelable(CloudDeviceInfo.class.getClassLoader());
    }

    public static final Creator<UserDeviceData> CREATOR = new Creator<UserDeviceData>() {
        @Override
        public UserDeviceData createFromParcel(Parcel in) {
            return new UserDeviceData(in);
        }

        @Override
        public UserDeviceData[] newArray(int size) {
            return new UserDeviceData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(UserDevice, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CloudDeviceInfo getUserDevice() {
        return UserDevice;
    }

    public void setUserDevice(CloudDeviceInfo UserDevice) {
        this.UserDevice = UserDevice;
    }
}
