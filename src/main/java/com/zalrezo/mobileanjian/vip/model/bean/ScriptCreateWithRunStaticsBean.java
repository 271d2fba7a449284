package com.zalrezo.mobileanjian.vip.model.bean;

/**
 * 点一点 / 录制脚本创建与运行统计的参数
 */
public class ScriptCreateWithRunStaticsBean {

    public String module;
    public String type;
    public String userAccount;
    public String imei;
    public String scriptId;
    public String scriptName;
}
