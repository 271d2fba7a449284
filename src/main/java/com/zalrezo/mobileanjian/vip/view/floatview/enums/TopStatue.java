package com.zalrezo.mobileanjian.vip.view.floatview.enums;

/**
 * 浮窗功能菜单顶部按钮的状态
 */
public enum TopStatue {
    NONE
}
