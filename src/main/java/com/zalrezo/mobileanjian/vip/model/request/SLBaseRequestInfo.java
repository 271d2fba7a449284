package com.zalrezo.mobileanjian.vip.model.request;

/**
 * Common fields of the JSON requests that are DES-wrapped into the Data/R envelope
 * (VariableAndConstantsManager.toMapPrams). Subclasses copy these fields from a filled base.
 */
public class SLBaseRequestInfo {

    private String AppVersion;
    private String DeviceId;
    private String DeviceName;
    /** 客户端时间戳（秒） */
    private long ClientTimestamp;
    /** 1 = Android */
    private int OSType;

    public SLBaseRequestInfo() {
    }

    public SLBaseRequestInfo(SLBaseRequestInfo baseRequestInfo) {
        if (baseRequestInfo != null) {
            this.AppVersion = baseRequestInfo.AppVersion;
            this.DeviceId = baseRequestInfo.DeviceId;
            this.DeviceName = baseRequestInfo.DeviceName;
            this.ClientTimestamp = baseRequestInfo.ClientTimestamp;
            this.OSType = baseRequestInfo.OSType;
        }
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public long getClientTimestamp() {
        return ClientTimestamp;
    }

    public void setClientTimestamp(long clientTimestamp) {
        ClientTimestamp = clientTimestamp;
    }

    public int getOSType() {
        return OSType;
    }

    public void setOSType(int OSType) {
        this.OSType = OSType;
    }
}
