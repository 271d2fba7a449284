/*
 * Shows the VIP privileges screen: a custom action bar with avatar and crown, a two-column grid of
 * items, and a recharge button. The action-bar factory hands the avatar view over through
 * setObject. The button text and crown are refreshed on resume and on login, logout and refresh
 * events from EventBus. Registration happens in initDataBeforView and is undone in onDestroy. A
 * recharge click records a statistic, then starts payment for a logged-in user or opens the screen
 * that asks to log in and open VIP.
 */
package com.zalrezo.mobileanjian.vip.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.adapter.MainVipItemAdapter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.inf.ActionBarOpera;
import com.zalrezo.mobileanjian.vip.manager.ImageLoaderManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.ActionBarViewEnum;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class VipPrivilegeFragment extends BasicFragment implements ActionBarOpera,View.OnClickListener {

    private LinearLayout ufAbLayout;
    private TextView mTvRecharge;
    private ImageView headIconIv; //头像
    private RecyclerView mRecyclerView;
    /**
     * Created in initDataAfterView.
     */
    private MainVipItemAdapter mAdapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_vip, container, false);
        ufAbLayout = (LinearLayout) view.findViewById(R.id.ll_main_vip_head);
        ActionBarFactory factory=new ActionBarFactory();
        // This fragment is passed in as the ActionBarOpera, so the factory can call back
        // actionbarOpera on clicks and setObject to hand over its views.
        factory.initActionBarForVipFragment(getActivity(), ufAbLayout, getString(R.string.vip_fragment_title), this);
        mTvRecharge = (TextView) view.findViewById(R.id.tv_main_vip_recharge);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_main_vip_view);
        // The crown is looked up inside the action-bar layout after the factory has set it up.
        mImgVipCrown=(ImageView)ufAbLayout.findViewById(R.id.iv_vip_crown);
        return view;
    }

    @Override
    public void initDataAfterView() {
        mAdapter = new MainVipItemAdapter();
        // Two columns per row.
        GridLayoutManager mManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initDataBeforView() {
        // Paired with unregister in onDestroy; with this EventBus, handlers named
        // onEventMainThread are run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        mTvRecharge.setOnClickListener(this);
    }

    @Override
    public void actionbarOpera(ActionBarOperaEnum type) {
        switch (type) {
            case HEAD_ICON:
                IntentUtil.toUserCenterActivity(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void setObject(Object object, ActionBarViewEnum type) {
        switch (type) {
            case HEAD_ICON:
                // For HEAD_ICON the object must be an ImageView. Any image in the previous avatar
                // view is copied to the new one, so a rebuilt action bar keeps the avatar before
                // the next load.
                ImageView iv = (ImageView) object;
                if (headIconIv != null) {
                    iv.setImageDrawable(headIconIv.getDrawable());
                }
                headIconIv = iv;
                break;
            default:
                break;
        }
    }

    /**
     * Login or logout updates the recharge text and crown, then reloads or resets the avatar to
     * match the event.
     */
    public void onEventMainThread(Event.ExitOrLoginAccountEvent event) {
        LogUtils.logError("VipPrivilegeFragment 登录或登出登录的通知");
        payTextChange();
        if (event.isLogin()) {
            ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        } else {
            ImageLoader.getInstance().displayImage("", headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        }
    }

    public void onEventMainThread(Event.RefreshVipBtn event) {
        payTextChange();
        LogUtils.logError("VipPrivilegeFragment Event.RefreshVipBtn");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError("VipPrivilegeFragment onDestroy");
        EventBus.getDefault().unregister(this);
        // Cancels the shared statistics presenter that the recharge click uses.
        HoneycombPageStatisPresenter.getInstance().onCancel();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_vip_recharge:
                // The statistic is recorded before the login check, so clicks from logged-out
                // users are counted too.
                HoneycombPageStatisPresenter.getInstance().honeycombPageStatistics(getActivity(),4);
                //充值
                if (UserInfoManager.getInstance().isLogin()&& MyFWConfig.get().isLogin()) {
                    // The is_display_fwui flag is set to false before payment starts.
                    SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "is_display_fwui", false);
                    MyFWConfig.get().pay();
                } else {
                    IntentUtil.toLoginOpenVipActivity(getActivity());
                }
                break;
        }
    }

    /**
     * 充值文字改变
     */
    private void payTextChange() {
        // Only IsVip equal to 1 counts as VIP; null user info counts as not VIP, so the button
        // offers to open VIP and the crown is hidden.
        if (MyFWConfig.get().getUserInfo() != null && MyFWConfig.get().getUserInfo().IsVip == 1) {
            mTvRecharge.setText(getString(R.string.vip_renewal_fee));
            mImgVipCrown.setVisibility(View.VISIBLE);
        } else {
            mTvRecharge.setText(getString(R.string.vip_open));
            mImgVipCrown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError("VipPrivilegeFragment onResume");
        // As at startup, both the user manager and the config must report a login before the
        // avatar address is used.
        if (UserInfoManager.getInstance().isLogin()&& MyFWConfig.get().isLogin()) {
            ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        } else {
            ImageLoader.getInstance().displayImage("", headIconIv, ImageLoaderManager.getDisplayImageRoundOptions(R.drawable.img_user));
        }
        // The button text and crown are refreshed on every resume, so changes made on other
        // screens show up here.
        payTextChange();
    }
}
