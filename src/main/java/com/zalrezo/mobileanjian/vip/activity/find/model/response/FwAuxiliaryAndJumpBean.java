package com.zalrezo.mobileanjian.vip.activity.find.model.response;

/**
 * 丰沃辅助入口（绿条）：图标、标题、跳转类型（数字文本）和跳转内容。source 由请求方填入。
 */
public class FwAuxiliaryAndJumpBean {

    public String Icon;
    public String Title;
    public String LinkType;
    public String LinkContent;
    public String Source;
}
