/*
 * Adds a reload flag to the state fragment. firstdata starts a load and calls loadData(1) only
 * while the flag is set, and the outcome callbacks decide whether the next firstdata call fetches
 * again.
 */
package com.zalrezo.mobileanjian.vip.ddy.fragment;

import com.zalrezo.mobileanjian.vip.ddy.inf.ILazyLoad;

/**
 * 描述：在外层判断该请求是否有数据的处理
 *
 */

public abstract class LoadStateHttpFragment extends LoadStateFragment implements ILazyLoad {

    //是否联网请求
    private boolean isLoad = true;

    /**
     * Only success clears the flag; the field starts true so the first firstdata call loads, and
     * the no-network callback leaves it unchanged.
     */
    @Override
    public void onLoadSuccess() {
        isLoad = false;
        super.onLoadSuccess();
    }

    @Override
    public void onLoadFailed() {
        // Failure sets the flag again so the next firstdata call retries.
        isLoad = true;
        super.onLoadFailed();
    }

    @Override
    public void onLoadEmpty() {
        isLoad = true;
        super.onLoadEmpty();
    }


    @Override
    public boolean firstdata() {
        // Returns true when a load was started, false when an earlier success is kept.
        if (isLoad) {
            onLoadStart();
            loadData(1);
            return true;
        }
        return false;
    }
}
