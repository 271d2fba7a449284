package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.zalrezo.core.content.loadstate.ILoadState;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.inf.FindBasicInf;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.HoneycombBoutiquePresenter;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.model.response.PageInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面“哔哔”页签：蜂窝精选游戏列表，点击游戏打开该游戏的蜂窝脚本列表
 */
public class FwooVipFragment extends BasicFragment implements FindBasicInf, ILoadState {

    private static final int STATE_FIRST_LOAD = 1;

    private ListView mListView;
    private TextView mTvState;
    private HoneycombBoutiquePresenter mPresenter;
    private final List<GameModel> mGames = new ArrayList<GameModel>();
    private GameAdapter mAdapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fwoo_vip, container, false);
        mListView = (ListView) view.findViewById(R.id.lv_fwoo_vip_games);
        mTvState = (TextView) view.findViewById(R.id.tv_fwoo_vip_state);
        mAdapter = new GameAdapter();
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataAfterView() {
        mPresenter = new HoneycombBoutiquePresenter(getActivity(), this, this);
        mPresenter.firstLoadData(STATE_FIRST_LOAD);
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameModel game = mGames.get(position);
                IntentUtil.toFindFwScriptDetailListActivity(getActivity(), game.GameID, game.GameNames);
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

    @Override
    public void onLoadStart() {
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(R.string.loading_text);
    }

    @Override
    public void onLoadNotNetwork() {
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(R.string.main_tab_no_network);
    }

    @Override
    public void hideLoading() {
        mTvState.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccessNoData(int currentState) {
        mGames.clear();
        mAdapter.notifyDataSetChanged();
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(R.string.main_tab_no_game);
    }

    @Override
    public void onLoadSuccessHasData(int currentState, Object data, PageInfo pageInfo) {
        mGames.clear();
        for (Object o : (List) data) {
            mGames.add((GameModel) o);
        }
        mAdapter.notifyDataSetChanged();
        mTvState.setVisibility(View.GONE);
    }

    @Override
    public void onLoadDataError(int currentState, VolleyError error) {
        mTvState.setVisibility(View.VISIBLE);
        mTvState.setText(R.string.main_tab_load_error);
    }

    private class GameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGames.size();
        }

        @Override
        public Object getItem(int position) {
            return mGames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_game_list, parent, false);
            }
            GameModel game = mGames.get(position);
            ((TextView) convertView.findViewById(R.id.tv_game_name)).setText(game.GameNames);
            ((TextView) convertView.findViewById(R.id.tv_game_script_count)).setText(
                    getString(R.string.main_tab_script_count, game.ScriptCount));
            return convertView;
        }
    }
}
