package com.zalrezo.mobileanjian.vip.inf;

/**
 * 主界面
 */
public interface IMainActivity {

    /**
     * 加载h5游戏入口图标
     */
    void loadH5GameIcon();
}
