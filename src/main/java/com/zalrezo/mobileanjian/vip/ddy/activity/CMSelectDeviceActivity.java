/*
 * Lets the user pick cloud devices to receive an app install described by the extras that
 * actionStart puts in the intent. It first loads the user's device groups and only after a
 * non-empty result loads the device list, so both lists are present when devices are grouped.
 * Devices are placed under their groups as two-level entries in one list that also backs the
 * adapter, then every group is expanded. Pressing install gathers the devices flagged selected and
 * passes them with the app details to InstallManager.batchInstall; on success the screen closes
 * and an event is posted.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CMSelectDeviceAdapter;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.LevelDeviceGroup;
import com.zalrezo.mobileanjian.vip.ddy.entity.LevelDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceGroup;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.InstallManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CMSelectDeviceActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = CMSelectDeviceActivity.class.getSimpleName();

    /**
     * Set back to true when the device list request ends, whether it succeeds or fails.
     */
    private boolean mCanSubmit = true;

    /**
     * The same list instance is handed to the adapter, so groups appended here appear after
     * notifyDataSetChanged without building a new adapter.
     */
    private List<MultiItemEntity> mMultiItemEntityList;

    private ImageView mIvBack;
    private RecyclerView mRvDeviceGroupList;
    private CMSelectDeviceAdapter mAdapter;
    private TextView mTvInstallNow;

    /**
     * Set before getServerDeviceList is called, so afterGetServerDataSuccess can loop over it.
     */
    private List<CMDeviceGroup> mCMDeviceGroupList;
    private List<CloudDeviceInfo> mCloudDeviceInfoList;

    private String mAppName;
    private String mApkServerUrl;
    private String mIconServerUrl;
    private String mApkPackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_select_device);
        initView();
        initData();
        initListener();
        getServerDeviceGroup();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mRvDeviceGroupList = findViewById(R.id.rv_device_group_list);
        mTvInstallNow = findViewById(R.id.tv_install_now);
    }

    private void initData() {
        // Must be created before the adapter below is constructed with it.
        mMultiItemEntityList = new ArrayList<>();
        mRvDeviceGroupList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CMSelectDeviceAdapter(mMultiItemEntityList);
        mRvDeviceGroupList.setAdapter(mAdapter);

        // Keys match those written by actionStart; a missing extra gives null.
        mAppName = getIntent().getStringExtra("apk_name");
        mApkServerUrl = getIntent().getStringExtra("apk_server_url");
        mIconServerUrl = getIntent().getStringExtra("icon_server_url");
        mApkPackageName = getIntent().getStringExtra("apk_package_name");
    }

    private void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> dealWithItemClickEvent(position));
        mIvBack.setOnClickListener(this);
        mTvInstallNow.setOnClickListener(this);
    }

    private void getServerDeviceGroup() {
        OkHttpHelper.getInstance().getDeviceGroupList(this, AppSPUtils.getInstance().getUserId(), true, new NetDataCallback<List<CMDeviceGroup>>() {
            @Override
            public void onSuccess(List<CMDeviceGroup> data) {
                // A null or empty group list is handled like a failed request and the device list
                // is never requested.
                if (data == null || data.size() <= 0) {
                    afterGetServerDataFailure();
                } else {
                    mCMDeviceGroupList = data;
                    getServerDeviceList();
                }
            }

            @Override
            public void onFail(int code, String message) {
                afterGetServerDataFailure();
            }
        });
    }

    private void getServerDeviceList() {
        SlLog.i(TAG, "getServerData --> ");
        OkHttpHelper.getInstance().getDeviceList(this, AppSPUtils.getInstance().getUserId(), true, new NetDataCallback<List<CloudDeviceInfo>>() {
            @Override
            public void onSuccess(List<CloudDeviceInfo> data) {
                SlLog.i(TAG, "onSuccess --> ");
                mCanSubmit = true;
                afterGetServerDataSuccess(data);
            }

            @Override
            public void onFail(int code, String message) {
                SlLog.i(TAG, "onFail --> ");
                mCanSubmit = true;
                afterGetServerDataFailure();
            }
        });
    }

    private void dealWithItemClickEvent(int position) {
    }

    /**
     * For each group, scans every device and keeps those whose group id equals the group's,
     * counting the ones whose status remark equals the running label. Example: groups with ids 1
     * and 2, devices in groups 1, 1 and 2 with one running in group 1, give group 1 total 2 and
     * running 1, group 2 total 1 and running 0. A group with no devices is still added with an
     * empty sublist and zero counts, and a null or empty device list adds nothing.
     */
    private void afterGetServerDataSuccess(List<CloudDeviceInfo> data) {
        mCloudDeviceInfoList = data;
        if (mCloudDeviceInfoList != null && mCloudDeviceInfoList.size() > 0) {
            for (CMDeviceGroup CMDeviceGroup : mCMDeviceGroupList) {
                LevelDeviceGroup levelDeviceGroup = new LevelDeviceGroup(CMDeviceGroup.getGroupName(), "");
                List<LevelDeviceInfo> levelDeviceInfoList = new ArrayList<>();
                int runningDeviceCount = 0;
                for (CloudDeviceInfo CloudDeviceInfo : mCloudDeviceInfoList) {
                    if (CMDeviceGroup.getGroupId() == CloudDeviceInfo.getGroupId()) {
                        levelDeviceInfoList.add(new LevelDeviceInfo(CloudDeviceInfo));
                        if ("运行中".equals(CloudDeviceInfo.getStatusRemark())) {
                            runningDeviceCount++;
                        }
                    }
                }
                levelDeviceGroup.setSubItems(levelDeviceInfoList);
                levelDeviceGroup.runningDeviceCount = runningDeviceCount;
                levelDeviceGroup.totalDeviceCount = levelDeviceInfoList.size();
                mMultiItemEntityList.add(levelDeviceGroup);
            }
            mAdapter.notifyDataSetChanged();
            // Runs after the data change is announced, so every group starts open with its devices
            // visible.
            mAdapter.expandAll();
        }
    }

    private void afterGetServerDataFailure() {
    }

    /**
     * Only group entries are searched for selected subitems and other entries are logged and
     * skipped, so each device is collected through its group.
     */
    private void installImmediatelyJudgeOperate() {
        List<LevelDeviceInfo> selectList = new ArrayList<>();
        if (mMultiItemEntityList != null && mMultiItemEntityList.size() > 0) {
            for (MultiItemEntity multiItemEntity : mMultiItemEntityList) {
                if (multiItemEntity instanceof LevelDeviceGroup) {
                    SlLog.i(TAG, "installImmediatelyJudgeOperate --> 1");
                    LevelDeviceGroup levelDeviceGroup = (LevelDeviceGroup) multiItemEntity;
                    List<LevelDeviceInfo> subItems = levelDeviceGroup.getSubItems();
                    if (subItems != null && subItems.size() > 0) {
                        for (LevelDeviceInfo levelDeviceInfo : subItems) {
                            if (levelDeviceInfo.isSelect) {
                                selectList.add(levelDeviceInfo);
                            }
                        }
                    }
                } else {
                    SlLog.i(TAG, "installImmediatelyJudgeOperate --> 2");
                }
            }
        }
        // With nothing selected a toast is shown and no install request is started.
        if (selectList.size() == 0) {
            ToastUtils.showToastShort(CMSelectDeviceActivity.this, "请选择设备！");
        } else {
            syncInstallResult(selectList);
        }
    }

    /**
     * Progress stays visible until the callback runs; on success the activity finishes before
     * posting OpenTransferListEvent, which goes through EventBus and so does not depend on this
     * activity.
     */
    private void syncInstallResult(List<LevelDeviceInfo> deviceList) {
        showProgress();
        InstallManager.getInstance().batchInstall(AppSPUtils.getInstance().getUserId(), this, deviceList, mAppName, mApkPackageName, mApkServerUrl, mIconServerUrl, new NetDataCallback() {
            @Override
            public void onSuccess(Object data) {
                hideProgress();
                ToastUtils.showToastShort(CMSelectDeviceActivity.this, R.string.installing);
                CMSelectDeviceActivity.this.finish();
                EventBus.getDefault().post(new DDYEvent.OpenTransferListEvent(2, true));
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                ToastUtils.showToastShort(CMSelectDeviceActivity.this, message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Puts the four extras that initData reads back under the same keys.
     */
    public static void actionStart(Context context, String appName, String apkUrl, String iconUrl, String apkPackageName) {
        Intent intent = new Intent(context, CMSelectDeviceActivity.class);
        intent.putExtra("apk_name", appName);
        intent.putExtra("apk_server_url", apkUrl);
        intent.putExtra("icon_server_url", iconUrl);
        intent.putExtra("apk_package_name", apkPackageName);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks OkHttpHelper to cancel requests tagged with either list endpoint when the screen is
        // destroyed.
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://cloudphone-api.example/UserDevice/GetDeviceGroupList"});
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://cloudphone-api.example/UserDevice/GetDeviceList"});
    }

    /**
     * The back arrow closes the screen and the install button runs the selection check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                CMSelectDeviceActivity.this.finish();
                break;
            case R.id.tv_install_now:
                installImmediatelyJudgeOperate();
                break;
        }
    }
}
