/*
 * Lets the user pick an app from two pages, SelectManualInstallAppFragment2 and
 * SelectSystemAppFragment2, and stores in FwScriptInfoManager the script type chosen by the host
 * intent's entrance code. The radio buttons and the ViewPager stay in step both ways: clicks set
 * the page, and page changes call setDrawableTop to check the right radio and place the indicator.
 * Tapping the CircleBgLayout starts the click or record floating flow. The installed-app list is
 * read in the background only if the singleton has not loaded it yet, and onDestroy resets the
 * script type and cancels that read.
 */
package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.ReadInstallAppInfoTask;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.CircleBgLayout;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;

import java.util.ArrayList;

public class SelectInstallAppFragment extends BasicFragment implements View.OnClickListener {
    public static final String TAG = SelectInstallAppFragment.class.getSimpleName();
    /**
     * Entrance codes read from the intent; the default 0 is none of them, so the stored type is
     * then left unchanged.
     */
    public static final int CLICK_ENTRANCE = 1; // 点击
    public static final int RECORD_ENTRANCE = 2; // 录制
    public static final int OWN_SCRIPT_ENTRANCE = 3;
    /**
     * Match the pager indexes of the two pages added in initDataAfterView.
     */
    public static final int MANUAL_INSTALL_APP_VALUE = 0;
    public static final int SYSTEM_APP_VALUE = 1;
    /**
     * Non-null only while a read started here may still be running; otherwise left null.
     */
    private ReadInstallAppInfoTask mTask;
    private RadioButton mRadioDownloadApp;
    private RadioButton mRadioSystemApp;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Parallel to fragmentList: the button at index i belongs to page i.
     */
    private ArrayList<RadioButton> mRadioList = new ArrayList<>();
    private CircleBgLayout mCircleBgLayout;
    private RelativeLayout mRlBottomLayout;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_install_app, container, false);
        mRadioDownloadApp = (RadioButton) view.findViewById(R.id.rb_download_install_app);
        mRadioSystemApp = (RadioButton) view.findViewById(R.id.rb_system_app);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mCircleBgLayout = (CircleBgLayout) view.findViewById(R.id.view_circle_bg_layout);
        mRlBottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_layout);
        return view;
    }

    @Override
    public void initDataAfterView() {
        // An absent extra yields 0.
        int type = getActivity().getIntent().getIntExtra
                (SelectApplicationListActivity.class.getCanonicalName(), 0);
        SlLog.i(TAG, "initDataAfterView --> type=" + type);
        if (type == CLICK_ENTRANCE) {
            FwScriptInfoManager.getInstance().setScriptType(ScriptType.CLICK);
        } else if (type == RECORD_ENTRANCE) {
            FwScriptInfoManager.getInstance().setScriptType(ScriptType.RECORD);
        } else if (type == OWN_SCRIPT_ENTRANCE) {
            FwScriptInfoManager.getInstance().setScriptType(ScriptType.ONOE);
        }
        // Order matters: setDrawableTop and the pager both rely on index 0 being the
        // manual-install page.
        mRadioList.add(mRadioDownloadApp);
        mRadioList.add(mRadioSystemApp);
        fragmentList.add(new SelectManualInstallAppFragment2());
        fragmentList.add(new SelectSystemAppFragment2());
        // Pages are nested in this fragment, hence the child fragment manager.
        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(myAdapter);
        // Needed because setCurrentItem(0) on a pager already at page 0 fires no onPageSelected.
        setDrawableTop(0);
        mViewPager.setCurrentItem(0);
        mCircleBgLayout.mTvContentDes.setText(R.string.advice_on_select_app);
        mCircleBgLayout.mTvHeaderTitle.setText(R.string.create_on_desktop);
        mCircleBgLayout.mImgIcon.setImageResource(R.drawable.icon_add_from_desktop);
        // A missing value defaults to the no-root string, which then takes the branch below.
        String currentValue = SharepreferenceUtil.getSharePreString(getContext(),
                "share_file_name", "script_run_environment",
                getString
                        (R.string.user_center_script_run_no_root));
        // No-root mode hides the bottom bar and removes the pager's bottom margin so it reaches
        // the bottom; this assumes RelativeLayout params.
        if (currentValue.equals(getString(R.string.user_center_script_run_no_root))) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager
                    .getLayoutParams();
            layoutParams.bottomMargin = 0;
            mViewPager.setLayoutParams(layoutParams);
            mRlBottomLayout.setVisibility(View.GONE);
        }
        // Avoids reading the installed apps again when the singleton reports them already loaded.
        if (!FwScriptInfoManager.getInstance().isGetInstallListInfo) {
            mTask = new ReadInstallAppInfoTask();
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void initListener() {
        mRadioDownloadApp.setOnClickListener(this);
        mRadioSystemApp.setOnClickListener(this);
        mCircleBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the stored type is CLICK or RECORD.
                if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.CLICK) {
                    IntentUtil.toFloatForSkip(getActivity(), ScriptType.CLICK, PathUtil
                            .getMobileanjianClickPath(), getActivity().getClass());
                    // The CLICK path also gives MqRunner a fresh Script4Run; RECORD does not.
                    MqRunner.getInstance().setScript(new Script4Run());
                } else if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.RECORD) {
                    IntentUtil.toFloatForSkip(getActivity(), ScriptType.RECORD, PathUtil
                            .getMobileanjianRecordPath(), getActivity().getClass());
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the checked button and the indicator in the same way a radio
                // click does.
                setDrawableTop(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initActionbar() {
        fragmentOpera.iToolBarOpera(getString(R.string.select_app_type));
    }

    @Override
    public void onClick(View v) {
        // Moving the pager here leads to onPageSelected, which redraws the indicator.
        switch (v.getId()) {
            case R.id.rb_download_install_app:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_system_app:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * @Dese ViewPager的页面适配器
     */
    class MyAdapter extends FragmentPagerAdapter {
        /**
         * This is the same list the fragment filled, so the page count follows its size.
         */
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

    /**
     * method 当RadioButton被选中时改变背景
     * Param  position
     */
    private void setDrawableTop(int position) {
        // A single drawable instance, placed on at most one button per call.
        Drawable drawable = getResources().getDrawable(R.drawable.bt_tab_on);
        for (int i = 0; i < mRadioList.size(); i++) {
            if (i == position) {
                mRadioList.get(i).setChecked(true);
                // Bounds must be set before setCompoundDrawables, or the drawable would have empty
                // bounds. With position 0, button 0 is checked and gets the indicator, and button
                // 1 is cleared.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mRadioList.get(i).setCompoundDrawables(null, null, null, drawable);
            } else {
                mRadioList.get(i).setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared type so later screens do not reuse this entrance.
        FwScriptInfoManager.getInstance().setScriptType(ScriptType.EMPTY);
        if (mTask != null) {
            // Cancelling with true allows the running read to be interrupted, and the reference is
            // then dropped.
            mTask.cancel(true);
            mTask = null;
        }
    }
}
