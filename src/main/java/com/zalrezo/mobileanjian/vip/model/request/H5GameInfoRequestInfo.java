package com.zalrezo.mobileanjian.vip.model.request;

/**
 * 请求 H5 游戏入口信息，只带公共参数
 */
public class H5GameInfoRequestInfo extends BaseRequestInfo {
}
