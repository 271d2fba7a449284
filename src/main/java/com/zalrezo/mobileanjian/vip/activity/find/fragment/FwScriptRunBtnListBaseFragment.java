package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.adapter.FwScriptUseAdapter;
import com.zalrezo.mobileanjian.vip.activity.find.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.util.ToastUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 蜂窝脚本列表（带运行按钮）的基类：下拉刷新列表、加载中/无网络/空列表状态，按游戏取脚本列表
 */
public abstract class FwScriptRunBtnListBaseFragment extends BasicFragment implements View.OnClickListener {

    protected View rootView;
    /**
     * 列表所在的内容区，空视图也放在这里
     */
    protected FrameLayout mContentView;
    protected FindSwipeRefreshLayout findSwipeRefreshLayout;
    protected List<MyFavoriteInfo> scriptLists;
    protected FwScriptUseAdapter mAdapter;
    protected FwScriptListPresenter fwScriptListPresenter = new FwScriptListPresenter();
    private View mEmptyView;

    /**
     * 首次加载（和下拉刷新）
     */
    protected abstract void firstLoadData();

    /**
     * 列表为空时显示的视图
     */
    public abstract View getEmptyView();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_fw_script_run_btn_list, container, false);
        mContentView = (FrameLayout) rootView.findViewById(R.id.fl_fw_script_list_content);
        findSwipeRefreshLayout = (FindSwipeRefreshLayout) rootView.findViewById(R.id.find_swipe_refresh_layout);
        findSwipeRefreshLayout.init();
        return rootView;
    }

    @Override
    public void initDataAfterView() {
        firstLoadData();
    }

    @Override
    public void initListener() {
        findSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRepeatRefresh();
            }
        });
    }

    public void onLoadStart() {
        hideEmptyView();
        findSwipeRefreshLayout.setRefreshing(true);
    }

    public void onLoadNotNetwork() {
        findSwipeRefreshLayout.setRefreshing(false);
        ToastUtil.showToast(getActivity(), "网络不可用，请检查网络设置");
    }

    public void onLoadSuccess() {
        findSwipeRefreshLayout.setRefreshing(false);
        findSwipeRefreshLayout.getListView().removeFooterView();
        hideEmptyView();
    }

    public void onLoadEmpty() {
        findSwipeRefreshLayout.setRefreshing(false);
        findSwipeRefreshLayout.getListView().removeFooterView();
        if (mEmptyView == null) {
            mEmptyView = getEmptyView();
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 重新加载
     */
    public void onRepeatRefresh() {
        firstLoadData();
    }

    /**
     * 脚本列表返回（null 表示请求失败）
     */
    public void parseScriptListData(List<MyFavoriteInfo> data) {
        findSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 蜂窝账号已登录且是 VIP
     */
    public boolean isAccountVip() {
        return MyFWConfig.get().isLogin() && MyFWConfig.get().getUserInfo() != null && MyFWConfig.get().isVip() == 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            mAdapter.onCancel();
        }
        fwScriptListPresenter.stopRequest();
    }

    /**
     * 按游戏取蜂窝脚本列表，结果交给 parseScriptListData
     */
    public class FwScriptListPresenter {

        private IBaseModel mIModel;

        public void getScriptListByGameId(int gameId) {
            stopRequest();
            mIModel = MyFWConfig.get().getGamesScriptList(new GetDataListener() {
                @Override
                public void onSuccess(Object object) {
                    if (isAdded()) {
                        parseScriptListData((List<MyFavoriteInfo>) object);
                    }
                }

                @Override
                public void onFaulure(int code) {
                    if (isAdded()) {
                        parseScriptListData(null);
                    }
                }
            }, gameId);
        }

        public void stopRequest() {
            if (mIModel != null) {
                mIModel.stopRequest();
            }
        }
    }
}
