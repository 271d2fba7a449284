package com.zalrezo.mobileanjian.vip.activity.find.event;

/**
 * 发现页工具箱下载相关事件
 */
public class FindToolBoxDownloadEvent {

    /**
     * 删除了本地下载的工具，个人中心重新统计下载数
     */
    public static class DeleteCountEvent {
    }
}
