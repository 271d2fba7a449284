/*
 * Request to set a remark on one device, adding a device id and remark text to the base fields;
 * only DeviceId has accessors, Remark is set directly.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import android.os.Parcelable;

public class CMSaveDeviceRemarkRequestInfo extends CMBaseRequestValueInfo implements Parcelable {

    public CMSaveDeviceRemarkRequestInfo(CMBaseRequestValueInfo baseRequestValueInfo) {
        super(baseRequestValueInfo);
    }

    public CMSaveDeviceRemarkRequestInfo() {

    }

    //设备ID
    public long DeviceId;

    //备注
    public String Remark;

    public long getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(long deviceId) {
        DeviceId = deviceId;
    }


}
