package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import com.zalrezo.core.content.loadstate.ILoadState;

/**
 * 发现页列表数据的Presenter基类：首次加载会通知界面的加载状态，之后分页加载。
 */
public abstract class FindBasicPresenter extends BasicNetPresenter {

    public FindBasicPresenter(ILoadState iLoadState) {
        super(iLoadState);
    }

    /**
     * 首次加载
     */
    public abstract void firstLoadData(int currentState);

    /**
     * 加载(分页)
     */
    public abstract void loadData(int currentState);
}
