package com.zalrezo.mobileanjian.vip.event;

/**
 * 发给主界面的事件
 */
public class MainActivityEvent {

    /**
     * 重置退出标记(双击返回退出)
     */
    public static class InitExitEvent {
    }

    /**
     * 发现页有新内容，显示红点
     */
    public static class ShowRedPointEvent {
    }

    /**
     * h5游戏数据已获取，加载h5游戏图标
     */
    public static class H5GameGetDataInfoEvent {
    }

    /**
     * 远程调试云端IM初始化
     */
    public static class RemoteDebuggingIMInit {
    }
}
