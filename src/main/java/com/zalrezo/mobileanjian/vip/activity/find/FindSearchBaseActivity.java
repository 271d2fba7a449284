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
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的搜索界面：输入框、上方一行热门搜索词（SearchKey），下方结果列表（只显示标题）；
 * 子类给出搜索请求、结果解析和点开一条结果
 */
public abstract class FindSearchBaseActivity<T> extends AJJLBasicActivity {

    private EditText mEtSearch;
    private TextView mTvHotWords;
    private TextView mTvTips;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private final List<T> mItems = new ArrayList<>();
    protected ActivityHttpHelper mSearchHelper;
    protected ActivityHttpHelper mHotWordHelper;

    /**
     * 热门搜索词（data 为字符串数组）拼成一行
     */
    private static final IAnalysisJson HOT_WORDS = new IAnalysisJson() {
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

    protected abstract String getSearchTitle();

    protected abstract String getEmptyTips();

    /**
     * 搜索返回的 json 解析成的对象
     */
    protected abstract Object parseSearchResult(String json);

    /**
     * 解析后的对象里找到的条目，没有时为空列表
     */
    protected abstract List<T> getFoundItems(Object result);

    protected abstract String getItemTitle(T item);

    protected abstract void loadHotWords();

    protected abstract void search(String key);

    protected abstract void openItem(T item);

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
        new ActionBarFactory().initAbForBack(this, mToolbar, getSearchTitle());
    }

    @Override
    public void initDataAfterView() {
        mSearchHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                mItems.clear();
                mAdapter.clear();
                for (T item : getFoundItems(object)) {
                    mItems.add(item);
                    mAdapter.add(getItemTitle(item));
                }
                showTips(mItems.isEmpty() ? getEmptyTips() : null);
            }

            @Override
            public void uiDataError(VolleyError error) {
                showTips("搜索失败，请稍后重试");
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String json) {
                return parseSearchResult(json);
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
        loadHotWords();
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
                search(key);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(mItems.get(position));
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
