package com.zalrezo.mobileanjian.vip.model;

/**
 * 标题栏上可由页面设置内容的控件
 */
public enum ActionBarViewEnum {
    /** 标题 */
    AC_TITILE,
    /** 头像 */
    HEAD_ICON
}
