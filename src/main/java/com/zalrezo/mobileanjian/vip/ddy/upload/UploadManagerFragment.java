/*
 * Hosts two tabs, an application list and a file list, and uploads whatever is checked on the
 * selected tab through the upload manager. Tab changes and upload-size events keep the upload
 * button text current. The back area shows either a plain back arrow or a back-to-device link,
 * depending on the flag passed to setParamFromCloudDevice. Event bus messages tie it to the other
 * upload screens: after an upload it posts size and refresh events and asks for the transfer list
 * to open. setParamFromCloudDevice may be called before or after the view exists, since
 * onViewCreated applies the stored flag again.
 */
package com.zalrezo.mobileanjian.vip.ddy.upload;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.DeviceMediaActivity;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseFragment;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.CheckableItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.UploadManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RealUploadTask;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadManagerFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvBackDevice;
    private TabLayout mTabUploadManager;
    private ViewPager mVpUploadManager;
    private TextView mTvUpload;
    private TextView mTvUploadList;
    private boolean mIsFromCloudDevice;
    /**
     * Stays -1 until setParamFromCloudDevice supplies an order; the back-to-device link passes it
     * on as is.
     */
    private long mOrderId = -1L;
    private String mCloudDeviceToken;

    /**
     * Both child fragments are created with this fragment, so the pager adapter, the size queries
     * and upload all use the same instances.
     */
    private ApplicationFragment mApplicationFragment = ApplicationFragment.newInstance();
    private FileFragment mFileFragment = FileFragment.newInstance();
    private Context mContext;

    public static UploadManagerFragment newInstance() {
        return new UploadManagerFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_upload_manager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        initView();
        initTabAndViewPager();
        initListener();
        // Applies the stored flag here, because a call to setParamFromCloudDevice made before the
        // view existed only saved the fields.
        displayLeftContent(mIsFromCloudDevice);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvBackDevice.setOnClickListener(this);
        mTvUpload.setOnClickListener(this);
        mTvUploadList.setOnClickListener(this);
    }

    private void initTabAndViewPager() {
        final Fragment[] fragments = new Fragment[]{mApplicationFragment, mFileFragment};
        // A state pager adapter over a fixed array of two fragments; the tab listener moves the
        // pager.
        mVpUploadManager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mTabUploadManager.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The upload label is recomputed from the newly selected tab's checked size, then
                // the pager jumps to that tab without animation.
                long checkedSize = isFirstIndex() ?
                        mApplicationFragment.getCheckedItemSize() :
                        mFileFragment.getCheckedItemSize();
                updateUploadText(checkedSize);
                mVpUploadManager.setCurrentItem(mTabUploadManager.getSelectedTabPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Assumes the tab layout already holds two tabs, since the getTabAt results are used
        // directly.
        mTabUploadManager.getTabAt(0).setText(R.string.manage_title);
        mTabUploadManager.getTabAt(1).setText(R.string.file_title);
    }

    private boolean isFirstIndex() {
        return mTabUploadManager.getSelectedTabPosition() == 0;
    }

    private void initView() {
        View view = getView();
        mIvBack = view.findViewById(R.id.iv_back);
        mTvBackDevice = view.findViewById(R.id.tv_back_device);
        mTabUploadManager = view.findViewById(R.id.tab_upload_manager);
        mVpUploadManager = view.findViewById(R.id.vp_upload_manager);
        mTvUpload = view.findViewById(R.id.tv_upload);
        mTvUploadList = view.findViewById(R.id.tv_upload_list);
        // Registration happens here, when the view is set up, while unregistering waits for
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    public void setParamFromCloudDevice(boolean isFromCloudDevice, long orderId, String cloudDeviceToken) {
        mIsFromCloudDevice = isFromCloudDevice;
        mOrderId = orderId;
        mCloudDeviceToken = cloudDeviceToken;
        displayLeftContent(isFromCloudDevice);
    }

    /**
     * Exactly one of the back arrow and the back-to-device link ends up visible.
     */
    private void displayLeftContent(boolean isFromCloudDevice) {
        if (getView() != null) {
            if (isFromCloudDevice) {
                mIvBack.setVisibility(View.GONE);
                mTvBackDevice.setVisibility(View.VISIBLE);
            } else {
                mIvBack.setVisibility(View.VISIBLE);
                mTvBackDevice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Zero shows the plain label. Otherwise bytes are shown in megabytes: for example, 3145728 /
     * 1024 / 1024 = 3.0 is passed to the format string.
     */
    private void updateUploadText(Long uploadSize) {
        if (uploadSize == 0) {
            mTvUpload.setText(R.string.text_upload);
        } else {
            mTvUpload.setText(String.format(getString(R.string.text_upload_size_format),
                    uploadSize.doubleValue() / 1024 / 1024));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_back_device:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                // The activity is finished first, then DeviceMediaActivity starts with the stored
                // order id and token, which are -1 and null if never set.
                DeviceMediaActivity.actionStart(getActivity(), mOrderId, mCloudDeviceToken);
                break;
            case R.id.tv_upload:
                upload();
                break;
            case R.id.tv_upload_list:
                openTransferList();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(DDYEvent.UploadSizeTextEvent uploadSizeTextEvent) {
        updateUploadText(uploadSizeTextEvent.getSize());
    }

    /**
     * Refused with a toast while the manager reports isLineUp, and also when the selected tab has
     * nothing checked.
     */
    private void upload() {
        UploadManager uploadManager = ObsManager.getInstance().getUploadManager();
        if (uploadManager.isLineUp()) {
            ToastUtils.showToastShort(mContext, String.format(getString(R.string.lineup_at_same_time_format), 3));
            return;
        }
        Set<CheckableItem> checkedItemSet;
        if (mTabUploadManager.getSelectedTabPosition() == 0) {
            checkedItemSet = mApplicationFragment.getCheckedItemSet();
        } else {
            checkedItemSet = mFileFragment.getCheckedItemSet();
        }
        if (checkedItemSet.size() == 0) {
            ToastUtils.showToastShort(mContext, R.string.please_select_upload_file);
            return;
        }
        // The task count before queuing lets the end of the method tell whether anything new was
        // queued.
        int oldCount = uploadManager.getUploadTaskList().size();
        List<CheckableItem> sentItems = new ArrayList<>();
        for (CheckableItem item : checkedItemSet) {
            // An item already queued under the same path gets a toast and counts as sent, so it is
            // unchecked without a second task.
            if (uploadManager.containsTask(item.getFilePath())) {
                ToastUtils.showToastShort(getActivity(), String.format(getString(R.string.file_uploading_format), item.getDisplayName()));
                sentItems.add(item);
                continue;
            }
            boolean capacityInsufficient = ObsManager.getInstance().checkCapacity(new File(item.getFilePath()));
            if (capacityInsufficient) {
                ToastUtils.showToastShort(getActivity(), R.string.insufficient_capacity);
                // The first capacity failure stops the loop, and items not yet reached are not
                // queued.
                break;
            }
            uploadManager.uploadObject(item);
            sentItems.add(item);
        }
        // The sent items are unchecked, so they neither count toward the limit nor go again. Those
        // left by a capacity stop stay checked.
        for (CheckableItem item : sentItems) {
            item.setChecked(false);
        }
        checkedItemSet.removeAll(sentItems);
        // Posts the remaining checked size, so the button label updates through this fragment's
        // own subscriber, then posts LoadApplicationUpdateUIEvent.
        EventBus.getDefault().post(new DDYEvent.UploadSizeTextEvent(isFirstIndex() ?
                mApplicationFragment.getCheckedItemSize() : mFileFragment.getCheckedItemSize()));
        EventBus.getDefault().post(new DDYEvent.LoadApplicationUpdateUIEvent());
        // The transfer list opens only when the task list grew. The loop then shows a toast for
        // every task in the list, including ones queued earlier.
        if (uploadManager.getUploadTaskList().size() > oldCount) {
            openTransferList();
            //提示开始上传
            for (RealUploadTask task : uploadManager.getUploadTaskList()) {
                ToastUtils.showToastShort(getActivity(), String.format(getString(R.string.file_start_upload_format), task.getDisplayName()));
            }
        }
    }

    /**
     * Posts position -1 with no refresh. The completed-list fragment reloads only for position 1
     * with refresh, so this event alone does not reload it.
     */
    private void openTransferList() {
        //打开传输列表
        EventBus.getDefault().post(new DDYEvent.OpenTransferListEvent(-1, false));
    }

    /**
     * Returns true only when this fragment is not hidden, the file tab is selected and the file
     * fragment reports that it can go back.
     */
    public boolean canFileBack() {
        if (!isHidden()) {
            if (mTabUploadManager.getSelectedTabPosition() == 1) {
                return mFileFragment.canFileBack();
            }
        }
        return false;
    }
}
