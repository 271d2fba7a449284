package com.zalrezo.mobileanjian.vip.view.floatview.event;

/**
 * 点击脚本运行圆盘的事件
 */
public class FloatControlFunRunClickViewEvent {

    /**
     * 循环设置对话框已关闭
     */
    public static class HideSetPointDialogEvent {
    }
}
