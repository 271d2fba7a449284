package com.zalrezo.mobileanjian.vip.ddy.entity.request;

/**
 * 设备标识：DeviceId 为设备号，DeviceCode 为 ANDROID_ID
 */
public class DeviceInfo {

    public String DeviceId;
    public String DeviceCode;
}
