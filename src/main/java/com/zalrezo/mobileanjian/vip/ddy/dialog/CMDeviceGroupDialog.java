/*
 * Shows a top-anchored list dialog for choosing one of the user's device groups. onCreate inflates
 * the layout, sizes the window, and seeds the list with an "all" entry (id -1) and a
 * group-management entry (id -2). It then wires clicks and requests the user's groups from the
 * server; a successful non-empty reply is spliced in between the two seeded entries. A click on
 * the management entry opens the group management screen, any other entry goes to the listener set
 * with setListener, and every item click closes the dialog.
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
import com.zalrezo.mobileanjian.vip.ddy.activity.CMDeviceGroupActivity;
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

/**
 * <p/>
 * 这里只是用于选择个人拥有的分组
 */
public class CMDeviceGroupDialog extends BaseDialog {

    private Context mContext;

    private LinearLayout mLlContainer;

    private RecyclerView mRvDeviceGroupList;

    private List<CMDeviceGroup> mCMDeviceGroupList;

    private CMDeviceListDialogAdapter mAdapter;

    private OnItemClickListener mListener;

    public CMDeviceGroupDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_dialog_device_group);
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
        // The window spans the full screen width and three fifths of its height; a 1080x1920
        // resolution gives a 1080x1152 window pinned to the top.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width=resolution.x;
        p.height=resolution.y*3/5;
        p.gravity= Gravity.TOP;
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);//点击外部关闭界面


        // The adapter is built on this same list, so later inserts only need a notify call to
        // appear.
        mCMDeviceGroupList = new ArrayList<>();

        //添加“全部”与分组管理项
        mCMDeviceGroupList.add(new CMDeviceGroup(getContext().getResources().getString(R.string.index_head_all), -1L));
        // Id -2 marks the management entry; dealWithItemClickEvent checks this id to route the
        // click to the management screen instead of the listener.
        mCMDeviceGroupList.add(new CMDeviceGroup(getContext().getResources().getString(R.string.ddy_head_nav_group), -2L));

        mAdapter = new CMDeviceListDialogAdapter(mCMDeviceGroupList);
        mRvDeviceGroupList.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 1, R.color.unfocused_color, 1);
        mRvDeviceGroupList.addItemDecoration(itemDecoration);
        mRvDeviceGroupList.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> dealWithItemClickEvent(position));
        // Tapping the outer container closes the dialog with no selection, like a tap outside the
        // list.
        mLlContainer.setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
    }

    /**
     * The fail callback is empty, so on error only the two seeded entries stay listed.
     */
    private void getServerDeviceGroup() {
        OkHttpHelper.getInstance().getDeviceGroupList(mContext, AppSPUtils.getInstance().getUserId(), false, new NetDataCallback<List<CMDeviceGroup>>() {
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
            mCMDeviceGroupList.addAll(1, data);

            mAdapter.notifyDataSetChanged();
        }
    }

    private void dealWithItemClickEvent(int position) {
        // The tapped row's position is used as an index into the shared list.
        CMDeviceGroup deviceGroup = mCMDeviceGroupList.get(position);

        //分组管理项跳转到分组管理界面，其他分组回调给监听者
        if (-2 != deviceGroup.getGroupId()) {
            // With no listener set, a normal group click only dismisses the dialog.
            if (null != mListener) {
                mListener.onItemClick(deviceGroup);
            }
        }else{
            CMDeviceGroupActivity.actionStart(mContext);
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
     * Receives the chosen group, including the "all" entry with id -1, but never the management
     * entry.
     */
    public interface OnItemClickListener {
        void onItemClick(CMDeviceGroup deviceGroup);
    }

}
