/*
 * Hosts a child content fragment below a header bar and styles that bar as the user scrolls. The
 * bar holds an avatar, a search box, a write-post button and a scan-code icon. initView registers
 * with EventBus and onDestroy unregisters, so scroll events reach onEventMainThread only between
 * those two calls. Every child swap goes through localSwapFragment, whose return value is kept in
 * currentFragmentClassName so the next swap knows which fragment to replace. Header clicks either
 * open another activity or swap the toolbox fragment back in.
 */
package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.UMBean;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.SwapFragmentUtil;
import com.zalrezo.mobileanjian.vip.view.AvatarView;

import de.greenrobot.event.EventBus;

public class FindFragment extends BasicFragment implements View.OnClickListener {

    private static final String TAG = FindFragment.class.getSimpleName();

    private AvatarView abffHeadIcon;
    protected ImageButton writePostBtn;
    protected LinearLayout serachLayout;
    private String currentFragmentClassName = null;
    private LinearLayout mHeadLayout;
    private TextView mTvTips;
    private ImageView mImageScanCode;

    /**
     * The argument is cast to UMBean, so any other type throws ClassCastException here. The bean
     * is stored under UMBean's class name, which is the same key initDataAfterView reads back.
     */
    public static FindFragment newInstance(Object umBean) {
        FindFragment fragment = new FindFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(UMBean.class.getName(), (UMBean) umBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_main_find, container, false);
        writePostBtn = (ImageButton) view.findViewById(R.id.abff_write_post);
        serachLayout = (LinearLayout) view.findViewById(R.id.ffb_search_layout);
        abffHeadIcon = (AvatarView) view.findViewById(R.id.user_avatarview_find);
        mHeadLayout = (LinearLayout) view.findViewById(R.id.fmf_head_fragment);
        mTvTips = (TextView) view.findViewById(R.id.search_tip);
        // These starting alphas (search 128, header 0) are the same values the scrollY == 0 branch
        // of onEventMainThread restores, so the bar looks identical before and after scrolling
        // back to the top.
        mTvTips.setBackgroundColor(getResources().getColor(R.color.transparent));
        serachLayout.getBackground().setAlpha(128);
        mHeadLayout.setBackgroundColor(getResources().getColor(R.color.blue));
        mHeadLayout.getBackground().setAlpha(0);
        // currentFragmentClassName is still null on this first swap, and the returned name becomes
        // the current one for later swaps.
        currentFragmentClassName = localSwapFragment(FindToolBoxFragment.class.getName(), currentFragmentClassName, R.id.fmf_content_fragment, false, null);
        mImageScanCode = (ImageView) view.findViewById(R.id.iv_scan_code_find);
        // The icon is hidden, but initListener still attaches its click handler, so its branch in
        // onClick runs only if something makes it visible again.
        mImageScanCode.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initDataAfterView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            UMBean umBean = bundle.getParcelable(UMBean.class.getName());
            // Precondition: a non-null bundle must hold a UMBean under this key, or getType()
            // dereferences null. Type 2 and every other case perform the same toolbox swap; type 2
            // only adds a log line.
            if (umBean.getType() == 2) {
                SlLog.i(TAG, "initDataAfterView --> 工具箱首页");
                currentFragmentClassName = localSwapFragment(FindToolBoxFragment.class.getName(), currentFragmentClassName, R.id.fmf_content_fragment, false, null);
                return;
            }
        }
        currentFragmentClassName = localSwapFragment(FindToolBoxFragment.class.getName(), currentFragmentClassName, R.id.fmf_content_fragment, false, null);
    }

    @Override
    public void initListener() {
        abffHeadIcon.setOnClickListener(this);
        serachLayout.setOnClickListener(this);
        writePostBtn.setOnClickListener(this);
        mImageScanCode.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SlLog.i(TAG, "onHiddenChanged --> hidden=" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SlLog.i(TAG, "onResume -->");
    }

    @Override
    public void onClick(View v) {
        // This test runs before the identity checks, so any clicked view that is a TextView
        // subclass takes this branch even if it matches a field below.
        if (v instanceof TextView) {
            currentFragmentClassName = localSwapFragment(FindToolBoxFragment.class.getName(), currentFragmentClassName, R.id.fmf_content_fragment, false, null);
        } else if (v == writePostBtn) {
            SlLog.i(TAG, "onClick --> toCommunityActivity");
            IntentUtil.toCommunityActivity(getActivity());
        } else if (v == abffHeadIcon) {
            SlLog.i(TAG, "aabffHeadIcon click --> ");
            // The analytics event is recorded before navigating, using the user-center event id
            // 1043.
            AppBuriedClickAgent.get().onUserCenterEvent(getActivity(), 1043, "发现");
            IntentUtil.toUserCenterActivity(getActivity());
        } else if (v == serachLayout) { //搜索功能
            SlLog.i(TAG, "onClick --> toFindSearchActivity");
            IntentUtil.toFindSearchActivity(getActivity());
        } else if (v == mImageScanCode) { //扫码功能
            // Both login flags must be true to reach the scanner; if either one is false, the user
            // is sent to the login screen instead.
            if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
                IntentUtil.toFindSweepCodeActivity(getActivity());
            } else {
                IntentUtil.toLoginActivity(getActivity());
            }
        }
    }

    /**
     * The four helpers below pair up as selected and cleared styles: the toolbox helpers use the
     * left-segment drawables and the community helpers use the right-segment ones.
     */
    private void setToolBoxCheckState(TextView toolBox) {
        toolBox.setTextColor(getResources().getColor(R.color.blue));
        toolBox.setBackgroundResource(R.drawable.btn_head_left_click);
    }

    private void clearToolBoxCheckState(TextView toolBox) {
        toolBox.setTextColor(getResources().getColor(R.color.color_find_head_view));
        toolBox.setBackgroundResource(R.drawable.head_game_left);
    }

    private void setCommunityCheckState(TextView circle) {
        circle.setTextColor(getResources().getColor(R.color.blue));
        circle.setBackgroundResource(R.drawable.btn_head_right_click);
    }

    private void clearCommunityCheckState(TextView circle) {
        circle.setTextColor(getResources().getColor(R.color.color_find_head_view));
        circle.setBackgroundResource(R.drawable.head_game_right);
    }

    /**
     * 替换布局
     *
     * @param fragmentName             fragment名称
     * @param currentFragmentClassName 当前fragment名称
     * @param containerViewId          布局ID
     * @param isAddBackTask            是否加入返回堆栈
     * @param obj                      参数
     */
    private String localSwapFragment(String fragmentName, String currentFragmentClassName, int containerViewId, boolean isAddBackTask, Object obj) {
        // A null obj selects the overload without an extra argument. On success the requested name
        // is returned so callers can store it as the new current fragment. Any exception is
        // rethrown unchecked, so a failed swap stops execution here instead of returning a name
        // that was never shown.
        try {
            if (obj == null) {
                SwapFragmentUtil.swapFragment(fragmentName, currentFragmentClassName, getChildFragmentManager(), containerViewId, isAddBackTask);
            } else {
                SwapFragmentUtil.swapFragment(fragmentName, currentFragmentClassName, getChildFragmentManager(), containerViewId, isAddBackTask, obj);
            }
            return fragmentName;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据滚动列表的位置渐变标题栏颜色
     *
     * @param onScrollListViewEvent 滚动事件
     */
    public void onEventMainThread(Event.OnScrollListViewEvent onScrollListViewEvent) {
        // Worked values: scrollY 100 gives header alpha 140 and search alpha 135 + 50 = 185;
        // scrollY 211 gives 251 and 240; anything above 211 pins both to 255. scrollY 1 or a
        // negative value matches no branch and leaves the alphas unchanged.
        int scrollY = onScrollListViewEvent.scrollY;
        if (scrollY > 1 && scrollY <= 211) {
            mHeadLayout.getBackground().setAlpha(40 + scrollY);
            serachLayout.getBackground().setAlpha(135 + (scrollY / 2));
        } else if (scrollY > 211) {
            mHeadLayout.getBackground().setAlpha(255);
            serachLayout.getBackground().setAlpha(255);
        } else if (scrollY == 0) {
            serachLayout.getBackground().setAlpha(128);
            mHeadLayout.getBackground().setAlpha(0);
        }
    }
}
