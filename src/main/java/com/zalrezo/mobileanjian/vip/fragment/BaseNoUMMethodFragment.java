/*
 * Abstract fragment base that keeps the hosting activity as a FragmentOpera when it implements
 * that interface, and sends analytics page start and end on resume and pause. It reuses a single
 * loading dialog and shows or hides a VIP crown image on each resume. Each time the fragment
 * becomes visible again, it reports its class name to the host and rebuilds the action bar.
 */
package com.zalrezo.mobileanjian.vip.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.core.content.CYJHFragment;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.fragment.common.LoadingFragment;
import com.zalrezo.mobileanjian.vip.inf.FragmentOpera;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseNoUMMethodFragment extends CYJHFragment {

    private static final String TAG = "BaseNoUMMethodFragment";

    public FragmentOpera fragmentOpera;
    private LoadingFragment loadingFragment;
    protected ImageView mImgVipCrown;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With any other host the field stays null, and onHiddenChanged then skips its work.
        if (activity instanceof FragmentOpera) {
            fragmentOpera = (FragmentOpera) activity;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && fragmentOpera != null) {
            // The host gets the full class name as the tag, so each subclass reports a different
            // tag.
            fragmentOpera.setCurrentTag(this.getClass().getName());
            initActionbar();
        }
    }

    public void showProgressDialog(boolean cancle) {
        // One LoadingFragment is built on first use and shown again later, so a later call cannot
        // change its cancelable flag.
        if (loadingFragment == null) {
            loadingFragment = LoadingFragment.newInstance(cancle);
        }
        loadingFragment.show(getActivity().getSupportFragmentManager(), "LoadingFragment");
    }

    public void showProgressDialog(boolean cancel, LoadingFragment.LoadingCallback loadingCallback) {
        if (loadingFragment == null) {
            // The callback is set only when the dialog is first built, so a later call with
            // another callback keeps the earlier one.
            loadingFragment = LoadingFragment.newInstance(cancel);
            loadingFragment.setLoadingCallback(loadingCallback);
        }
        loadingFragment.show(getActivity().getSupportFragmentManager(), LoadingFragment.class.getName());
    }

    public void dismisProgressDialog() {
        if (loadingFragment != null) {
            // Allowing state loss avoids an exception if this runs after the activity has saved
            // its state.
            loadingFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SlLog.i(TAG, "onResume --> onPageStart");
        // The simple class name matches the page end sent in onPause, so start and end pair up.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // The crown is shown here and hidden otherwise; both login flags and a VIP value of 1
        // are required.
        if (UserInfoManager.getInstance().isLogin()&&MyFWConfig.get().isLogin()&&mImgVipCrown !=null && MyFWConfig.get().isVip()==1){
            mImgVipCrown.setVisibility(View.VISIBLE);
        } else if (mImgVipCrown != null) {
            mImgVipCrown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SlLog.i(TAG, "onPause --> ");
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        SlLog.i(TAG, "onStop --> onPageEnd");
    }
}
