package com.zalrezo.mobileanjian.vip.event;

/**
 * 扫码得到的分享脚本已下载完成，关闭扫码界面
 */
public class ToShareScriptEvent {
}
