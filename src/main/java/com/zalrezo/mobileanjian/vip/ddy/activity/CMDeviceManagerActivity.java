/*
 * Lists the user's cloud phone devices with per-row and select-all checkboxes, then moves the
 * chosen devices into an existing group or creates a new one. The list fetch and the save call
 * share one flag, mCanSubmit, so only one of them runs at a time. onStop cancels a pending list
 * fetch and marks it for reload, and onResume then performs that reload. Selection lives in the
 * isSelect flag of each CloudDeviceInfo in the list given to the adapter, and the move request is
 * built from those flags. After a successful save the screen shows a toast, then after 300 ms
 * posts DDYEvent.CMDeviceGroupEvent and finishes.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CMDeviceManagerAdapter;
import com.zalrezo.mobileanjian.vip.ddy.dialog.CMMoveGroupDialog;
import com.zalrezo.mobileanjian.vip.ddy.entity.CMBaseResult;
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
 * 描述：云手机设备管理界面
 */

public class CMDeviceManagerActivity extends FragmentActivity implements View.OnClickListener {
    protected static final String TAG = CMDeviceManagerActivity.class.getSimpleName();
    //返回键
    private ImageView mIvBack;
    private RecyclerView mRvDeviceList;
    private CheckBox mCbAllSelectStatus;
    private TextView mTvAllSelect;
    private LinearLayout mLlMoveGroup;

    private CMDeviceManagerAdapter mAdapter;
    //所有设备集合
    private List<CloudDeviceInfo> mCloudDeviceInfoList;
    //被选中设备ID集合
    private List<Long> mSelectDeviceIdList;

    //接口调用防抖
    private boolean mCanSubmit = true;
    //设备列表请求是否进行中
    private boolean mListPending = false;
    //设备列表请求被取消后需要重新获取
    private boolean mReloadList = false;
    /**
     * Used to run the post-save event and finish after a 300 ms delay.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static nested Handler holding only a WeakReference to the activity, so this class does not
     * keep the activity reachable by itself.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CMDeviceManagerActivity> mWeakReference;

        private MyHandler(CMDeviceManagerActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_device_manager);
        initView();
        initData();
        initListener();

        getServerData();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mRvDeviceList = findViewById(R.id.rv_device_list);
        mCbAllSelectStatus = findViewById(R.id.cb_all_select_status);
        mTvAllSelect = findViewById(R.id.tv_all_select);
        mLlMoveGroup = findViewById(R.id.ll_move_group);
    }

    private void initData() {
        mCloudDeviceInfoList = new ArrayList<>();
        mAdapter = new CMDeviceManagerAdapter(mCloudDeviceInfoList);
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRvDeviceList.setAdapter(mAdapter);
    }

    private void initListener() {
        //item的点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> dealWithItemClickEvent(position));

        mIvBack.setOnClickListener(this);
        mCbAllSelectStatus.setOnClickListener(this);
        // The adapter reports the select-all state and the selected IDs; the label takes the list
        // size, e.g. an ID list of size 2 shows 2.
        mAdapter.setListener((isAllSelect, deviceIdList) -> {
            mSelectDeviceIdList = deviceIdList;
            mCbAllSelectStatus.setChecked(isAllSelect);
            mTvAllSelect.setText(String.format(getString(R.string.already_select_blank_item), deviceIdList.size()));
        });
        mLlMoveGroup.setOnClickListener(this);
    }

    /**
     * 从服务器获取设备数据
     */
    private void getServerData() {
        SlLog.i(TAG,"getServerData --> ");
        // If a save or another fetch already holds the flag, this call is dropped silently;
        // nothing queues it.
        if (mCanSubmit){
            mCanSubmit = false;
            // mListPending marks that the running request is the list fetch, so onStop can tell it
            // apart from a save that holds mCanSubmit.
            mListPending = true;
            OkHttpHelper.getInstance().getDeviceList(this, AppSPUtils.getInstance().getUserId(), true, new NetDataCallback<List<CloudDeviceInfo>>() {
                @Override
                public void onSuccess(List<CloudDeviceInfo> data) {
                    SlLog.i(TAG,"onSuccess --> ");
                    // Both flags are released in success and failure alike.
                    mCanSubmit = true;
                    mListPending = false;
                    afterGetServerDataSuccess(data);
                }

                @Override
                public void onFail(int code, String message) {
                    SlLog.i(TAG,"onFail --> ");
                    mCanSubmit = true;
                    mListPending = false;
                    afterGetServerDataFailure();
                }
            });
        }
    }

    /**
     * 处理item点击事件
     */
    private void dealWithItemClickEvent(int position) {

    }

    /**
     * 从服务器获取到设备数据后处理
     */
    private void afterGetServerDataSuccess(List<CloudDeviceInfo> data) {
        // Replaces the field with the server's list and gives that same object to the adapter, so
        // the isSelect flags set on this screen are the ones the rows show.
        mCloudDeviceInfoList = data;
        mAdapter.setNewData(mCloudDeviceInfoList);
    }

