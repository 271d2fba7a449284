package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

/**
 * 只知道 id 的帖子（例如由推送或广告跳转打开），详情页据 BBSID 加载
 */
public class BBS extends BBSList {

    private static final long serialVersionUID = 1L;
}
