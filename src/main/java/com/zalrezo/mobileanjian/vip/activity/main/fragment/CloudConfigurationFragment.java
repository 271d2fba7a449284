/*
 * Shows a two-page ViewPager: page 0 lists local configurations and page 1 cloud configurations,
 * both built for the script id taken from the host activity's intent. Two radio buttons act as
 * tabs, and setDrawableTop checks one and draws the indicator under it. Reaching page 1, by tap or
 * swipe, needs both login flags, VIP info and a nonzero VIP time. Otherwise the user is sent to
 * the login or VIP pay page and page 0 stays shown. The init methods after initView use the views
 * it finds, so they depend on it running first.
 */
package com.zalrezo.mobileanjian.vip.activity.main.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import java.util.ArrayList;

/**
 * 云端配置
 */

public class CloudConfigurationFragment extends BasicFragment implements View.OnClickListener {

    public static final String TAG = CloudConfigurationFragment.class.getSimpleName();

    /**
     * 本地配置界面显示
     */
    public static final int LOCAL_CONFIGURATION_VALUE = 0;

    /**
     * 云端配置界面显示
     */
    public static final int CLOUD_CONFIGURATION_VALUE = 1;

    /**
     * 本地配置
     */
    private RadioButton mRbLocalConfiguration;

    /**
     * 云配置
     */
    private RadioButton mRbCloudConfiguration;

    private ViewPager mViewPager;

    /**
     * Page fragments in page order: index 0 local, index 1 cloud, the same indices mRadioList
     * uses.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * Tab buttons in page order, so list index i and ViewPager position i always name the same
     * page; setDrawableTop relies on this.
     */
    private ArrayList<RadioButton> mRadioList = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_configuration, container, false);
        mRbLocalConfiguration = view.findViewById(R.id.rb_local_configuration);
        mRbCloudConfiguration = view.findViewById(R.id.rb_cloud_configuration);
        mViewPager = view.findViewById(R.id.view_pager);
        return view;
    }

    @Override
    public void initDataAfterView() {
        //tab两个按钮依次加入
        mRadioList.add(mRbLocalConfiguration);
        mRadioList.add(mRbCloudConfiguration);

        // The extra may be absent, in which case null is handed unchanged to both child fragments.
        Intent intent = getActivity().getIntent();
        String mScriptId = intent.getStringExtra("script_id");
        SlLog.i(TAG, "initDataAfterView --> scriptId=" + mScriptId);

        fragmentList.add(LocalConfigurationChildFragment.init(mScriptId));
        fragmentList.add(CloudConfigurationChildFragment.init(mScriptId));

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(myAdapter);
        // Starts with the local tab checked and marked, matching the ViewPager's default page 0.
        setDrawableTop(0);
    }

    @Override
    public void initListener() {
        mRbLocalConfiguration.setOnClickListener(this);
        mRbCloudConfiguration.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same gate as onClick, with both checks folded into one condition. Example:
                // logged in but getAjVipTime() returns 0, so the condition is true and the swipe
                // is undone.
                if (position == 1 && !(MyFWConfig.get().isLogin() && UserInfoManager.getInstance().isLogin()
                        && UserInfoManager.getInstance().getUserAjVipInfo() != null && UserInfoManager.getInstance().getAjVipTime() != 0)) {
                    // a swipe goes through the same login/VIP gate as the cloud tab
                    mViewPager.setCurrentItem(0);
                    // Reuses the tap routing: the gate fails again there, so it resets the
                    // indicator and opens the login or VIP pay page.
                    onClick(mRbCloudConfiguration);
                    return;
                }
                setDrawableTop(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_cloud_configuration:
                // Both login sources must agree; either one alone is not enough.
                if (MyFWConfig.get().isLogin() && UserInfoManager.getInstance().isLogin()) {
                    if (UserInfoManager.getInstance().getUserAjVipInfo() == null || UserInfoManager.getInstance().getAjVipTime() == 0) {
                        // Tapping has already checked the cloud button, so the check and indicator
                        // are put back on the local tab.
                        setDrawableTop(0);
                        IntentUtil.toAjVipPayPage(getContext(), "会员特权");
                    } else {
                        // This triggers onPageSelected(1), which passes the gate and moves the
                        // indicator.
                        mViewPager.setCurrentItem(1);
                    }
                } else {
                    setDrawableTop(0);
                    // Login is started for a result with request code 1000.
                    IntentUtil.toLoginActivityForResult(getActivity(), 1000);

                }

                break;
            case R.id.rb_local_configuration:
                // The local tab has no gate.
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(getString(R.string.text_cloud_title));
    }

    /**
     * 设置导航按钮的选中状态及其下方的指示图标
     *
     * @param position 选中的位置
     */
    private void setDrawableTop(int position) {
        // One drawable instance serves the whole loop, since only the button at position receives
        // it.
        Drawable drawable = getResources().getDrawable(R.drawable.bt_tab_on);
        int minimumWidth = drawable.getMinimumWidth();
        int minimumHeight = drawable.getMinimumHeight();
        for (int i = 0; i < mRadioList.size(); i++) {

            if (i == position) {
                mRadioList.get(i).setChecked(true);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, minimumWidth, minimumHeight);
                mRadioList.get(i).setCompoundDrawables(null, null, null, drawable);//只放下面
            } else {
                mRadioList.get(i).setCompoundDrawables(null, null, null, null);// 不放图标
            }
        }
    }

    /**
     * Pager adapter that returns the prebuilt fragment instances from the shared list; its count
     * is the list size, two here.
     */
    class MyAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> datas;

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> datas) {
            super(fm);
            this.datas = datas;
        }

        @Override
        public Fragment getItem(int position) {
            return datas.get(position);
        }

        @Override
        public int getCount() {
            return datas.size();
        }
    }

}
