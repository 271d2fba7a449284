/*
 * Loads the device groups for the stored user ID into a list and shows them below a header row
 * that opens the create dialog; each row can be renamed or deleted. Every change goes through
 * saveDeviceGroupOperate, which sends a type code to the server: 1 to create, 2 to rename, 3 to
 * delete. After a successful create the whole list is fetched again. Rename and delete instead
 * patch the local list at the row stored in mHistoryItemPosition. The list is also fetched again,
 * with isShowDialog false, whenever a DDYEvent.CMDeviceGroupEvent arrives on the main thread,
 * which CMDeviceManagerActivity posts after its saves.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CMDeviceGroupAdapter;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.CMBaseResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceGroup;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;
import com.zalrezo.mobileanjian.vip.ddy.widget.SLAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：云手机设备分组界面
 */

public class CMDeviceGroupActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = CMDeviceGroupActivity.class.getSimpleName();
    //返回键
    private ImageView mIvBack;
    //移动到其他分组
    private TextView mTvMoveGroup;
    private RecyclerView mRvDeviceGroupList;

    private CMDeviceGroupAdapter mAdapter;
    /**
     * Backing list handed to mAdapter by reference; it is only changed in place (clear, addAll,
     * remove), so the adapter keeps reading this same object.
     */
    private List<CMDeviceGroup> mCMDeviceGroupList;
    /**
     * Data index of the row whose edit or delete icon was last tapped; the asynchronous rename and
     * delete success callbacks read it, so it must be set before that row's dialog opens.
     */
    private int mHistoryItemPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_device_group);
        initView();
        initData();
        initListener();

        //尝试从服务器获取设备分组数据
        getServerDeviceGroup(true);
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvMoveGroup = findViewById(R.id.tv_move_group);
        mRvDeviceGroupList = findViewById(R.id.rv_device_group_list);
    }

    private void initData() {
        mCMDeviceGroupList = new ArrayList<>();
        View headerView = initHeaderView();

        mAdapter = new CMDeviceGroupAdapter(mCMDeviceGroupList);
        mAdapter.addHeaderView(headerView);
        mRvDeviceGroupList.setLayoutManager(new LinearLayoutManager(this));
        mRvDeviceGroupList.setAdapter(mAdapter);

        // Paired with unregister in onDestroy; without it reGetServerData would never be called.
        EventBus.getDefault().register(this);
    }

    private View initHeaderView() {
        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets layout
        // params without being added to that parent.
        View headerView = LayoutInflater.from(this).inflate(R.layout.cm_device_group_adapter_header, (ViewGroup) mRvDeviceGroupList.getParent(), false);
        // Type 1 with a null group opens the dialog in create mode with no name filled in.
        headerView.findViewById(R.id.ll_create_groups).setOnClickListener(v -> showCreateNewOrEditGroupDialog(1, null));
        return headerView;
    }

    private void initListener() {
        //item的点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> dealWithItemClickEvent(view, position));

        mIvBack.setOnClickListener(this);
        mTvMoveGroup.setOnClickListener(this);
    }

    /**
     * 从服务器获取设备分组数据
     */
    private void getServerDeviceGroup(boolean isShowDialog) {
        // isShowDialog is passed straight through: true from onCreate, false from reGetServerData.
        OkHttpHelper.getInstance().getDeviceGroupList(this, AppSPUtils.getInstance().getUserId(), isShowDialog, new NetDataCallback<List<CMDeviceGroup>>() {
            @Override
            public void onSuccess(List<CMDeviceGroup> data) {
                afterGetServerDataSuccess(data);
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showToastShort(CMDeviceGroupActivity.this, message);
            }
        });
    }

    /**
     * 处理item点击事件
     */
    private void dealWithItemClickEvent(View view, int position) {
        // Stored first, because the success callback runs later. The position is used directly as
        // an index into mCMDeviceGroupList, with no header offset.
        mHistoryItemPosition = position;
        CMDeviceGroup deviceGroup = mCMDeviceGroupList.get(position);
        switch (view.getId()) {
            case R.id.iv_edit:
                showCreateNewOrEditGroupDialog(2, deviceGroup);
                break;
            case R.id.iv_delete:
                showDeleteGroupDialog(deviceGroup.getGroupId());
                break;
            default:
                break;
        }
    }

    /**
     * 从服务器获取到设备分组数据后处理
     */
    private void afterGetServerDataSuccess(List<CMDeviceGroup> data) {
        // A null or empty response leaves the current list and display unchanged rather than
        // clearing them.
        if (data != null && data.size() > 0) {
            mCMDeviceGroupList.clear();
            mCMDeviceGroupList.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建新分组/编辑分组名称
     *
     * @param type        1表示创建新分组  2表示编辑分组名称
     * @param deviceGroup 要编辑的分组对象
     */
    private void showCreateNewOrEditGroupDialog(int type, CMDeviceGroup deviceGroup) {
        String title = null;
        String msg = null;

        if (type == 1) {
            title = getString(R.string.index_apply_create_new_group);
        } else {
            title = getString(R.string.pop_title_edit_groups_name);
            // In edit mode the dialog is pre-filled with the current name, so deviceGroup must be
            // non-null here.
            msg = deviceGroup.getGroupName();
        }
        SLAlertDialog.showCreateNewOrEditGroupDialog(this, title, msg, (confirmed, bundle) -> {
            if (confirmed) {
                //当type=1表示创建分组 不需要分组ID  type=2表示要编辑分组名称 需要分组ID
                long groupId = deviceGroup == null ? -1 : deviceGroup.getGroupId();
                // The entered name comes back in the result bundle under the key
                // device_group_name.
                String deviceGroupName = bundle.getString("device_group_name");
                saveDeviceGroupOperate(type, groupId, deviceGroupName, null);
            }
        });
    }

    /**
     * 保存设备分组到服务器操作
     *
     * @param type            类型 1表示创建新分组 2表示编辑分组名称 3表示删除分组
     * @param groupId         编辑/删除分组时传递该分组ID  如果是创建新分组则传-1
     * @param deviceGroupName 创建新分组名称/编辑的新分组名称
     * @param deviceIds       移动分组时传递的设备ID集合
     */
    private void saveDeviceGroupOperate(final int type, long groupId, String deviceGroupName, List<Long> deviceIds) {
        // On failure only the server message is toasted, and the local list stays as it was.
        OkHttpHelper.getInstance().saveDeviceGroup(this, AppSPUtils.getInstance().getUserId(), groupId, type,
                deviceGroupName, deviceIds, true, new NetDataCallback<CMBaseResult>() {
                    @Override
                    public void onSuccess(CMBaseResult data) {
                        // The server message is only kept for an unknown type; types 1 to 3
                        // replace it with a local string.
                        String message = data.getMessage();
                        if (type == 1) {
                            // A create adds no local row, so the whole list is fetched again, with
                            // isShowDialog true.
                            getServerDeviceGroup(true);
                            message = getString(R.string.create_device_group_success);
                        } else if (type == 2) {
                            // Rename and delete patch the local list at mHistoryItemPosition
                            // instead of fetching again.
                            editItemSuccess(mHistoryItemPosition, deviceGroupName);
                            message = getString(R.string.edit_group_name_create_success);
                        } else if (type == 3) {
                            deleteItemSuccess(mHistoryItemPosition);
                            message = getString(R.string.delete_device_group_success);
                        }
                        ToastUtils.showToastShort(CMDeviceGroupActivity.this, message);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showToastShort(CMDeviceGroupActivity.this, message);
                    }
                });
    }

    /**
     * 编辑item成功之后更新列表
     */
    private void editItemSuccess(int position, String deviceGroupName) {
        CMDeviceGroup deviceGroup = mCMDeviceGroupList.get(position);
        deviceGroup.setGroupName(deviceGroupName);
        // Adapter positions include header rows; with one header, data index 2 becomes adapter
        // position 3.
        int realPosition = mHistoryItemPosition + mAdapter.getHeaderLayoutCount();
        mAdapter.notifyItemChanged(realPosition);
    }

    /**
     * 从集合中移除itemPosition的对象同时刷新列表
     */
    private void deleteItemSuccess(int position) {
        // The item is removed from the shared list first, so the adapter's count already matches
        // when notifyItemRemoved runs.
        mCMDeviceGroupList.remove(position);
        int realPosition = mHistoryItemPosition + mAdapter.getHeaderLayoutCount();
        mAdapter.notifyItemRemoved(realPosition);
    }

    /**
     * 移除分组对话框
     */
    private void showDeleteGroupDialog(long groupId) {
        SLAlertDialog.showCommonDialog(this, R.string.pop_delete_group_title, R.string.pop_delete_group_text, confirmed -> {
            if (confirmed) {
                saveDeviceGroupOperate(3, groupId, null, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CMDeviceGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels in-flight requests tagged with the index endpoint once the screen stops; no
        // reload flag is set here.
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://cloudphoneapi.example/App/Index"});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_move_group:
                //跳转到移动分组设备列表界面
                CMDeviceManagerActivity.actionStart(this);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reGetServerData(DDYEvent.CMDeviceGroupEvent event) {
        //重新从服务器获取设备分组数据
        getServerDeviceGroup(false);
    }
}
