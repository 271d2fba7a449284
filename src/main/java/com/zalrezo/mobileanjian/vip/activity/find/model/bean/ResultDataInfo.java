package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

/**
 * 异常游戏入口开关的返回：Code 为 "1" 时 Data 有效。source 由请求方填入。
 */
public class ResultDataInfo {

    public String Code;
    public DataBean Data;

    public static class DataBean {
        /** 1 = 入口开启 */
        public int Status;
        public String source;
    }
}
