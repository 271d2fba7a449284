/*
 * Request body for one operation on several devices at once, adding a target app's package, name
 * and icon to the copied base fields.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import java.util.List;

/**
 * 批量操作请求参数
 */
public class BatchRequestInfo extends CMBaseRequestValueInfo {
    public BatchRequestInfo(CMBaseRequestValueInfo objInfo) {
        super(objInfo);
    }

    //设备ID
    public List<Long> DeviceIds;
    //应用包名
    public String AppPackage;
    //应用名
    public String AppName;
    //应用图标
    public String AppIco;
}
