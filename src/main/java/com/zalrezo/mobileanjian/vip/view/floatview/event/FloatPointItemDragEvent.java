package com.zalrezo.mobileanjian.vip.view.floatview.event;

/**
 * 点击脚本点位标记的事件
 */
public class FloatPointItemDragEvent {

    /**
     * 点位标记全部离开屏幕
     */
    public static class CloseEvent {
    }
}
