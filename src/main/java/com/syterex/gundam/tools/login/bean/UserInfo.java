package com.syterex.gundam.tools.login.bean;

/**
 * 用户中心接口返回的 VIP 信息
 */
public class UserInfo {

    public String VIPExpireTime;
    /** 1 为 VIP */
    public int IsVip;
}
