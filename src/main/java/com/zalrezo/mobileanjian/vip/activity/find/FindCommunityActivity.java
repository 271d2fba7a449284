package com.zalrezo.mobileanjian.vip.activity.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.core.content.loadstate.ILoadState;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.event.FindCommunityEvent;
import com.zalrezo.mobileanjian.vip.activity.find.inf.FindBasicInf;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.BBSList;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.BBSListResult;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.FindCommunityPresenter;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.response.PageInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 社区：帖子列表（FindCommunityPresenter），发帖、搜索帖子、我的收藏
 */
public class FindCommunityActivity extends AJJLBasicActivity implements FindBasicInf, ILoadState, View.OnClickListener {

    private static final int STATE_FIRST = 0;
    private static final int STATE_MORE = 1;
    private FindCommunityPresenter mPresenter;
    private ListView mListView;
    private TextView mTvTips;
    private ArrayAdapter<String> mAdapter;
    private final List<BBSList> mPosts = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        LayoutInflater.from(this).inflate(R.layout.activity_find_community, mFrameLayout, true);
        mListView = (ListView) findViewById(R.id.lv_find_list);
        mTvTips = (TextView) findViewById(R.id.tv_find_tips);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initActionBar() {
        new ActionBarFactory().initAbForBack(this, mToolbar, "社区");
    }

    @Override
    public void initDataAfterView() {
        EventBus.getDefault().register(this);
        mPresenter = new FindCommunityPresenter(this, this, this);
        mPresenter.firstLoadData(STATE_FIRST);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_find_post).setOnClickListener(this);
        findViewById(R.id.btn_find_search).setOnClickListener(this);
        findViewById(R.id.btn_find_colect).setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentUtil.toFindCommunitySubjectActivity(FindCommunityActivity.this, mPosts.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_find_post) {
            if (UserInfoManager.getInstance().isLogin()) {
                IntentUtil.toPostedActivity(this);
            } else {
                IntentUtil.toLoginToPostedActivity(this);
            }
        } else if (id == R.id.btn_find_search) {
            IntentUtil.toFindSearch4CommunityActivity(this);
        } else if (id == R.id.btn_find_colect) {
            if (UserInfoManager.getInstance().isLogin()) {
                IntentUtil.toFindMyColectActivity(this);
            } else {
                IntentUtil.toLoginFindMyColectActivity(this);
            }
        }
    }

    /**
     * 发帖成功后刷新列表
     */
    public void onEventMainThread(FindCommunityEvent.PostedEvent event) {
        mPresenter.repeatLoadData(STATE_FIRST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.StopNetCallBack();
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
        if (currentState == STATE_FIRST) {
            mPosts.clear();
            mAdapter.clear();
            showTips("暂无帖子");
        }
    }

    @Override
    public void onLoadSuccessHasData(int currentState, Object data, PageInfo pageInfo) {
        hideLoading();
        if (currentState == STATE_FIRST) {
            mPosts.clear();
            mAdapter.clear();
        }
        for (BBSList post : ((BBSListResult) data).getData().getBBSList()) {
            mPosts.add(post);
            mAdapter.add(post.getTitle());
        }
    }

    @Override
    public void onLoadDataError(int currentState, VolleyError error) {
        showTips("加载失败，请稍后重试");
    }
}
