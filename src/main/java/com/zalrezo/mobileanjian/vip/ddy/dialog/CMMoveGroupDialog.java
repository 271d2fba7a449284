/*
 * Shows a bottom-anchored dialog listing the user's device groups as move targets, with a header
 * row for creating a new group. onCreate sizes the window and builds the adapter over an initially
 * empty list with the header attached. It then wires clicks and fetches the groups; a non-empty
 * reply replaces the list contents. Choosing a group passes it to the listener, and choosing the
 * header passes null so the listener can tell "create new group" apart; either path closes the
 * dialog, as does the cancel button.
 */
package com.zalrezo.mobileanjian.vip.ddy.dialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CMMoveGroupDialogAdapter;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseDialog;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceGroup;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.util.AppDeviceUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CMMoveGroupDialog extends BaseDialog {

    private Context mContext;

    private RecyclerView mRvDeviceGroupList;

    private List<CMDeviceGroup> mCMDeviceGroupList;

    private CMMoveGroupDialogAdapter mAdapter;

    private OnItemClickListener mListener;

    public CMMoveGroupDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_dialog_move_group);
        initView();
        initData();
        initListener();
        getServerDeviceGroup();
    }

    private void initView() {
        mRvDeviceGroupList = (RecyclerView) findViewById(R.id.rv_device_group_list);
    }

    private void initData() {
        //设置窗口尺寸与位置
        Point resolution = AppDeviceUtils.getResolution(getContext());
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = resolution.x;
        // The window is full width, three fifths of the screen height and pinned to the bottom; a
        // 720x1280 screen gives a 720x768 window.
        p.height = resolution.y * 3 / 5;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);//点击外部关闭界面

        // The list starts empty, and the adapter holds this same list, so the clear and addAll in
        // the success handler show up after notifyDataSetChanged.
        mCMDeviceGroupList = new ArrayList<>();

        mAdapter = new CMMoveGroupDialogAdapter(mCMDeviceGroupList);
        // The create-new-group action lives in this header rather than in a list entry, so no
        // CMDeviceGroup stands behind it.
        mAdapter.addHeaderView(initHeaderView());
        mRvDeviceGroupList.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 1, R.color.unfocused_color, 1);
        mRvDeviceGroupList.addItemDecoration(itemDecoration);
        mRvDeviceGroupList.setAdapter(mAdapter);
    }

    private void initListener() {
        // A selection is driven by child-view clicks that the adapter reports, not by whole-row
        // item clicks.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> dealWithItemClickEvent(position));
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private View initHeaderView() {

        // The header is inflated against the RecyclerView's parent with attachToRoot false, so
        // layout params resolve without adding the view there.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.cm_move_group_dialog_adapter_header, (ViewGroup) mRvDeviceGroupList.getParent(), false);

        view.findViewById(R.id.tv_header_view_create_new_group).setOnClickListener(v -> createNewGroup());
        return view;
    }

    private void getServerDeviceGroup() {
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

        // A null or empty reply keeps whatever is currently listed; only a non-empty reply
        // replaces it.
        if (null != data && data.size() > 0) {
            mCMDeviceGroupList.clear();
            mCMDeviceGroupList.addAll( data);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void dealWithItemClickEvent(int position) {
        CMDeviceGroup deviceGroup = mCMDeviceGroupList.get(position);

        // Without a listener the tap only closes the dialog.
        if (null != mListener) {
            mListener.onItemClick(deviceGroup);
        }

        dismiss();
    }

    /**
     * Null is the signal for the create-new-group action, so listeners must handle a null group.
     */
    private void createNewGroup() {
        if (null != mListener) {
            mListener.onItemClick(null);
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
     * Receives the chosen target group, or null when the create-new-group header was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(CMDeviceGroup deviceGroup);
    }


}
