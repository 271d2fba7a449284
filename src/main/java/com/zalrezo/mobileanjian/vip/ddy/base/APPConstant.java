package com.zalrezo.mobileanjian.vip.ddy.base;

/**
 * 云手机界面共用的常量，由BaseActivity实现以便子类直接引用。
 */
public interface APPConstant {
}
