package com.zalrezo.mobileanjian.vip.ddy.entity.response;

/**
 * 阿里云服务器信息
 */
public class AliCloudServerResponse {
}
