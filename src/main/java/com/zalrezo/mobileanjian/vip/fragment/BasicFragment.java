/*
 * Abstract fragment base that works like the other fragment base: it stores a FragmentOpera host,
 * re-reports its tag and action bar when shown, reuses one loading dialog and tracks page start
 * and end for analytics. Here the crown can be any View, and it is shown only if stored user info
 * exists.
 */
package com.zalrezo.mobileanjian.vip.fragment;

import android.app.Activity;
import android.view.View;

import com.zalrezo.core.content.CYJHFragment;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.fragment.common.LoadingFragment;
import com.zalrezo.mobileanjian.vip.inf.FragmentOpera;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.umeng.analytics.MobclickAgent;

public abstract class BasicFragment extends CYJHFragment {
    public FragmentOpera fragmentOpera;
    private LoadingFragment loadingFragment;
    protected View mImgVipCrown;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a FragmentOpera host is stored; with any other host the hidden-state callback does
        // nothing.
        if (activity instanceof FragmentOpera) {
            fragmentOpera = (FragmentOpera) activity;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && fragmentOpera != null) {
            fragmentOpera.setCurrentTag(this.getClass().getName());
            initActionbar();
        }
    }

    public void showProgressDialog(boolean cancle) {
        // The dialog is built once and shown again on later calls, keeping its first cancelable
        // setting.
        if (loadingFragment == null) {
            loadingFragment = LoadingFragment.newInstance(cancle);
        }
        loadingFragment.show(getActivity().getSupportFragmentManager(), "LoadingFragment");
    }

    public void showProgressDialog(boolean cancel, LoadingFragment.LoadingCallback loadingCallback) {
        if (loadingFragment == null) {
            loadingFragment = LoadingFragment.newInstance(cancel);
            loadingFragment.setLoadingCallback(loadingCallback);
        }
        loadingFragment.show(getActivity().getSupportFragmentManager(), LoadingFragment.class.getName());
    }

    public void dismisProgressDialog() {
        if (loadingFragment != null) {
            loadingFragment.dismissAllowingStateLoss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // The crown is shown only when both login sources agree, the view exists, user info is
        // loaded and the VIP value is exactly 1; in every other case it is hidden if present.
        if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin() && mImgVipCrown != null && MyFWConfig.get().getUserInfo() != null && MyFWConfig.get().isVip() == 1) {
            mImgVipCrown.setVisibility(View.VISIBLE);
        } else if (mImgVipCrown != null) {
            mImgVipCrown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page begun in onResume under the same simple class name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
