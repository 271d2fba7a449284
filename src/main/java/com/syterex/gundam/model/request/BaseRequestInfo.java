package com.syterex.gundam.model.request;

/**
 * SDK 请求的公共参数与签名，与应用的 BaseRequestInfo 相同（字段经反射转成排序后的参数并签名）。
 */
public class BaseRequestInfo extends com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo {

    private static final long serialVersionUID = 1L;
}
