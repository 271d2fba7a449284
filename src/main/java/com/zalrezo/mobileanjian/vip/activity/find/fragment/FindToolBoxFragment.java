package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.zalrezo.core.content.loadstate.ILoadState;
import com.zalrezo.mobileanjian.vip.activity.find.inf.FindBasicInf;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.HoneycombBoutiquePresenter;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.model.response.PageInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的工具箱首页：蜂窝精选游戏列表，点一个游戏打开它的精品脚本列表
 */
public class FindToolBoxFragment extends BasicFragment implements FindBasicInf, ILoadState {

    private HoneycombBoutiquePresenter mPresenter;
    private ListView mListView;
    private TextView mTvTips;
    private ArrayAdapter<String> mAdapter;
    private final List<GameModel> mGames = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mListView = new ListView(inflater.getContext());
        mTvTips = new TextView(inflater.getContext());
        mTvTips.setVisibility(View.GONE);
        // 列表从发现页标题栏（48dp）下方开始，滚动时可从标题栏下经过
        int headHeight = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        mListView.setPadding(0, headHeight, 0, 0);
        mListView.setClipToPadding(false);
        mTvTips.setPadding(0, headHeight, 0, 0);
        root.addView(mListView);
        root.addView(mTvTips);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        return root;
    }

    @Override
    public void initDataAfterView() {
        mPresenter = new HoneycombBoutiquePresenter(getActivity(), this, this);
        mPresenter.firstLoadData(0);
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameModel game = mGames.get(position);
                IntentUtil.toFindFwScriptDetailListActivity(getActivity(), game.GameID, game.TopicName);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancelRequest();
        }
    }

    private void showTips(String tips) {
        mTvTips.setText(tips);
        mTvTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadStart() {
        showTips("加载中...");
    }

    @Override
    public void onLoadNotNetwork() {
        showTips("网络不可用，请检查网络设置");
    }

    @Override
    public void hideLoading() {
        mTvTips.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccessNoData(int currentState) {
        showTips("暂无数据");
    }

    @Override
    public void onLoadSuccessHasData(int currentState, Object data, PageInfo pageInfo) {
        hideLoading();
        mGames.clear();
        mGames.addAll((List<GameModel>) data);
        mAdapter.clear();
        for (GameModel game : mGames) {
            mAdapter.add(game.TopicName);
        }
    }

    @Override
    public void onLoadDataError(int currentState, VolleyError error) {
        showTips("加载失败，请稍后重试");
    }
}
