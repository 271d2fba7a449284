package com.zalrezo.mobileanjian.vip.ddy.entity.request;

/**
 * 签名（RSA）+ DES 方式的公共请求参数，见 VariableAndConstantsManager.toMapPrames
 */
public class BaseRequestValueInfo {

    public String DeviceId;
    public String DeviceCode;
    public String TemplateVersion;
    /** 是否安装了红手指应用商店：1 是，0 否 */
    public int IsRedFinger;
    public long AppId;
    public long TemplateFileId;
    public String AppVersion;
    public String AppInfo;
    /** 客户端时间戳（秒） */
    public long ClientTimestamp;
}
