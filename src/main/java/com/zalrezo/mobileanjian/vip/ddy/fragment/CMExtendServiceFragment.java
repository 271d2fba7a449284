/*
 * Shows a two-column grid of three extended-service entries (upload, bulk restart, bulk reset),
 * sends a tap on an entry to the matching screen, and closes the host activity from the back
 * button. onViewCreated runs view lookup, then data and adapter setup, then listener wiring. That
 * order is required: initData uses mRvMenuList, which initView finds, and initListener uses
 * mAdapter, which initData creates. Each entry's list position is what dealWithItemClick switches
 * on, so the adds in initData and the cases there must stay in step.
 */
package com.zalrezo.mobileanjian.vip.ddy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.CMSelectDeviceWithOptionGroupActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.UploadManagerActivity;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CMExtendServiceAdapter;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceMenu;

import java.util.ArrayList;
import java.util.List;

public class CMExtendServiceFragment extends Fragment implements View.OnClickListener {

    protected static final String TAG = CMExtendServiceFragment.class.getSimpleName();

    private ImageView mIvBack;
    private RecyclerView mRvMenuList;

    private List<CMDeviceMenu> mDataList;

    private CMExtendServiceAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cm_fragment_extend_service, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView reads getView(), which only returns the layout once onCreateView has returned
        // it, so the lookups run here and not earlier in the lifecycle.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View rootView = getView();

        mIvBack = rootView.findViewById(R.id.iv_back);
        mRvMenuList = rootView.findViewById(R.id.rv_menu_list);
    }

    private void initData() {
        mDataList = new ArrayList<>();

        // Entries are added in a fixed order because their index (0 upload, 1 restart, 2 reset) is
        // the key dealWithItemClick uses; inserting or reordering here changes which screen a tap
        // opens.
        mDataList.add(new CMDeviceMenu(getResources().getString(R.string.service_upload), R.drawable.bg_extend_service_item_green_l));
        mDataList.add(new CMDeviceMenu(getResources().getString(R.string.service_bulk_restart), R.drawable.bg_extend_service_item_red));
        mDataList.add(new CMDeviceMenu(getResources().getString(R.string.service_bulk_reset), R.drawable.bg_extend_service_item_green));

        mAdapter = new CMExtendServiceAdapter(mDataList);

        // Two spans per row with vertical orientation, so the three entries lay out as two on the
        // first row and one on the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMenuList.setLayoutManager(gridLayoutManager);
        mRvMenuList.setAdapter(mAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            dealWithItemClick(position);
        });

    }

    /**
     * The position alone decides the action; 1003 and 1004 are passed unchanged to the same
     * selection activity, which is how restart and reset are told apart there; any position above
     * 2 does nothing.
     */
    private void dealWithItemClick(int position) {
        switch (position) {
            case 0:
                UploadManagerActivity.actionStart(getActivity());
                break;
            case 1:
                // bulk restart
                CMSelectDeviceWithOptionGroupActivity.actionStart(getActivity(), 1003);
                break;
            case 2:
                // bulk reset
                CMSelectDeviceWithOptionGroupActivity.actionStart(getActivity(), 1004);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                // getActivity() returns null once the fragment is detached, so the finish call is
                // guarded.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }
}
