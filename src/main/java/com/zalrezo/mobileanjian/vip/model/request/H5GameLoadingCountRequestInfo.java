package com.zalrezo.mobileanjian.vip.model.request;

/**
 * H5 游戏打开次数统计
 */
public class H5GameLoadingCountRequestInfo extends BaseRequestInfo {

    /** H5 游戏 id */
    public long ID;
}
