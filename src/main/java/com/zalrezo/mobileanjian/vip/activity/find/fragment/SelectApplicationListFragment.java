/*
 * Shows a two-page picker of installed apps (manually installed, system) for creating a script,
 * and records which kind of script is being made in the FwScriptInfoManager singleton, using the
 * entrance code in the host activity's intent. Two radio buttons and a ViewPager drive each other:
 * a radio click moves the pager, and each page change calls setDrawableTop, which checks the
 * matching radio and moves the indicator drawable under it. Tapping the CircleBgLayout opens the
 * floating flow for the stored script type. If the singleton has not yet read the installed-app
 * list, a ReadInstallAppInfoTask runs on the thread pool. onDestroy resets the script type to
 * EMPTY and cancels that task.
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

public class SelectApplicationListFragment extends BasicFragment implements View
        .OnClickListener {
    public static final String TAG = SelectApplicationListFragment.class.getSimpleName();
    /**
     * Entrance codes compared with the intent extra; a missing extra reads as 0, matches none of
     * them and leaves the stored script type as it was.
     */
    public static final int CLICK_ENTRANCE = 1; // 点击
    public static final int RECORD_ENTRANCE = 2; // 录制
    public static final int OWN_SCRIPT_ENTRANCE = 3;
    /**
     * These two values equal the pager positions of the manual-install page (0) and the system-app
     * page (1).
     */
    public static final int MANUAL_INSTALL_APP_VALUE = 0;
    public static final int SYSTEM_APP_VALUE = 1;
    /**
     * Set only when the installed-app list still has to be read, so it stays null otherwise and
     * onDestroy checks for that.
     */
    private ReadInstallAppInfoTask mTask;
    private RadioButton mRadioDownloadApp;
    private RadioButton mRadioSystemApp;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index i in this list must be the button for pager page i, because setDrawableTop matches the
     * two by index.
     */
    private ArrayList<RadioButton> mRadioList = new ArrayList<>();
    private CircleBgLayout mCircleBgLayout;
    private RelativeLayout mRlBottomLayout;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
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
        // The extra is keyed by the canonical class name of SelectApplicationListActivity, and
        // defaults to 0 when absent.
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
        // Buttons and pages are added in the same order, so that index 0 is the manual-install
        // pair and index 1 the system-app pair.
        mRadioList.add(mRadioDownloadApp);
        mRadioList.add(mRadioSystemApp);
        fragmentList.add(new SelectManualInstallAppFragment());
        fragmentList.add(new SelectSystemAppFragment());
        // The child fragment manager is used because the pages live inside this fragment.
        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(myAdapter);
        // The indicator is set by hand because the pager already starts on page 0, so
        // setCurrentItem(0) causes no page change and onPageSelected does not run.
        setDrawableTop(0);
        mViewPager.setCurrentItem(0);
        mCircleBgLayout.mTvContentDes.setText(R.string.advice_on_select_app);
        mCircleBgLayout.mTvHeaderTitle.setText(R.string.create_on_desktop);
        mCircleBgLayout.mImgIcon.setImageResource(R.drawable.icon_add_from_desktop);
        // A missing preference falls back to the no-root string, so a fresh install counts as
        // no-root mode.
        String currentValue = SharepreferenceUtil.getSharePreString(getContext(),
                "share_file_name", "script_run_environment",
                getString
                        (R.string.user_center_script_run_no_root));
        // In no-root mode the bottom bar is hidden and the pager's bottom margin is set to 0, so
        // the pager fills the freed space. The cast needs the pager's parent to be a
        // RelativeLayout.
        if (currentValue.equals(getString(R.string.user_center_script_run_no_root))) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager
                    .getLayoutParams();
            layoutParams.bottomMargin = 0;
            mViewPager.setLayoutParams(layoutParams);
            mRlBottomLayout.setVisibility(View.GONE);
        }
        // Skips the read when the singleton already flags the list as loaded, so reopening this
        // screen does not read it again.
        if (!FwScriptInfoManager.getInstance ().isGetInstallListInfo) {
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
                SlLog.i(TAG, "initListener -->  CircleBgLayout setOnClickListener onClick " +
                        "scriptType=" + FwScriptInfoManager.getInstance().getScriptType());
                // Only CLICK and RECORD act; for ONOE or EMPTY the tap does nothing.
                if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.CLICK) {
                    IntentUtil.toFloatForSkip(getActivity(), ScriptType.CLICK, PathUtil
                            .getMobileanjianClickPath(), getActivity().getClass());
                    // Only the CLICK branch hands MqRunner a new empty Script4Run.
                    MqRunner.getInstance().setScript(new Script4Run());
                    SlLog.i(TAG, "initListener -->  CircleBgLayout setOnClickListener onClick " +
                            "Path=" + PathUtil.getMobileanjianClickPath());
                } else if (FwScriptInfoManager.getInstance().getScriptType() == ScriptType.RECORD) {
                    IntentUtil.toFloatForSkip(getActivity(), ScriptType.RECORD, PathUtil
                            .getMobileanjianRecordPath(), getActivity().getClass());
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the checked radio and the indicator in step when the user swipes between
                // pages.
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
        // Each radio only moves the pager; the indicator then follows through onPageSelected.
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
     * @Dese  适配器
     */
    class MyAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragment's own list object, so getItem and getCount read the pages added in
         * initDataAfterView.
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
     * @param position
     * @method 当RadioButton被选中时改变背景
     */
    private void setDrawableTop(int position) {
        // One drawable instance is loaded per call and attached to a single button.
        Drawable drawable = getResources().getDrawable(R.drawable.bt_tab_on);
        for (int i = 0; i < mRadioList.size(); i++) {
            if (i == position) {
                mRadioList.get(i).setChecked(true);
                // setCompoundDrawables draws using the drawable's bounds, so the bounds are set
                // first to its minimum size. For example, position 1 clears button 0, checks
                // button 1 and puts the indicator below it.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mRadioList.get(i).setCompoundDrawables(null, null, null, drawable);
            } else {
                mRadioList.get(i).setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * @Dese Fragment 生命周期结束后 处理需要清理的数据
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 获取是谁进入的之后销毁
        FwScriptInfoManager.getInstance().setScriptType(ScriptType.EMPTY);
        if (mTask != null) {
            // 去销毁获取安装列表的任务使任务停止
            mTask.cancel(true);
            // Dropping the reference keeps a repeated onDestroy from cancelling it twice.
            mTask = null;
        }
    }
}
