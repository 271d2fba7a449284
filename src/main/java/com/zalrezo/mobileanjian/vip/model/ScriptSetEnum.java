package com.zalrezo.mobileanjian.vip.model;

/**
 * 脚本详情页打开时显示的页签
 */
public enum ScriptSetEnum {
    FIRST_PAGE,
    SECOND_PAGE,
    THIRD_PAGE
}
