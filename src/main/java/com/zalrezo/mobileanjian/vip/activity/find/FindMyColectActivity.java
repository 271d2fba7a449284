package com.zalrezo.mobileanjian.vip.activity.find;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.BBSList;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.BBSListResult;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的帖子列表（需登录），点击打开帖子详情；回到本界面时刷新
 */
public class FindMyColectActivity extends AJJLBasicActivity {

    private TextView mTvTips;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private final List<BBSList> mPosts = new ArrayList<>();
    private ActivityHttpHelper mHelper;

    @Override
    public void initView() {
        super.initView();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTvTips = new TextView(this);
        mTvTips.setVisibility(View.GONE);
        mListView = new ListView(this);
        layout.addView(mTvTips);
        layout.addView(mListView);
        mFrameLayout.addView(layout);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initActionBar() {
        new ActionBarFactory().initAbForBack(this, mToolbar, "我的收藏");
    }

    @Override
    public void initDataAfterView() {
        mHelper = new ActivityHttpHelper(new IUIDataListener() {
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
                mTvTips.setText("还没有收藏的帖子");
                mTvTips.setVisibility(mPosts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void uiDataError(VolleyError error) {
                mTvTips.setText("加载失败，请稍后重试");
                mTvTips.setVisibility(View.VISIBLE);
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String json) {
                return GsonExUtil.parsData(json, BBSListResult.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!UserInfoManager.getInstance().isLogin()) {
            finish();
            return;
        }
        String url = Uri.parse("http://app.host.example/api/MyFavorite").buildUpon()
                .appendQueryParameter("UserID", UserInfoManager.getInstance().getUserInfo().UserID)
                .build().toString();
        mHelper.sendGetRequest(this, url);
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentUtil.toFindCommunitySubjectActivity(FindMyColectActivity.this, mPosts.get(position));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelper.stopRequest();
    }
}
