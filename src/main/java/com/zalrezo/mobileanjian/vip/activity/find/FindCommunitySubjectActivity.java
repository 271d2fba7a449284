package com.zalrezo.mobileanjian.vip.activity.find;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.BBSList;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.PostBBsListRequest;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.FindCommunitySubjectOpera;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;
import com.zalrezo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情（BBSInfo）：评论、删除自己的评论（长按）、收藏 / 取消收藏（需登录）
 */
public class FindCommunitySubjectActivity extends AJJLBasicActivity implements View.OnClickListener {

    /**
     * 删除类型：评论
     */
    private static final int DELETE_TYPE_COMMENT = 1;
    private FindCommunitySubjectOpera mOpera = new FindCommunitySubjectOpera();
    private BBSList mBBSList;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnFavorite;
    private EditText mEtComment;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private final List<JsonObject> mComments = new ArrayList<>();
    private boolean isFavorite;
    private ActivityHttpHelper mInfoHelper;
    private ActivityHttpHelper mActionHelper;

    private static final IAnalysisJson JSON = new IAnalysisJson() {
        @Override
        public Object getData(String json) {
            return new JsonParser().parse(json).getAsJsonObject();
        }
    };

    @Override
    public void initView() {
        super.initView();
        LayoutInflater.from(this).inflate(R.layout.activity_find_community_subject, mFrameLayout, true);
        mTvTitle = (TextView) findViewById(R.id.tv_subject_title);
        mTvContent = (TextView) findViewById(R.id.tv_subject_content);
        mBtnFavorite = (Button) findViewById(R.id.btn_subject_favorite);
        mEtComment = (EditText) findViewById(R.id.et_subject_comment);
        mListView = (ListView) findViewById(R.id.lv_find_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initActionBar() {
        new ActionBarFactory().initAbForBack(this, mToolbar, "帖子详情");
    }

    @Override
    public void initDataAfterView() {
        mBBSList = (BBSList) getIntent().getSerializableExtra(BBSList.class.getName());
        mInfoHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                showInfo((JsonObject) object);
            }

            @Override
            public void uiDataError(VolleyError error) {
                ToastUtil.showToast(FindCommunitySubjectActivity.this, "加载失败，请稍后重试");
            }
        }, JSON);
        mActionHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                JsonObject result = (JsonObject) object;
                if (result.get("code").getAsInt() != 1) {
                    ToastUtil.showToast(FindCommunitySubjectActivity.this, result.get("msg").getAsString());
                }
                loadInfo();
            }

            @Override
            public void uiDataError(VolleyError error) {
                ToastUtil.showToast(FindCommunitySubjectActivity.this, "网络异常，请稍后重试");
            }
        }, JSON);
        loadInfo();
    }

    private void loadInfo() {
        mOpera.loadData("", mInfoHelper, this, mBBSList.getBBSID());
    }

    private void showInfo(JsonObject result) {
        if (result.get("code").getAsInt() != 1) {
            ToastUtil.showToast(this, result.get("msg").getAsString());
            return;
        }
        JsonObject data = result.getAsJsonObject("data");
        mTvTitle.setText(data.get("Title").getAsString());
        mTvContent.setText(data.get("Content").getAsString());
        isFavorite = data.get("IsFavorite").getAsInt() == 1;
        mBtnFavorite.setText(isFavorite ? "取消收藏" : "收藏");
        mComments.clear();
        mAdapter.clear();
        JsonArray comments = data.getAsJsonArray("CommentList");
        for (JsonElement element : comments) {
            JsonObject comment = element.getAsJsonObject();
            mComments.add(comment);
            mAdapter.add(comment.get("UserName").getAsString() + "：" + comment.get("Content").getAsString());
        }
    }

    @Override
    public void initListener() {
        mBtnFavorite.setOnClickListener(this);
        findViewById(R.id.btn_subject_send).setOnClickListener(this);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                JsonObject comment = mComments.get(position);
                if (!UserInfoManager.getInstance().isLogin()
                        || !UserInfoManager.getInstance().getUserInfo().UserID.equals(comment.get("UserID").getAsString())) {
                    return false;
                }
                mOpera.requestDeleteCommentOrReply(mActionHelper, FindCommunitySubjectActivity.this, DELETE_TYPE_COMMENT, comment.get("ID").getAsLong());
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!UserInfoManager.getInstance().isLogin()) {
            IntentUtil.toLoginActivity(this);
            return;
        }
        if (v.getId() == R.id.btn_subject_favorite) {
            if (isFavorite) {
                mOpera.requestDeleteFavorite(mActionHelper, this, mBBSList.getBBSID());
            } else {
                mOpera.requestAddFavoriteUrl(mActionHelper, this, mBBSList.getBBSID());
            }
        } else if (v.getId() == R.id.btn_subject_send) {
            String content = mEtComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(this, "评论内容不能为空");
                return;
            }
            PostBBsListRequest request = new PostBBsListRequest();
            request.setBBSID(mBBSList.getBBSID());
            request.setUserID(UserInfoManager.getInstance().getUserInfo().UserID);
            request.setContent(content);
            mOpera.PostrequestBBSRealseComment(mActionHelper, this, request);
            mEtComment.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInfoHelper.stopRequest();
        mActionHelper.stopRequest();
    }
}
