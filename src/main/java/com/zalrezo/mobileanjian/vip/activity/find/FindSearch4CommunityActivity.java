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
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.BBSList;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.BBSListResult;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.FindSearch2CommunityOpera;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索帖子（BBSSearch），上方显示热门搜索词（SearchKey）
 */
public class FindSearch4CommunityActivity extends AJJLBasicActivity {

    /**
     * 热门搜索词类型：社区
     */
    private static final long HOT_WORD_TYPE = 2;
    private FindSearch2CommunityOpera mOpera = new FindSearch2CommunityOpera();
    private EditText mEtSearch;
    private TextView mTvHotWords;
    private TextView mTvTips;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private final List<BBSList> mPosts = new ArrayList<>();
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
        new ActionBarFactory().initAbForBack(this, mToolbar, "搜索帖子");
    }

    @Override
    public void initDataAfterView() {
        mSearchHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                BBSListResult result = (BBSListResult) object;
                mPosts.clear();
                mAdapter.clear();
                if (result != null && result.code == 1 && result.getData() != null && result.getData().getBBSList() != null) {
                    for (BBSList post : result.getData().getBBSList()) {
                        mPosts.add(post);
                        mAdapter.add(post.getTitle());
                    }
                }
                showTips(mPosts.isEmpty() ? "没有找到相关帖子" : null);
            }

            @Override
            public void uiDataError(VolleyError error) {
                showTips("搜索失败，请稍后重试");
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String json) {
                return GsonExUtil.parsData(json, BBSListResult.class);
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
        }, HOT_WORDS);
        mOpera.loadData4HotWord(mHotWordHelper, this, HOT_WORD_TYPE);
    }

    /**
     * 热门搜索词（data 为字符串数组）拼成一行
     */
    static final IAnalysisJson HOT_WORDS = new IAnalysisJson() {
        @Override
        public Object getData(String json) {
            StringBuilder words = new StringBuilder("热门：");
            JsonObject result = new JsonParser().parse(json).getAsJsonObject();
            if (result.get("code").getAsInt() == 1) {
                for (JsonElement word : result.getAsJsonArray("data")) {
                    words.append(word.getAsString()).append("  ");
                }
            }
            return words.toString();
        }
    };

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
                mOpera.loadData(key, "", mSearchHelper, FindSearch4CommunityActivity.this);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentUtil.toFindCommunitySubjectActivity(FindSearch4CommunityActivity.this, mPosts.get(position));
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
