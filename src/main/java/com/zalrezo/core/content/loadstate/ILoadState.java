package com.zalrezo.core.content.loadstate;

/**
 * 加载状态回调，由显示加载状态的界面实现
 */
public interface ILoadState {

    /**
     * 开始加载
     */
    void onLoadStart();

    /**
     * 网络不可用
     */
    void onLoadNotNetwork();
}
