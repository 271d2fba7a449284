package com.zalrezo.mobileanjian.vip.activity.find.model.response;

/**
 * 丰沃辅助入口接口的返回：Code 为 "1" 时 Data 有效
 */
public class FwAuxiliaryAndJumpInfo {

    public String Code;
    public FwAuxiliaryAndJumpBean Data;
}
