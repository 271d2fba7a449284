/*
 * Shows a fixed two-column grid of extension tiles (upload, bulk restart, bulk reset) and routes a
 * tap by its position to the matching screen. Both bulk actions open the same device selection
 * screen, each passing its own mode code.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CMExtendServiceAdapter;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：拓展功能界面
 */

public class CMExtendServiceActivity extends BaseActivity {
    protected static final String TAG = CMExtendServiceActivity.class.getSimpleName();
    private ImageView mIvBack;
    private RecyclerView mRvMenuList;
    private CMExtendServiceAdapter mAdapter;
    private List<CMDeviceMenu> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_extend_service);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRvMenuList = findViewById(R.id.rv_menu_list);
        mIvBack = findViewById(R.id.iv_back);
    }

    private void initData() {
        mDataList = new ArrayList<>();
        // The order of these entries sets the positions dealWithItemClick switches on; reordering
        // them means changing those cases too.
        mDataList.add(new CMDeviceMenu(getResources().getString(R.string.service_upload), R.drawable.bg_extend_service_item_green_l));
        mDataList.add(new CMDeviceMenu(getResources().getString(R.string.service_bulk_restart), R.drawable.bg_extend_service_item_red));
        mDataList.add(new CMDeviceMenu(getResources().getString(R.string.service_bulk_reset), R.drawable.bg_extend_service_item_green));
        mAdapter = new CMExtendServiceAdapter(mDataList);
        // Two columns, vertical: three tiles give one full row and a second row holding one tile.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvMenuList.setLayoutManager(gridLayoutManager);
        mRvMenuList.setAdapter(mAdapter);
    }

    private void initListener() {
        // The position passed on is used as the index that dealWithItemClick switches on.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            dealWithItemClick(position);
        });

        mIvBack.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 处理item点击事件
     */
    private void dealWithItemClick(int position) {
        // Position 0 opens the upload manager. Positions 1 and 2 both open
        // CMSelectDeviceWithOptionGroupActivity and differ only in the code passed, 1003 or 1004.
        // Any other position does nothing.
        switch (position) {
            case 0:
                UploadManagerActivity.actionStart(this);
                break;

            case 1:
                //批量重启 需要进入设备列表界面 不是直接重启  1003
                CMSelectDeviceWithOptionGroupActivity.actionStart(this, 1003);
                break;

            case 2:
                //批量重置 需要进入设备列表界面 不是直接重置
                CMSelectDeviceWithOptionGroupActivity.actionStart(this, 1004);
                break;

            default:
                break;
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CMExtendServiceActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
