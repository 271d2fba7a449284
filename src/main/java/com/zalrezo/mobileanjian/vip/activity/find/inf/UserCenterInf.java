package com.zalrezo.mobileanjian.vip.activity.find.inf;

/**
 * 个人中心的计数显示
 */
public interface UserCenterInf {

    /**
     * 收藏数
     */
    void updateFavoriteCount(int count);

    /**
     * 本地下载的工具数
     */
    void updateLoacalDownloadToolCount(int count);

    /**
     * 使用过的脚本数
     */
    void updateScriptUseCount(int count);
}
