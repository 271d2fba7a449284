package com.zalrezo.mobileanjian.vip.activity.find;

import com.zalrezo.mobileanjian.vip.activity.find.model.bean.BBSList;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.BBSListResult;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.FindSearch2CommunityOpera;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import java.util.Collections;
import java.util.List;

/**
 * 搜索帖子（BBSSearch），上方显示热门搜索词（SearchKey）
 */
public class FindSearch4CommunityActivity extends FindSearchBaseActivity<BBSList> {

    /**
     * 热门搜索词类型：社区
     */
    private static final long HOT_WORD_TYPE = 2;
    private FindSearch2CommunityOpera mOpera = new FindSearch2CommunityOpera();

    @Override
    protected String getSearchTitle() {
        return "搜索帖子";
    }

    @Override
    protected String getEmptyTips() {
        return "没有找到相关帖子";
    }

    @Override
    protected Object parseSearchResult(String json) {
        return GsonExUtil.parsData(json, BBSListResult.class);
    }

    @Override
    protected List<BBSList> getFoundItems(Object object) {
        BBSListResult result = (BBSListResult) object;
        if (result != null && result.code == 1 && result.getData() != null && result.getData().getBBSList() != null) {
            return result.getData().getBBSList();
        }
        return Collections.emptyList();
    }

    @Override
    protected String getItemTitle(BBSList post) {
        return post.getTitle();
    }

    @Override
    protected void loadHotWords() {
        mOpera.loadData4HotWord(mHotWordHelper, this, HOT_WORD_TYPE);
    }

    @Override
    protected void search(String key) {
        mOpera.loadData(key, "", mSearchHelper, this);
    }

    @Override
    protected void openItem(BBSList post) {
        IntentUtil.toFindCommunitySubjectActivity(this, post);
    }
}
