package com.zalrezo.mobileanjian.vip.model.request;

import java.util.List;

/**
 * 埋点事件上报
 */
public class AppBuriedRequestInfo extends SLBaseRequestInfo {

    private String DeviceVersion;
    private String DeviceType;
    private String Channel;
    private String UserName;
    private int UserType;
    private String VersionName;
    private List<EventData> EventData;

    public AppBuriedRequestInfo(SLBaseRequestInfo baseRequestInfo) {
        super(baseRequestInfo);
    }

    public void setDeviceVersion(String deviceVersion) {
        DeviceVersion = deviceVersion;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public void setEventData(List<EventData> eventData) {
        EventData = eventData;
    }

    /**
     * 用户类型：游客或注册用户
     */
    public enum UserType {
        VISITOR(1),
        REGISTER_USER(2);

        private final int value;

        UserType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 一条埋点事件：事件编号、事件名与事件值
     */
    public static class EventData {
        private int Code;
        private String Key;
        private String KeyValue;

        public void setCode(int code) {
            Code = code;
        }

        public void setKey(String key) {
            Key = key;
        }

        public void setKeyValue(String keyValue) {
            KeyValue = keyValue;
        }
    }
}
