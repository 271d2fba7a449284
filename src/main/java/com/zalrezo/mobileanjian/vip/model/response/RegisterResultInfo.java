package com.zalrezo.mobileanjian.vip.model.response;

/**
 * 注册接口的返回
 */
public class RegisterResultInfo {

    public int code;
    public String msg;
}
