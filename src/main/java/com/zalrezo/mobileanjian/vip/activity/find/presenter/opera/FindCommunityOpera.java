package com.zalrezo.mobileanjian.vip.activity.find.presenter.opera;

import android.content.Context;
import android.net.Uri;

import com.zalrezo.core.http.vollery.ActivityHttpHelper;

/**
 * 发现--论坛：帖子列表请求
 */
public class FindCommunityOpera implements ViewOpera {

    /**
     * @param SearchData 上一页返回的搜索游标（首次为空）
     * @param SearchType 上一页返回的搜索类型（首次为 0）
     */
    public void loadData(String SearchData, int SearchType, ActivityHttpHelper mA, Context context) {
        try {
            String url = Uri.parse("http://app.host.example/api/BBSList").buildUpon()
                    .appendQueryParameter("SearchData", SearchData)
                    .appendQueryParameter("SearchType", String.valueOf(SearchType))
                    .appendQueryParameter("PageSize", "10")
                    .build().toString();
            mA.sendGetRequest(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
