package com.syterex.gundam.tools.login.bean;

import com.syterex.gundam.model.LoginResultInfo;

import java.util.List;

/**
 * 登录接口的返回。ReturnType 为 1 表示账号已在其它设备登录（需互踢），2 表示已登录无需请求。
 */
public class LoginResultV1Info {

    public int ReturnType;
    public LoginResultInfo UserInfo;
    public String AutoLoginToken;
    /** 已登录的设备 */
    public List<DeviceListEntity> DeviceList;

    public static class DeviceListEntity {
        public String SessionId;
    }
}
