/*
 * Shows a top-anchored dialog for picking a device group, with an "all" entry (id -1) first and
 * the user's groups from the server after it. onCreate sizes the window, seeds the list, wires
 * clicks and then requests the groups. A non-empty reply is appended to the seeded list and handed
 * back to the adapter. Tapping a group reports it to the listener and closes the dialog, while
 * tapping the outer container only closes it.
 */
package com.zalrezo.mobileanjian.vip.ddy.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CMDeviceListDialogAdapter;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseDialog;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceGroup;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.util.AppDeviceUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CMSelectDeviceWithOptionGroupDialog extends  BaseDialog{

    private Context mContext;

    private LinearLayout mLlContainer;

    private RecyclerView mRvDeviceGroupList;

    private List<CMDeviceGroup> mCMDeviceGroupList;

    private CMDeviceListDialogAdapter mAdapter;

    private OnItemClickListener mListener;

    public CMSelectDeviceWithOptionGroupDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        this.mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_dialog_select_device_with_option_group);
        initView();
        initData();
        initListener();
        getServerDeviceGroup();
    }

    private void initView() {
        mLlContainer = (LinearLayout) findViewById(R.id.ll_container);
        mRvDeviceGroupList = (RecyclerView) findViewById(R.id.rv_device_group_list);
    }

    private void initData() {

        //设置窗口尺寸与位置
        Point resolution = AppDeviceUtils.getResolution(getContext());
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width=resolution.x;
        // Width equals the screen width and height is three fifths of the screen height using
        // integer division; for example, 1920 * 3 / 5 = 1152.
        p.height=resolution.y*3/5;
        p.gravity= Gravity.TOP;
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);//点击外部关闭界面


        mCMDeviceGroupList = new ArrayList<>();


        // Id -1 marks the "all" choice, which is passed to the listener like any other group.
        mCMDeviceGroupList.add(new CMDeviceGroup(getContext().getResources().getString(R.string.index_head_all), -1L));

        mAdapter = new CMDeviceListDialogAdapter(mCMDeviceGroupList);
        mRvDeviceGroupList.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 1, R.color.unfocused_color, 1);
        mRvDeviceGroupList.addItemDecoration(itemDecoration);
        mRvDeviceGroupList.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> dealWithItemClickEvent(position));
        // Tapping inside the container but outside the list closes the dialog without a selection.
        mLlContainer.setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
    }

    private void getServerDeviceGroup() {
        // A failure is ignored, which leaves just the "all" entry.
        OkHttpHelper.getInstance().getDeviceGroupList(mContext,AppSPUtils.getInstance().getUserId(), false, new NetDataCallback<List<CMDeviceGroup>>() {
            @Override
            public void onSuccess(List<CMDeviceGroup> data) {
                afterGetServerDataSuccess(data);
            }

            @Override
            public void onFail(int code, String message) {

            }

        });
    }

    private void afterGetServerDataSuccess(List<CMDeviceGroup> data) {
        if(null!=data&&data.size()>0){
            //服务器返回数据，不影响默认添加的”全部“分组
            mCMDeviceGroupList.addAll( data);
            // The adapter is given back the same list instance to refresh the displayed rows.
            mAdapter.setNewData(mCMDeviceGroupList);
        }
    }

    private void dealWithItemClickEvent(int position) {
        CMDeviceGroup deviceGroup = mCMDeviceGroupList.get(position);
        // An entry with id -2 is never reported to the listener; this list seeds no such entry, so
        // only a server group with that id would be skipped, though the dialog still closes.
        if (-2 != deviceGroup.getGroupId()) {
            if (null != mListener) {
                mListener.onItemClick(deviceGroup);
            }
        }
        dismiss();
    }

    public OnItemClickListener getListener() {
        return mListener;
    }

    public void setListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the picked group, including the "all" entry with id -1.
     */
    public interface OnItemClickListener {
        void onItemClick(CMDeviceGroup deviceGroup);
    }

}
