package com.zalrezo.mobileanjian.vip.ddy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 云手机页面Fragment的基类：创建视图时依次回调 initView → initData → initListener；
 * 视图已创建且对用户可见时（ViewPager切换到本页）回调lazyLoad。
 */
public abstract class CMBaseFragment extends Fragment {

    private View mContentView;
    private boolean isViewCreated;
    /**
     * 页面数据是否已加载过（lazyLoad已调用）；子类需要重新加载时清掉
     */
    protected boolean isLoad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(setContentView(), container, false);
        initView();
        initData();
        initListener();
        isViewCreated = true;
        tryLazyLoad();
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    private void tryLazyLoad() {
        // Outside a ViewPager the visible hint stays true, so the page loads once its view exists.
        if (isViewCreated && getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        }
    }

    /**
     * @return 布局ID
     */
    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 页面对用户可见时加载数据，每次可见都会调用
     */
    protected abstract void lazyLoad();

    protected View getContentView() {
        return mContentView;
    }
}
