package com.zalrezo.core.content;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础Fragment：onCreateView 中先调 initDataBeforView，再由 initView 生成内容布局；
 * 布局创建完成后（onViewCreated）依次调 initDataAfterView、initActionbar、initListener。
 */
public abstract class CYJHFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDataBeforView();
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDataAfterView();
        initActionbar();
        initListener();
    }

    /**
     * 加载布局之前的数据准备
     */
    public void initDataBeforView() {
    }

    /**
     * 生成并返回内容布局
     */
    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 布局创建完成后的数据处理
     */
    public void initDataAfterView() {
    }

    /**
     * 设置监听
     */
    public void initListener() {
    }

    /**
     * 设置标题栏：布局创建完成后调用一次，Fragment 重新显示时由子类再调用
     */
    public void initActionbar() {
    }
}
