package com.syterex.gundam.tools.login.bean;

/**
 * 扫码（提取码）接口解密后的内容
 */
public class SweepCodeResultInfo {

    public SweepCodeScriptInfo twitterInfo;
}
