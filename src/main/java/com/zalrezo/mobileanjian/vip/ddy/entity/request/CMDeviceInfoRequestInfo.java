/*
 * Request naming a single device by id on top of the base user, app and SDK-type fields. Parceling
 * goes through the inherited base methods, which write only the three base fields.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import android.os.Parcelable;

public class CMDeviceInfoRequestInfo extends CMBaseRequestValueInfo implements Parcelable {

    public CMDeviceInfoRequestInfo(CMBaseRequestValueInfo baseRequestValueInfo) {
        super(baseRequestValueInfo);
    }

    public CMDeviceInfoRequestInfo() {

    }

    //设备ID

    public long DeviceId;

    public long getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(long deviceId) {
        DeviceId = deviceId;
    }


}
