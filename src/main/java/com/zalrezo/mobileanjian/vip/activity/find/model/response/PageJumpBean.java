package com.zalrezo.mobileanjian.vip.activity.find.model.response;

/**
 * 一次页面跳转：类型、内容（id 或网址）和标题，见 PageJumpOpera
 */
public class PageJumpBean {

    public int type;
    public String content;
    public String title;
}
