/*
 * Shows three collapsible guide items (find script, start DDY, edit script), plus an avatar and a
 * scan icon, on a screen where at most one item is expanded at a time. Tapping a collapsed item
 * expands it and collapses the other two. Tapping an already expanded item, or any item's inner
 * button, runs that item's action. The find-script item is hidden, and start DDY is expanded
 * instead, when AppUtil.shouldHideTXItems() or the "boutique_assist_switch" tab setting is true.
 * The fragment is subscribed to the default EventBus from onCreate to onDestroy, so a posted
 * QuickGuideBuriedEvent re-sends the page's analytics event.
 */
package com.zalrezo.mobileanjian.vip.fragment.quickguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.manager.BottomTabManager;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.ddy.activity.LoginActivity;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.AvatarView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class QuickGuideFragment extends BasicFragment implements View.OnClickListener {

    private static final String TAG = "QuickGuideFragment";
    private QuickGuideItemLayout mFindScript;
    private QuickGuideItemLayout mStartDDY;
    private QuickGuideItemLayout mEditScript;
    private AvatarView abffHeadIcon;
    private ImageView ivScale;
    private TextView mBtnFindScript;
    private TextView mBtnStartDDY;
    private TextView mBtnEditScript;

    public QuickGuideFragment() {
    }

    public static QuickGuideFragment newInstance(Object param) {
        QuickGuideFragment fragment = new QuickGuideFragment();

        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_quick_guide, container, false);
        mFindScript = (QuickGuideItemLayout) view.findViewById(R.id.item_find_scritp);
        mStartDDY = (QuickGuideItemLayout) view.findViewById(R.id.item_start_ddy);
        mEditScript = (QuickGuideItemLayout) view.findViewById(R.id.item_edit_script);
        abffHeadIcon = (AvatarView) view.findViewById(R.id.user_avatarview);
        ivScale = (ImageView) view.findViewById(R.id.iv_scale);
        // Every item inflates its own view with id btn, so each lookup must start from its item
        // rather than from the root. A search from the root would return the first match only.
        mBtnFindScript = (TextView) mFindScript.findViewById(R.id.btn);
        mBtnStartDDY = (TextView) mStartDDY.findViewById(R.id.btn);
        mBtnEditScript = (TextView) mEditScript.findViewById(R.id.btn);
        // Find script starts expanded; initDataAfterView may move the expansion to start DDY after
        // the switches are read.
        mFindScript.setExpand(true);

        return view;
    }

    @Override
    public void initDataAfterView() {
        if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
            String avatarUrl = UserInfoManager.getInstance().getUserInfo().AvatarUrl;
        }
        //控制发现脚本是否显示
        boolean isCloseFindScript = BottomTabManager.getInstance().getSettingByTabName("boutique_assist_switch");
        // When the switch is on, controlButton uses INVISIBLE, so the button keeps its space in
        // the item layout.
        mFindScript.controlButton(!isCloseFindScript);
        // This is the same condition that toFindScript checks. A hidden find item can therefore
        // never navigate, even if its handler were reached.
        if (AppUtil.shouldHideTXItems() || BottomTabManager.getInstance().getSettingByTabName("boutique_assist_switch")) {
            mFindScript.setExpand(false);
            mFindScript.setVisibility(View.GONE);
            mStartDDY.setExpand(true);
            mEditScript.setExpand(false);
        }
        // Sends analytics event 1004 each time data is initialised. onEventMainThread sends the
        // same event again on request.
        AppBuriedClickAgent.get().onEvent(getActivity(), 1004, "快速引导", "");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, rather than with the view, keeps events flowing across view recreation
        // until onDestroy unregisters.
        EventBus.getDefault().register(QuickGuideFragment.this);

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SlLog.i(TAG,"setUserVisibleHint --> isVisibleToUser=" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SlLog.i(TAG,"onHiddenChanged --> hidden=" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SlLog.i(TAG,"onResume -->");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(QuickGuideFragment.this);
    }

    @Override
    public void initListener() {
        mFindScript.setOnClickListener(this);
        mStartDDY.setOnClickListener(this);
        mEditScript.setOnClickListener(this);
        abffHeadIcon.setOnClickListener(this);
        mBtnFindScript.setOnClickListener(this);
        mBtnStartDDY.setOnClickListener(this);
        mBtnEditScript.setOnClickListener(this);
        ivScale.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three inner buttons share the id R.id.btn, so this case tells them apart by object
        // reference.
        switch (v.getId()) {
            case R.id.btn:
                if (v == mBtnFindScript) {
                    toFindScript();
                } else if (v == mBtnStartDDY) {
                    toStartDDY();
                } else if (v == mBtnEditScript) {
                    toEditScript();
                }
                break;
            // First tap expands, second tap acts. For example, with find script expanded, one tap
            // on edit script only expands it, and a second tap calls toEditScript.
            case R.id.item_edit_script:
                if (!mEditScript.isExpanded()) {
                    mFindScript.setExpand(false);
                    mStartDDY.setExpand(false);
                    mEditScript.setExpand(true);
                } else {
                    // 编辑脚本
                    toEditScript();
                }
                break;
            case R.id.item_find_scritp:
                if (!mFindScript.isExpanded()) {
                    mFindScript.setExpand(true);
                    mStartDDY.setExpand(false);
                    mEditScript.setExpand(false);
                } else {
                    toFindScript();
                }
                break;
            case R.id.item_start_ddy:
                if (!mStartDDY.isExpanded()) {
                    mFindScript.setExpand(false);
                    mStartDDY.setExpand(true);
                    mEditScript.setExpand(false);
                } else {
                    toStartDDY();
                }
                break;
            case R.id.iv_scale:
                IntentUtil.toSweepCodeActivity(getActivity());
                break;
            case R.id.user_avatarview:
                SlLog.i(TAG, "abmsl_head_icon click -->");
                AppBuriedClickAgent.get().onUserCenterEvent(getActivity(), 1043, "快速引导");
                IntentUtil.toUserCenterActivity(getActivity());
                break;
        }
    }

    void toFindScript() {
        // Same check as initDataAfterView. When it hides the item, the tap does nothing and no
        // analytics event is sent.
        if (!AppUtil.shouldHideTXItems() && !BottomTabManager.getInstance().getSettingByTabName("boutique_assist_switch")) {
            SlLog.i(TAG, "toFindScript --> Guide_Find");
            MobclickAgent.onEvent(getContext(), "Guide_Find");

            // The value 3 is read by whoever handles MainActivityChildFragmentJumpEvent.
            EventBus.getDefault().post(new Event.MainActivityChildFragmentJumpEvent(3));
        }
    }

    void toStartDDY() {
        SlLog.i(TAG, "toStartDDY --> Guide_Cloud");
        MobclickAgent.onEvent(getContext(), "Guide_Cloud");

        LoginActivity.actionStart(getContext());
    }

    void toEditScript() {
        SlLog.i(TAG, "toEditScript --> Guide_My");
        MobclickAgent.onEvent(getContext(), "Guide_My");

        IntentUtil.toUserActivity(getContext());
        // ScriptCirculationFragment shows its time layout only when the type is 1, so this route
        // keeps that layout hidden.
        AutorunScriptManager.getInstance().setType(0);
    }

    /**
     * EventBus calls this on the main thread for each posted QuickGuideBuriedEvent while the
     * fragment is registered.
     */
    public void onEventMainThread(Event.QuickGuideBuriedEvent event) {
        SlLog.i(TAG, "onEventMainThread --> QuickGuideBuriedEvent");
        AppBuriedClickAgent.get().onEvent(getActivity(), 1004, "快速引导", "");

    }
}
