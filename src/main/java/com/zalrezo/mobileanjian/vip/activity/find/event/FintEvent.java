package com.zalrezo.mobileanjian.vip.activity.find.event;

/**
 * 发现页相关事件
 */
public class FintEvent {

    /**
     * 友盟推送消息(UMBean)到达后通知发现页
     */
    public static class UMEvent {
    }
}
