package com.zalrezo.mobileanjian.vip.activity.find.event;

/**
 * 社区相关事件
 */
public class FindCommunityEvent {

    /**
     * 发帖成功
     */
    public static class PostedEvent {
    }
}
