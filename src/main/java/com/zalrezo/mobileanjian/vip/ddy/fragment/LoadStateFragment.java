/*
 * Base fragment that switches among five sibling views (loading, empty, failed, no-network and
 * content) so that one is visible and the other four are gone. The views are fetched once through
 * the get...View methods when the view is created. Each onLoad* callback then posts a message code
 * to a Handler, whose switch applies the matching visibility set on the Handler's thread. On
 * success, the subclass's invalidateViews runs before the content view is shown.
 */
package com.zalrezo.mobileanjian.vip.ddy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.core.content.CYJHFragment;
import com.zalrezo.mobileanjian.vip.ddy.inf.ILoadState;

/**
 * 描述：带有加载状态的Fragment
 */
public abstract class LoadStateFragment extends CYJHFragment implements ILoadState {

    /**
     * 是否初始化为布局加载状态布局
     */
    private boolean isInit = false;

    /**
     * 加载中布局
     */
    private View mLoadingView;
    /**
     * 加载失败布局
     */
    private View mLoadFailedView;
    /**
     * 数据为空布局
     */
    private View mEmptyView;
    /**
     * 网络异常布局
     */
    private View mNotNewworkView;
    /**
     * 加载成功后显示的布局
     */
    protected View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class produces the root view; the state views are collected after it, and the
        // same root is returned unchanged.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 初始化布局
        initStateViews();
        return view;
    }

    @Override
    public void initStateViews() {
        if (!isInit) {
            mContentView = getContentView();
            mLoadingView = getLoadingView();
            mLoadFailedView = getLoadFailedView();
            mEmptyView = getEmptyView();
            mNotNewworkView = getNotNetworkView();
            isInit = true;
        }
    }


    /**
     * 开始加载
     */
    @Override
    public void onLoadStart() {
        // Code 0 is the loading state; the message is queued, so the views change when the
        // Handler's looper handles it, not during this call.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadFailed() {
        // Code 2 is the failed state.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * 数据为空
     */
    @Override
    public void onLoadEmpty() {
        // Code 1 is the empty state.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 加载成功
     */
    @Override
    public void onLoadSuccess() {
        // Code 3 is the success state.
        mHandler.sendEmptyMessage(3);

    }

    /**
     * 网络异常
     */
    @Override
    public void onLoadNotNetwork() {
        // Code 4 is the no-network state.
        mHandler.sendEmptyMessage(4);
    }

    /**
     * 子类实现此方法，主要处理请求RecyclerView发生变化时，刷新RecyclerView使之生效，以及当请求服务器返回数据为空时，
     * 刷新adapter，使之处理不同的条目布局
     */
    @Override
    public abstract void invalidateViews();

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment, and all visibility changes run there even when onLoad* is called from another
     * thread. Every case touches all five views, so initStateViews must have set them before the
     * first message is handled; otherwise a setVisibility call throws NullPointerException.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Mapping: 0 loading, 1 empty, 2 failed, 3 success, 4 no network; any other code is
            // ignored.
            switch (msg.what) {
                case 0:

                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadFailedView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mNotNewworkView.setVisibility(View.GONE);
                    break;
                case 2:
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailedView.setVisibility(View.VISIBLE);
                    mContentView.setVisibility(View.GONE);
                    mNotNewworkView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    break;
                case 1:
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailedView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.GONE);
                    mNotNewworkView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    break;
                // invalidateViews runs before the content view becomes visible, so the refreshed
                // data is in place when it appears.
                case 3:
                    invalidateViews(); // 子类实现此方法，主要处理请求RecyclerView发生变化时，刷新RecyclerView使之生效
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailedView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.VISIBLE);
                    mNotNewworkView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    break;
                case 4:
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailedView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mNotNewworkView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
}
