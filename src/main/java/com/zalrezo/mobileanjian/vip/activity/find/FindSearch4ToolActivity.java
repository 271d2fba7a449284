package com.zalrezo.mobileanjian.vip.activity.find;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.RecommendList;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.DownloadCountOpera;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.FindSearch2GameOpera;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索工具 / 游戏（SearchRecommend），上方显示热门搜索词（SearchKey）；
 * 打开一个结果时记一次下载量（DownloadCount），并打开它的精品脚本列表
 */
public class FindSearch4ToolActivity extends FindSearchBaseActivity<RecommendList> {

    /**
     * 热门搜索词类型：工具
     */
    private static final long HOT_WORD_TYPE = 1;
    /**
     * 下载量统计：正常应用
     */
    private static final int COUNT_NORMAL_APP = 3;
    private FindSearch2GameOpera mOpera = new FindSearch2GameOpera();

    @Override
    protected String getSearchTitle() {
        return "搜索工具";
    }

    @Override
    protected String getEmptyTips() {
        return "没有找到相关工具";
    }

    @Override
    protected Object parseSearchResult(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    @Override
    protected List<RecommendList> getFoundItems(Object object) {
        JsonObject result = (JsonObject) object;
        List<RecommendList> tools = new ArrayList<>();
        if (result.get("code").getAsInt() == 1) {
            for (JsonElement element : result.getAsJsonArray("data")) {
                JsonObject item = element.getAsJsonObject();
                RecommendList tool = new RecommendList();
                tool.setGameID(item.get("GameID").getAsLong());
                tool.setTitle(item.get("Title").getAsString());
                tools.add(tool);
            }
        }
        return tools;
    }

    @Override
    protected String getItemTitle(RecommendList tool) {
        return tool.getTitle();
    }

    @Override
    protected void loadHotWords() {
        mOpera.loadData4HotWord(mHotWordHelper, this, HOT_WORD_TYPE);
    }

    @Override
    protected void search(String key) {
        mOpera.loadData(key, 1, mSearchHelper, this);
    }

    @Override
    protected void openItem(RecommendList tool) {
        DownloadCountOpera.requestDownloadCount(tool.getGameID(), this, COUNT_NORMAL_APP);
        IntentUtil.toFindFwScriptDetailListActivity(this, tool.getGameID(), tool.getTitle());
    }
}
