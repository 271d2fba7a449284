package com.zalrezo.mobileanjian.vip.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalrezo.core.manager.ActivitysManager;
import com.zalrezo.mobileanjian.vip.utils.SwapFragmentUtil;

/**
 * 基础Activity：子类在onCreate里调用setContentView后，依次回调
 * initActionBar → initDataBeforView → initView → initDataAfterView → initListener。
 * 同时负责在同一容器里切换（显示/隐藏）Fragment，并记住当前显示的Fragment类名；
 * 创建和销毁时登记到 ActivitysManager。
 */
public abstract class BasicActivity extends AppCompatActivity {

    /**
     * 当前显示的Fragment类名
     */
    private String currentFragmentClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.getActivitysManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitysManager.getActivitysManager().finishActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The hooks run right after the layout is set, so a subclass can use its views on the
        // line after setContentView.
        initActionBar();
        initDataBeforView();
        initView();
        initDataAfterView();
        initListener();
    }

    /**
     * 初始化ActionBar
     */
    protected abstract void initActionBar();

    /**
     * 加载界面前的数据准备
     */
    public abstract void initDataBeforView();

    /**
     * 查找界面控件
     */
    public abstract void initView();

    /**
     * 界面加载完成后的数据处理
     */
    public abstract void initDataAfterView();

    /**
     * 设置监听
     */
    public abstract void initListener();

    /**
     * 替换布局
     *
     * @param fragmentName    fragment名称
     * @param containerViewId 布局ID
     * @param isAddBackTask   是否加入返回堆栈
     * @param obj             参数
     */
    public void localSwapFragment(String fragmentName, int containerViewId, boolean isAddBackTask, Object obj) {
        // A null obj selects the overload without an argument. The current name is only replaced
        // after the swap succeeded.
        try {
            if (obj == null) {
                SwapFragmentUtil.swapFragment(fragmentName, currentFragmentClassName, getSupportFragmentManager(), containerViewId, isAddBackTask);
            } else {
                SwapFragmentUtil.swapFragment(fragmentName, currentFragmentClassName, getSupportFragmentManager(), containerViewId, isAddBackTask, obj);
            }
            currentFragmentClassName = fragmentName;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getCurrentFragmentClassName() {
        return currentFragmentClassName;
    }

    public void setCurrentFragmentClassName(String currentFragmentClassName) {
        this.currentFragmentClassName = currentFragmentClassName;
    }
}
