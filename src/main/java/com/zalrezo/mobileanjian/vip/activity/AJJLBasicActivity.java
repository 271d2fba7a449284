package com.zalrezo.mobileanjian.vip.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.fragment.common.LoadingFragment;
import com.zalrezo.mobileanjian.vip.inf.FragmentOpera;
import com.zalrezo.mobileanjian.vip.utils.SwapFragmentUtil;

/**
 * 带Toolbar和内容区域(mFrameLayout)的基础Activity。
 * onCreate里依次回调 initView → initActionBar → initDataAfterView → initListener；
 * 内容Fragment通过FragmentOpera.iToolBarOpera告诉Activity如何设置Toolbar。
 */
public abstract class AJJLBasicActivity extends AppCompatActivity implements FragmentOpera {

    public Toolbar mToolbar;
    public FrameLayout mFrameLayout;

    /**
     * 当前显示的Fragment类名
     */
    private String currentFragmentClassName;

    private LoadingFragment loadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajjl_basic);
        initView();
        initActionBar();
        initDataAfterView();
        initListener();
    }

    /**
     * 查找Toolbar和内容区域。子类要加载自己的布局时先调用super.initView()，再放进mFrameLayout。
     */
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.ajjl_toolbar);
        mFrameLayout = (FrameLayout) findViewById(R.id.ajjl_frame_layout);
    }

    /**
     * 默认的Toolbar只显示Activity标题；内容Fragment随后经iToolBarOpera设置自己的标题栏。
     */
    protected void initActionBar() {
        mToolbar.setTitle(getTitle());
    }

    public abstract void initDataAfterView();

    public void initListener() {
    }

    /**
     * Fragment对Toolbar的操作，参数由各子类约定。默认不处理。
     */
    @Override
    public void iToolBarOpera(Object... objects) {
    }

    @Override
    public void setCurrentTag(String tag) {
        currentFragmentClassName = tag;
    }

    /**
     * 替换布局
     *
     * @param fragmentName    fragment名称
     * @param containerViewId 布局ID，0表示mFrameLayout
     * @param isAddBackTask   是否加入返回堆栈
     * @param obj             参数
     */
    public void localSwapFragment(String fragmentName, int containerViewId, boolean isAddBackTask, Object obj) {
        if (containerViewId == 0) {
            containerViewId = mFrameLayout.getId();
        }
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

    public void showProgressDialog(boolean cancle) {
        showProgressDialog(cancle, null);
    }

    /**
     * 显示加载框。同一时刻只有一个加载框；callback在用户取消加载框时回调。
     */
    public void showProgressDialog(boolean cancle, LoadingFragment.LoadingCallback loadingCallback) {
        if (loadingFragment != null && loadingFragment.isAdded()) {
            return;
        }
        loadingFragment = LoadingFragment.newInstance(cancle);
        loadingFragment.setLoadingCallback(loadingCallback);
        loadingFragment.show(getSupportFragmentManager(), LoadingFragment.class.getName());
    }

    public void dismisProgressDialog() {
        if (loadingFragment != null) {
            loadingFragment.dismissAllowingStateLoss();
            loadingFragment = null;
        }
    }
}
