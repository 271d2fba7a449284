/*
 * Lets the user pick cloud devices, optionally narrowed to one device group, and confirm a batch
 * restart or reset on the selected ones. On create it loads the group list and, only when that
 * list is non-empty, loads the devices. All fetched devices are kept in mAllCloudDeviceInfoList,
 * while mCloudDeviceInfoList holds the subset the adapter shows and is refilled in place by
 * matchGroupOperate. Selection lives in each device's isSelect flag, which the adapter and the
 * select-all checkbox set and confirmJudgeOperate reads. The operate_type extra passed by
 * actionStart picks both the confirm button text and which batch request runs.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CMDeviceManagerAdapter;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.dialog.CMSelectDeviceWithOptionGroupDialog;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceGroup;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;
import com.zalrezo.mobileanjian.vip.ddy.widget.SLAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 选择设备 批量开启、关闭、重启、重置操作中的设备选择以及分组筛选页面
 */
public class CMSelectDeviceWithOptionGroupActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = CMSelectDeviceWithOptionGroupActivity.class.getSimpleName();

    /**
     * 批量开启
     */
    public static final int BATCH_STARTUP_ELFIN = 1000;
    /**
     * 批量关闭
     */
    public static final int BATCH_STOP_ELFIN = 1002;
    /**
     * 批量重启
     */
    public static final int BATCH_STARTUP_DEVICE = 1003;
    /**
     * 批量重置
     */
    public static final int BATCH_RESET_DEVICE = 1004;
    /**
     * Set back to true in both device-list callbacks; no other shown code reads or clears it.
     */
    private boolean mCanSubmit = true;
    private ImageView mIvBack;
    private RecyclerView mRvDeviceList;
    private CMDeviceManagerAdapter mAdapter;
    private CheckBox mCbAllSelectStatus;
    private TextView mTvAllSelect;
    private TextView mTvConfirm;
    private TextView mTvSelectDeviceGroup;
    private List<CMDeviceGroup> mCMDeviceGroupList;
    /**
     * Only pending messages are handled for it, and onDestroy clears them.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * This same instance is handed to the adapter and only cleared and refilled, never replaced,
     * so the adapter, select-all and confirm logic all work on the same shown devices.
     */
    private List<CloudDeviceInfo> mCloudDeviceInfoList;
    /**
     * Replaced wholesale by the server response, so it can become null when the response data is
     * null.
     */
    private List<CloudDeviceInfo> mAllCloudDeviceInfoList;
    /**
     * Holds one of the four BATCH_ constants, defaulting to BATCH_STARTUP_ELFIN when the extra is
     * absent.
     */
    private int mCurrentOperateType;
    /**
     * Filled from the adapter's selection callback; confirm does not use it and reads the isSelect
     * flags instead.
     */
    private List<Long> mSelectDeviceIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_select_device_with_option_group);
        // The order matters: initData writes to views found in initView, initListener needs the
        // adapter built in initData, and the fetch needs the adapter to exist before results
        // arrive.
        initView();
        initData();
        initListener();
        getServerDeviceGroup();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mRvDeviceList = findViewById(R.id.rv_device_list);
        mCbAllSelectStatus = findViewById(R.id.cb_all_select_status);
        mTvAllSelect = findViewById(R.id.tv_all_select);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvSelectDeviceGroup = findViewById(R.id.tv_select_device_group);
    }

    private void initData() {
        mCurrentOperateType = getIntent().getIntExtra("operate_type", BATCH_STARTUP_ELFIN);
        initConfirmButtonText();
        mAllCloudDeviceInfoList = new ArrayList<>();
        mCloudDeviceInfoList = new ArrayList<>();
        // The adapter receives the shown list itself, so later in-place changes to
        // mCloudDeviceInfoList are what it displays.
        mAdapter = new CMDeviceManagerAdapter(mCloudDeviceInfoList);
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRvDeviceList.setAdapter(mAdapter);
    }

    private void initConfirmButtonText() {
        // An unknown type leaves the button with its layout text.
        switch (mCurrentOperateType) {
            case BATCH_STARTUP_ELFIN:
                mTvConfirm.setText(R.string.bulk_start);
                break;
            case BATCH_STOP_ELFIN:
                mTvConfirm.setText(R.string.bulk_stop);
                break;
            case BATCH_STARTUP_DEVICE:
                mTvConfirm.setText(R.string.service_bulk_restart);
                break;
            case BATCH_RESET_DEVICE:
                mTvConfirm.setText(R.string.bulk_reset);
                break;
            default:
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            dealWithItemClickEvent(position);
        });
        mIvBack.setOnClickListener(this);
        mCbAllSelectStatus.setOnClickListener(this);
        // The adapter reports whether every shown device is selected plus the selected ids, e.g. 3
        // of 5 selected leaves the checkbox unchecked and formats 3 into the counter label.
        mAdapter.setListener((isAllSelect, deviceIdList) -> {
            mSelectDeviceIdList = deviceIdList;
            mCbAllSelectStatus.setChecked(isAllSelect);
            mTvAllSelect.setText(String.format(getString(R.string.already_select_blank_item), deviceIdList.size()));
        });
        mTvConfirm.setOnClickListener(this);
        mTvSelectDeviceGroup.setOnClickListener(this);
    }

    private void getServerDeviceGroup() {
        OkHttpHelper.getInstance().getDeviceGroupList(this, AppSPUtils.getInstance().getUserId(), true, new NetDataCallback<List<CMDeviceGroup>>() {
            @Override
            public void onSuccess(List<CMDeviceGroup> data) {
                // A null or empty group list goes to the failure path and the device list is never
                // requested, so the page stays empty.
                if (data != null && data.size() > 0) {
                    mCMDeviceGroupList = data;
                    getServerDeviceList();
                } else {
                    afterGetServerDataFailure();
                }
            }

            @Override
            public void onFail(int code, String message) {
                afterGetServerDataFailure();
            }
        });
    }

    /**
     * 获取服务器设备列表
     */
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
     * 获取服务器数据之后的操作
     */
    private void afterGetServerDataSuccess(List<CloudDeviceInfo> data) {
        mAllCloudDeviceInfoList = data;
        // A null or empty response leaves the shown list as it was; otherwise -1 shows every
        // device.
        if (mAllCloudDeviceInfoList != null && mAllCloudDeviceInfoList.size() > 0) {
            matchGroupOperate(-1L);
        }
    }

    /**
     * 获取服务器数据失败的操作
     */
    private void afterGetServerDataFailure() {
    }

    /**
     * 处理全选还是取消全选的流程
     */
    private void dealWithAllSelectStatus(boolean isAllSelect) {
        // Only shown devices get the flag, so devices hidden by the current group filter keep
        // their earlier selection; with 4 shown and select-all on, the label reads 4.
        if (mCloudDeviceInfoList != null && mCloudDeviceInfoList.size() > 0) {
            for (CloudDeviceInfo cloudDeviceInfo : mCloudDeviceInfoList) {
                cloudDeviceInfo.isSelect = isAllSelect;
            }
            mAdapter.notifyDataSetChanged();
            mCbAllSelectStatus.setChecked(isAllSelect);
            int i = isAllSelect ? (mCloudDeviceInfoList.size()) : 0;
            mTvAllSelect.setText(String.format(getString(R.string.already_select_blank_item), i));
        }
    }

    /**
     * 选择设备分组弹出框
     */
    private void selectDeviceGroupOperate() {
        CMSelectDeviceWithOptionGroupDialog cmSelectDeviceWithOptionGroupDialog = new CMSelectDeviceWithOptionGroupDialog(this);
        // Picking a group renames the filter label and refilters the shown list by that group's
        // id.
        cmSelectDeviceWithOptionGroupDialog.setListener(deviceGroup -> {
            mTvSelectDeviceGroup.setText(deviceGroup.getGroupName());
            matchGroupOperate(deviceGroup.getGroupId());
        });
        // A new dialog is built on each tap, and it is shown only when it is not already showing.
        if (!cmSelectDeviceWithOptionGroupDialog.isShowing()) {
            cmSelectDeviceWithOptionGroupDialog.show();
        }
    }

    /**
     * 根据分组id来匹配所有的设备中属于这一分组的设备，并设置到界面中来，-1表示全部设备
     */
    private void matchGroupOperate(long groupId) {
        // Clears the shown list, then adds each device whose group id matches, or every device for
        // -1; e.g. for groupId 7 over devices in groups 7, 7 and 3, two are shown. Since flags
        // live on the device objects, earlier selections reappear when a group is shown again.
        if (mAllCloudDeviceInfoList != null && mAllCloudDeviceInfoList.size() > 0) {
            mCloudDeviceInfoList.clear();
            for (CloudDeviceInfo cloudDeviceInfo : mAllCloudDeviceInfoList) {
                if (cloudDeviceInfo.getGroupId() == groupId || -1 == groupId) {
                    mCloudDeviceInfoList.add(cloudDeviceInfo);
                }
            }
            mAdapter.setNewData(mCloudDeviceInfoList);
        }
    }

    /**
     * 判断点击确定按钮时需要处理的操作
     */
    private void confirmJudgeOperate() {
        // Collects only from the shown list, so selected devices outside the current group filter
        // are not included.
        List<CloudDeviceInfo> selectList = new ArrayList<>();
        if (mCloudDeviceInfoList != null && mCloudDeviceInfoList.size() > 0) {
            for (CloudDeviceInfo cloudDeviceInfo : mCloudDeviceInfoList) {
                if (cloudDeviceInfo.isSelect) {
                    selectList.add(cloudDeviceInfo);
                }
            }
        }
        if (selectList.size() == 0) {
            ToastUtils.showToastShort(this, "请选择设备！");
        } else {
            // Only the restart and reset types open a confirmation dialog, and the batch runs only
            // when the user confirms.
            if (mCurrentOperateType == BATCH_STARTUP_DEVICE) {
                String title = getString(R.string.tip);
                String message = getString(R.string.pop_restart_tip);
                SLAlertDialog.showCommonDialog(this, title, message, confirmed -> {
                    if (confirmed) {
                        batchStartupDevice(selectList);
                    }
                });
            } else if (mCurrentOperateType == BATCH_RESET_DEVICE) {
                String title = getString(R.string.tip);
                String message = getString(R.string.pop_reset_tip);
                SLAlertDialog.showCommonDialog(this, title, message, confirmed -> {
                    if (confirmed) {
                        batchResetDevice(selectList);
                    }
                });
            }
        }
    }

    /**
     * 从选择好的设备列表中去挨个重启选中的设备，通过ddy的orderId来重启
     */
    private void batchStartupDevice(List<CloudDeviceInfo> selectList) {
        // Sends one reboot request per device without waiting for any reply; the callbacks only
        // log.
        for (CloudDeviceInfo cloudDeviceInfo : selectList) {
            DdyOrderHelper.getInstance().requestOrderReboot(cloudDeviceInfo.getDdyunDeviceOrderId(), Constants.UCID, cloudDeviceInfo.getDeviceToken(), null, new DdyOrderContract.Callback() {
                @Override
                public void onSuccess(Object data) {
                    SlLog.i(TAG, "batchStartupDevice onSuccess --> ");
                }

                @Override
                public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String message) {
                    SlLog.i(TAG, "batchStartupDevice onFail --> s=" + message);
                }
            });
        }
        // The toast, the event and finish run right after the requests are sent, before any
        // callback result is known.
        ToastUtils.showToastShort(this, "批量重启设备操作成功！");
        EventBus.getDefault().post(new DDYEvent.CMDeviceGroupEvent(3000));
        finish();
    }

    /**
     * 从选择好的设备列表中去逐一恢复出厂选中的设备，通过ddy的orderId进行操作
     */
    private void batchResetDevice(List<CloudDeviceInfo> selectList) {
        for (CloudDeviceInfo cloudDeviceInfo : selectList) {
            // Sends one factory-reset request per device without waiting; the callbacks do nothing
            // with the result.
            DdyOrderHelper.getInstance().requestOrderReset(cloudDeviceInfo.getDdyunDeviceOrderId(), Constants.UCID, cloudDeviceInfo.getDeviceToken(), null, new DdyOrderContract.Callback() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String message) {

                }
            });
        }
        // As with restart, the success toast, the event with code 3000 and finish follow
        // immediately after sending.
        ToastUtils.showToastShort(this, "批量恢复出厂操作成功！");
        EventBus.getDefault().post(new DDYEvent.CMDeviceGroupEvent(3000));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The type should be one of the BATCH_ constants, since initData reads it back as operate_type
     * to choose the button text and the action.
     */
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, CMSelectDeviceWithOptionGroupActivity.class);
        intent.putExtra("operate_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy it cancels the request with this URL tag so no late response lands on a
        // finished page.
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://cloudphoneapi.example/UserDevice/GetDeviceGroupList"});
        // Drops every pending message and callback so none reach the handler after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_all_select_status:
                // At click time the checkbox has already toggled, so isChecked passes the new
                // select-all state.
                dealWithAllSelectStatus(mCbAllSelectStatus.isChecked());
                break;
            case R.id.tv_confirm:
                confirmJudgeOperate();
                break;
            case R.id.tv_select_device_group:
                selectDeviceGroupOperate();
                break;
            default:
        }
    }

    /**
     * handler处理类
     */
    private class MyHandler extends Handler {
        /**
         * A weak reference keeps the handler from holding the activity alive.
         */
        private WeakReference<CMSelectDeviceWithOptionGroupActivity> weakReference;

        public MyHandler(CMSelectDeviceWithOptionGroupActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
