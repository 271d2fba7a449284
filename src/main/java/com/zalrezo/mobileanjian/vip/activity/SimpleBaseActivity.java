package com.zalrezo.mobileanjian.vip.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 简单的基础Activity：onCreate里依次回调
 * initBeforeView → setContentView(getLayoutId()) → initView → initData → initListener。
 */
public abstract class SimpleBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeView();
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData(savedInstanceState);
        initListener();
    }

    /**
     * 布局ID
     */
    protected abstract int getLayoutId();

    public abstract void initBeforeView();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListener();
}
