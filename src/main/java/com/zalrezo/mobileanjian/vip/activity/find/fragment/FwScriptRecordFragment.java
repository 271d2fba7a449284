package com.zalrezo.mobileanjian.vip.activity.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.zalrezo.mobileanjian.vip.activity.find.adapter.FwScriptUseAdapter;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.SweepCodeInfo;
import com.zalrezo.mobileanjian.vip.db.dao.SweepCodeDao;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 蜂窝脚本的使用记录：扫码 / 提取码得到的脚本（SweepCodeDao，最新的在前），可直接运行
 */
public class FwScriptRecordFragment extends BasicFragment {

    private ListView mListView;
    private TextView mTvEmpty;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mTvEmpty = new TextView(inflater.getContext());
        mTvEmpty.setText("暂无使用记录");
        mListView = new ListView(inflater.getContext());
        layout.addView(mTvEmpty);
        layout.addView(mListView);
        return layout;
    }

    @Override
    public void initDataAfterView() {
        loadRecord();
    }

    @Override
    public void initActionbar() {
        if (fragmentOpera != null) {
            fragmentOpera.iToolBarOpera("使用记录");
        }
    }

    private void loadRecord() {
        List<SweepCodeInfo> records = new SweepCodeDao(getActivity()).queryAllByAddColumn("addTime");
        List<MyFavoriteInfo> scripts = new ArrayList<>();
        if (records != null) {
            for (SweepCodeInfo record : records) {
                MyFavoriteInfo info = new MyFavoriteInfo();
                info.OnlyID = record.OnlyID;
                info.ScriptName = record.ScriptName;
                info.ScriptID = record.ScriptID;
                info.EncryptKey = record.EncryptKey;
                info.IsEncrypt = record.IsEncrypt;
                info.ScriptVersion = record.ScriptVersion;
                info.ScriptIco = record.ScriptIco;
                info.ScriptPath = record.ScriptPath;
                info.ToolVip = record.ToolVip;
                info.TopicID = record.TopicID;
                info.ScriptTitle = record.AuthorName;
                scripts.add(info);
            }
        }
        mTvEmpty.setVisibility(scripts.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new FwScriptUseAdapter(getActivity(), scripts, 1));
    }

    /**
     * 记录界面被重新打开（例如扫码之后）时刷新
     */
    public void onEventMainThread(Event.FwUseScriptRecordEvent event) {
        loadRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
