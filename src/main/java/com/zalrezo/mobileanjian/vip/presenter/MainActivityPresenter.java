package com.zalrezo.mobileanjian.vip.presenter;

import android.view.View;

import com.zalrezo.mobileanjian.vip.inf.IMainActivity;

import java.util.List;

/**
 * 主界面底部页签
 */
public class MainActivityPresenter {

    private IMainActivity mView;

    public MainActivityPresenter(IMainActivity view) {
        mView = view;
    }

    /**
     * 选中第 index 个页签，其余取消选中（列表的下标即页签编号）
     */
    public void selectTabIndex(List<View> tabViews, int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
    }
}
