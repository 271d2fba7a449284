package com.zalrezo.mobileanjian.vip.model;

/**
 * 标题栏样式
 */
public enum ActionBarType {
    /** 返回 + 标题 */
    BACK_TITLE,
    /** 我的应用脚本编辑状态 */
    MYAPP_SCRIPT_EDIT
}
