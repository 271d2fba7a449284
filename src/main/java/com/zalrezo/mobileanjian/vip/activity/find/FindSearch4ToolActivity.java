package com.zalrezo.mobileanjian.vip.activity.find;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.RecommendList;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.DownloadCountOpera;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.FindSearch2GameOpera;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索工具 / 游戏（SearchRecommend），上方显示热门搜索词（SearchKey）；
 * 打开一个结果时记一次下载量（DownloadCount），并打开它的精品脚本列表
 */
public class FindSearch4ToolActivity extends AJJLBasicActivity {

    /**
     * 热门搜索词类型：工具
     */
    private static final long HOT_WORD_TYPE = 1;
    /**
     * 下载量统计：正常应用
     */
    private static final int COUNT_NORMAL_APP = 3;
    private FindSearch2GameOpera mOpera = new FindSearch2GameOpera();
    private EditText mEtSearch;
    private TextView mTvHotWords;
    private TextView mTvTips;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private final List<RecommendList> mTools = new ArrayList<>();
    private ActivityHttpHelper mSearchHelper;
    private ActivityHttpHelper mHotWordHelper;

    @Override
    public void initView() {
        super.initView();
        LayoutInflater.from(this).inflate(R.layout.activity_find_search, mFrameLayout, true);
        mEtSearch = (EditText) findViewById(R.id.et_find_search);
        mTvHotWords = (TextView) findViewById(R.id.tv_find_hot_words);
        mTvTips = (TextView) findViewById(R.id.tv_find_tips);
        mListView = (ListView) findViewById(R.id.lv_find_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initActionBar() {
        new ActionBarFactory().initAbForBack(this, mToolbar, "搜索工具");
    }

    @Override
    public void initDataAfterView() {
        mSearchHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                JsonObject result = (JsonObject) object;
                mTools.clear();
                mAdapter.clear();
                if (result.get("code").getAsInt() == 1) {
                    for (JsonElement element : result.getAsJsonArray("data")) {
                        JsonObject item = element.getAsJsonObject();
                        RecommendList tool = new RecommendList();
                        tool.setGameID(item.get("GameID").getAsLong());
                        tool.setTitle(item.get("Title").getAsString());
                        mTools.add(tool);
                        mAdapter.add(tool.getTitle());
                    }
                }
                showTips(mTools.isEmpty() ? "没有找到相关工具" : null);
            }

            @Override
            public void uiDataError(VolleyError error) {
                showTips("搜索失败，请稍后重试");
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String json) {
                return new JsonParser().parse(json).getAsJsonObject();
            }
        });
        mHotWordHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                mTvHotWords.setText((String) object);
            }

            @Override
            public void uiDataError(VolleyError error) {
            }
        }, FindSearch4CommunityActivity.HOT_WORDS);
        mOpera.loadData4HotWord(mHotWordHelper, this, HOT_WORD_TYPE);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_find_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    showTips("请输入关键字");
                    return;
                }
                mOpera.loadData(key, 1, mSearchHelper, FindSearch4ToolActivity.this);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendList tool = mTools.get(position);
                DownloadCountOpera.requestDownloadCount(tool.getGameID(), FindSearch4ToolActivity.this, COUNT_NORMAL_APP);
                IntentUtil.toFindFwScriptDetailListActivity(FindSearch4ToolActivity.this, tool.getGameID(), tool.getTitle());
            }
        });
    }

    private void showTips(String tips) {
        mTvTips.setText(tips);
        mTvTips.setVisibility(tips == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearchHelper.stopRequest();
        mHotWordHelper.stopRequest();
    }
}
