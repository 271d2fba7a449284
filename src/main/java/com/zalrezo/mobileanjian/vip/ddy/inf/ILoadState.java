package com.zalrezo.mobileanjian.vip.ddy.inf;

import android.view.View;

/**
 * 描述：页面加载状态(加载中、失败、空数据、成功、无网络)
 */
public interface ILoadState {

    /**
     * 初始化各状态布局
     */
    void initStateViews();

    void onLoadStart();

    void onLoadFailed();

    void onLoadEmpty();

    void onLoadSuccess();

    void onLoadNotNetwork();

    /**
     * 状态改变后刷新布局
     */
    void invalidateViews();

    /**
     * 加载成功后显示的布局
     */
    View getContentView();

    View getLoadingView();

    View getLoadFailedView();

    View getEmptyView();

    View getNotNetworkView();
}
