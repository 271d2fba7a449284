/*
 * Shows a three-page pager for the uploading, uploaded and install-record lists, with a row of tab
 * headers above it. checkTab keeps the headers and the pager on the same page. It is called with
 * the start page from the arguments, on header clicks, and when an OpenTransferListEvent names a
 * page. The back icon pops the host activity's back stack, while the device-list link finishes the
 * activity and posts BackToDeviceListEvent. The fragment stays registered on the EventBus from
 * onViewCreated until onDestroy.
 */
package com.zalrezo.mobileanjian.vip.ddy.upload;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.UploadManagerActivity;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseFragment;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.widget.RTDViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 传输列表界面（上传中、已上传、安装记录）
 */
public class TransferListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * mRlTabs and mTabs run parallel to the pager pages: index 0 is uploading, 1 is uploaded, 2 is
     * install record.
     */
    private RelativeLayout[] mRlTabs;
    private RelativeLayout mLayoutUploading;//正在上传
    private RelativeLayout mLayoutUploadCompleted;//已上传
    private RelativeLayout mLayoutInstallRecord;//安装记录
    private AppCompatCheckedTextView[] mTabs;
    private RTDViewPager   mContainer;
    private AppCompatCheckedTextView mTvUploading;
    private AppCompatCheckedTextView mTvUploadCompleted;
    private AppCompatCheckedTextView mTvInstalledRecord;

    private ImageView mIvBack;
    private TextView  mTvBackToDeviceList;

    /**
     * 传输列表（0，上传中；1，已上传；2，已安装记录）
     */
    public static TransferListFragment newInstance() {
        // The bundle is empty, so tabPosition is never set and initViewAfter falls back to page 0.
        Bundle args = new Bundle();
        TransferListFragment fragment = new TransferListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initViewAfter and initListener, which use the views and arrays
        // it sets.
        initView();

        initViewAfter();

        initListener();

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_upload_list;
    }

    @Override
    public void onDestroy() {
        //销毁EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(DDYEvent.OpenTransferListEvent event) {
        // A position of -1 means the event asks for no tab change.
        if (event.getPosition() != -1) {
            checkTab(event.getPosition());
        }
    }

    private void initView() {
        View view = getView();
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvBackToDeviceList = (TextView) view.findViewById(R.id.tv_back_to_device_list);
        mTvUploading = (AppCompatCheckedTextView) view.findViewById(R.id.tv_uploading);
        mTvUploadCompleted = (AppCompatCheckedTextView) view.findViewById(R.id.tv_upload_completed);
        mTvInstalledRecord = (AppCompatCheckedTextView) view.findViewById(R.id.tv_installed_record);
        mContainer = (RTDViewPager) view.findViewById(R.id.container);
        mLayoutUploading = (RelativeLayout) view.findViewById(R.id.layout_uploading);
        mLayoutUploadCompleted = (RelativeLayout) view.findViewById(R.id.layout_upload_completed);
        mLayoutInstallRecord = (RelativeLayout) view.findViewById(R.id.layout_install_record);
        mTabs = new AppCompatCheckedTextView[] {mTvUploading, mTvUploadCompleted, mTvInstalledRecord};
        mRlTabs = new RelativeLayout[] {mLayoutUploading, mLayoutUploadCompleted, mLayoutInstallRecord};
        // The three page fragments are built once and handed out by getItem by index, so their
        // order must match the tab arrays. They are children of this fragment through
        // getChildFragmentManager.
        Fragment[] fragments = new Fragment[]{UploadingFragment.newInstance(), UploadCompletedFragment.newInstance(),
                InstallRecordFragment.newInstance()};
        // With three pages, a limit of 2 keeps every page created whichever tab is shown.
        mContainer.setOffscreenPageLimit(2);
        mContainer.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments[i];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
    }

    private void initViewAfter() {
        Bundle arguments = getArguments();
        int tabPosition = -1;
        if (arguments != null) {
            tabPosition = arguments.getInt("tabPosition", -1);
        }
        // A missing bundle, a missing key or an explicit -1 all select page 0.
        if (tabPosition == -1) {
            tabPosition = 0;
        }
        checkTab(tabPosition);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvBackToDeviceList.setOnClickListener(this);
        mLayoutUploading.setOnClickListener(this);
        mLayoutUploadCompleted.setOnClickListener(this);
        mLayoutInstallRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //back
                back();
                break;
            case R.id.tv_back_to_device_list:
                //backToDeviceList
                backToDeviceList();
                break;
            case R.id.layout_uploading://正在上传
                checkTab(0);
                break;
            case R.id.layout_upload_completed://已上传
                checkTab(1);
                break;
            case R.id.layout_install_record:
                checkTab(2);//已安装
                break;
        }
    }

    /**
     * 返回设备列表界面
     */
    private void backToDeviceList() {
        // The event is posted even when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
        EventBus.getDefault().post(new DDYEvent.BackToDeviceListEvent());
    }


    /**
     * 上一级
     */
    private void back() {
        // The host activity must be an UploadManagerActivity, since it is cast to call
        // popBackStack.
        if (getActivity() != null) {
            ((UploadManagerActivity) getActivity()).popBackStack();
        }
    }

    private void checkTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            AppCompatCheckedTextView tab = mTabs[i];
            // At most one header is checked and selected; a position outside 0 to 2 leaves none
            // checked.
            tab.setChecked(position == i);
            mRlTabs[i].setSelected(position == i);
        }
        // Passing false switches the page without the scroll animation.
        mContainer.setCurrentItem(position, false);
    }
}
