/*
 * Base for configuration list pages: it inflates a list, content, empty and loading area with edit
 * and delete buttons. It subscribes itself to the default EventBus so that any
 * RefreshCfgConfigListEvent makes the subclass reload through refreshList. Edit and delete taps
 * are throttled by FastClickUtil and passed on to the abstract showEditPopupWindow and
 * showDeleteDialog. Subclasses switch between list and empty state with controlEmptyView and
 * toggle the loading overlay with controlLoadingView.
 */
package com.zalrezo.mobileanjian.vip.activity.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.util.FastClickUtil;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import de.greenrobot.event.EventBus;

/**
 * 配置的基础fragment
 */

public abstract class ConfigurationBaseFragment extends BasicFragment implements View.OnClickListener {
    private static final String TAG = ConfigurationBaseFragment.class.getSimpleName();

    protected RelativeLayout mRlRoot;

    /**
     * 内容布局
     */
    protected LinearLayout mLlContent;


    protected RecyclerView mRvList;

    protected LinearLayout mEmptyLayout;

    protected LinearLayout mLoadingLayout;
    /**
     * 编辑按钮
     */
    protected TextView mTvEdit;

    /**
     * 删除按钮
     */
    protected TextView mTvDelete;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_configuration_base, container, false);
        mRlRoot = view.findViewById(R.id.rl_root);
        mLlContent = view.findViewById(R.id.ll_content);
        mRvList = view.findViewById(R.id.rv_list);
        mLoadingLayout = view.findViewById(R.id.include_loading_view);
        mEmptyLayout = view.findViewById(R.id.include_empty_layout);
        mTvEdit = view.findViewById(R.id.tv_edit);
        mTvDelete = view.findViewById(R.id.tv_delete);

        // The empty-state text is set once here; subclasses only toggle its visibility.
        TextView tvError = mEmptyLayout.findViewById(R.id.vel_error_tips);
        tvError.setText("暂无配置列表");
        // Registration lasts until onDestroy, not onDestroyView, so a recreated view would call
        // this again; the check prevents a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void initDataAfterView() {
        SlLog.i(TAG, "initDataAfterView --> ");
    }

    @Override
    public void initListener() {
        SlLog.i(TAG, "initListener --> ");
        mTvEdit.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is dropped silently.
        if (FastClickUtil.getInstance().isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_edit:
                SlLog.i(TAG, "onClick --> 编辑");
                showEditPopupWindow();
                break;
            case R.id.tv_delete:
                SlLog.i(TAG, "onClick --> 删除");
                showDeleteDialog();
                break;
        }

    }

    /**
     * Shows exactly one of the content area and the empty layout: true shows the empty layout,
     * false shows the content.
     */
    protected void controlEmptyView(boolean isDisplay) {
        if (isDisplay) {//显示空
            mLlContent.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {//显示内容
            mLlContent.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Independent of controlEmptyView, so the loading overlay can show over either state.
     */
    protected void controlLoadingView(boolean isDisplay) {
        mLoadingLayout.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }


    protected abstract void showEditPopupWindow();

    protected abstract void showDeleteDialog();

    /**
     * Called for every refresh event received, whatever its type.
     */
    protected abstract void refreshList();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name. The type is only
     * logged, so every event reloads, including events this same fragment posted.
     */
    public void onEventMainThread(Event.RefreshCfgConfigListEvent event) {
        int type = event.getType();
        SlLog.i(TAG, "onEventMainThread --> type =" + type);
        refreshList();
    }

}
