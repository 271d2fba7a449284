package com.zalrezo.mobileanjian.connection.service;

/**
 * 连接服务常量
 */
public class ServiceConstants {
    /**
     * USB连接时PC经 adb forward 从本机回环地址连入
     */
    public static final String LOCAL_HOST = "127.0.0.1";
}
