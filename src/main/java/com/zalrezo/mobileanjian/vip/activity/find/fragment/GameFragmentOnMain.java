package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 主界面“游戏”页签：本机已安装、且有蜂窝脚本的游戏（主界面读取的配对数据），点击打开该游戏的蜂窝脚本列表
 */
public class GameFragmentOnMain extends BasicFragment {

    private ListView mListView;
    private TextView mTvState;
    private final List<FwGameListInfo> mGames = new ArrayList<FwGameListInfo>();
    private GameAdapter mAdapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_game_on_main, container, false);
        mListView = (ListView) view.findViewById(R.id.lv_main_games);
        mTvState = (TextView) view.findViewById(R.id.tv_main_game_state);
        mAdapter = new GameAdapter();
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataAfterView() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity.isLoadPairs) {
            showGames(activity.fwPairDataList);
        } else {
            mTvState.setVisibility(View.VISIBLE);
            mTvState.setText(R.string.loading_text);
        }
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FwGameListInfo game = mGames.get(position);
                IntentUtil.toFindFwScriptDetailListActivity(getActivity(), game.getGameID(), game.getGameNames());
            }
        });
    }

    /**
     * 配对数据读取完成
     */
    public void onEventMainThread(Event.LoadFWooDataComplete event) {
        showGames(((MainActivity) getActivity()).fwPairDataList);
    }

    private void showGames(List<FwGameListInfo> games) {
        mGames.clear();
        mGames.addAll(games);
        mAdapter.notifyDataSetChanged();
        if (mGames.isEmpty()) {
            mTvState.setVisibility(View.VISIBLE);
            mTvState.setText(R.string.main_tab_no_game);
        } else {
            mTvState.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
            FwGameListInfo game = mGames.get(position);
            ((TextView) convertView.findViewById(R.id.tv_game_name)).setText(game.getGameNames());
            ((TextView) convertView.findViewById(R.id.tv_game_script_count)).setText(
                    getString(R.string.main_tab_script_count, game.getScriptCount()));
            return convertView;
        }
    }
}
