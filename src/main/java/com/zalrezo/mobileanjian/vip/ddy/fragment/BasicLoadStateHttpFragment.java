/*
 * Supplies the load-state views for the LoadStateHttpFragment base class. The loading, failed,
 * empty and no-network views all come from LoadstatueViewFactory, built with the application
 * context and mContentView. The failed, empty and no-network variants pass null as the third
 * argument. Subclasses override only the states they need.
 */
package com.zalrezo.mobileanjian.vip.ddy.fragment;

import android.app.Activity;
import android.view.View;

import com.zalrezo.mobileanjian.vip.ddy.widget.LoadstatueViewFactory;

/**
 * fragment基础继承类
 */
public abstract class BasicLoadStateHttpFragment extends LoadStateHttpFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Empty by default, so nothing is fetched unless a subclass overrides it; invalidateViews
     * below is likewise a no-op.
     */
    @Override
    public void loadData(int page) {

    }

    @Override
    public void invalidateViews() {

    }

    /**
     * 加载中的布局, 子类有特殊需求可以重写
     */
    @Override
    public View getLoadingView() {
        //使用通用的加载中
        return LoadstatueViewFactory.getLoadingView(getActivity().getApplicationContext(), mContentView);
    }

    /**
     * 加载失败的布局, 子类有特殊需求可以重写
     */
    @Override
    public View getLoadFailedView() {
        //使用通用的加载失败
        return LoadstatueViewFactory.getLoadFailed(getActivity().getApplicationContext(), mContentView, null);
    }

    /**
     * 加载空数据的布局, 子类有特殊需求可以重写
     */
    @Override
    public View getEmptyView() {
        //使用通用的加载空数据
        return LoadstatueViewFactory.getLoadEmpty(getActivity().getApplicationContext(), mContentView, null);
    }

    /**
     * 没有无网络的布局, 子类有特殊需求可以重写
     */
    @Override
    public View getNotNetworkView() {
        //使用通用的无网络
        return LoadstatueViewFactory.getLoadNotNetwork(getActivity().getApplicationContext(), mContentView, null);
    }

}