    /**
     * 从服务器获取到设备数据失败后处理
     */
    private void afterGetServerDataFailure() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A list fetch cancelled in onStop is retried once here; the flag is cleared first so a
        // later resume does not fetch again.
        if (mReloadList) {
            mReloadList = false;
            getServerData();
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CMDeviceManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a pending list fetch is flagged. The flags are reset before cancelling so that the
        // retry in onResume passes the mCanSubmit check.
        if (mListPending) {
            mListPending = false;
            mCanSubmit = true;
            mReloadList = true;
        }
        // Cancels in-flight requests tagged with the device-list endpoint.
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://cloudphoneapi.example/UserDevice/GetDeviceList"});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_move_group:
                showMoveGroupDialog();
                break;
            case R.id.cb_all_select_status:
                // A CheckBox has already toggled when its click listener runs, so isChecked()
                // returns the new state.
                dealWithAllSelectStatus(mCbAllSelectStatus.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * 当全选状态改变时处理全选/反选
     */
    private void dealWithAllSelectStatus(boolean isAllSelect) {
        //有设备数据时才处理
        if (mCloudDeviceInfoList != null && mCloudDeviceInfoList.size() > 0) {
            // With no devices, the loop and the label update are skipped, and the checkbox keeps
            // the state the click gave it.
            for (CloudDeviceInfo cloudDeviceInfo : mCloudDeviceInfoList) {
                cloudDeviceInfo.isSelect = isAllSelect;
            }
            //刷新RecyclerView
            mAdapter.notifyDataSetChanged();
            mCbAllSelectStatus.setChecked(isAllSelect);

            // The count is all or nothing: with 5 devices, checking shows 5 and unchecking shows
            // 0.
            int i = 0;
            if (isAllSelect) {
                i = mCloudDeviceInfoList.size();
            } else {
                i = 0;
            }
            mTvAllSelect.setText(String.format(getString(R.string.already_select_blank_item), i));
        }
    }

    /**
     * 移动到其他分组
     */
    private void showMoveGroupDialog() {
        CMMoveGroupDialog moveGroupDialog = new CMMoveGroupDialog(this);
        // A null result means create a new group; a CMDeviceGroup is the target for the move.
        moveGroupDialog.setListener(deviceGroup -> {
            if (deviceGroup == null) {
                //创建新分组
                createNewGroup();
            } else {
                //移动到已有分组
                moveGroupJudgeOperate(deviceGroup);
            }
        });
        if (moveGroupDialog != null && !moveGroupDialog.isShowing()) {
            moveGroupDialog.show();
        }
    }

    private void createNewGroup() {
        //创建分组
        SLAlertDialog.showCreateNewOrEditGroupDialog(this, getString(R.string.index_apply_create_new_group), null, (confirmed, bundle) -> {
            if (confirmed) {
                String deviceGroupName = bundle.getString("device_group_name");
                // Type 1 with group ID -1 and no device IDs, the same create request
                // CMDeviceGroupActivity sends; the devices selected here are not moved by it.
                saveDeviceGroupOperate(1, -1, deviceGroupName, null);
            }
        });
    }

    private void moveGroupJudgeOperate(CMDeviceGroup deviceGroup) {
        //移动到已有分组 需要判断是否选中设备了
        List<Long> deviceIdList = new ArrayList<>();
        // Collects IDs from the isSelect flags; e.g. devices 11, 12 and 13 with the first and last
        // selected give [11, 13].
        for (CloudDeviceInfo cloudDeviceInfo : mCloudDeviceInfoList) {
            if (cloudDeviceInfo.isSelect) {
                deviceIdList.add(cloudDeviceInfo.getDeviceId());
            }
        }

        if (deviceIdList.size() == 0) {
            // With nothing selected, no request is sent; only a toast is shown.
            ToastUtils.showToastShort(this, "请选择设备");
        } else {
            //已经选择了设备 走移动分组操作
            saveDeviceGroupOperate(4, deviceGroup.getGroupId(), deviceGroup.getGroupName(), deviceIdList);
        }
    }

    /**
     * 保存分组操作 1表示创建新分组 4表示移动分组
     */
    private void saveDeviceGroupOperate(final int type, long groupId, String deviceGroupName, List<Long> deviceIds) {
        // Shares mCanSubmit with getServerData, so a save is dropped while the list is still
        // loading.
        if (mCanSubmit) {
            mCanSubmit = false;
            OkHttpHelper.getInstance().saveDeviceGroup(this, AppSPUtils.getInstance().getUserId(), groupId, type,
                    deviceGroupName, deviceIds, true, new NetDataCallback<CMBaseResult>() {
                        @Override
                        public void onSuccess(CMBaseResult data) {
                            mCanSubmit = true;
                            String message = data.getMessage();
                            // Create and move both show a local success string; any other type
                            // would show the server message.
                            if (type == 4) {
                                message = getString(R.string.movie_group_success);
                            } else if (type == 1) {
                                message = getString(R.string.create_device_group_success);
                            }
                            ToastUtils.showToastShort(CMDeviceManagerActivity.this, message);
                            //发送通知给设备分组界面刷新数据
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new DDYEvent.CMDeviceGroupEvent());
                                    finish();
                                }
                            }, 300);
                        }

                        @Override
                        public void onFail(int code, String message) {
                            // On failure the screen stays open and the selection is kept, so the
                            // action can be tried again.
                            mCanSubmit = true;
                            ToastUtils.showToastShort(CMDeviceManagerActivity.this, message);
                        }
                    });
        }
    }
}
