/*
 * Sends game and tool search requests: a paged keyword search of recommendations and the same
 * hot-word lookup used by community search. Requests go out through the caller's
 * ActivityHttpHelper, and exceptions are printed.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.opera;

import android.content.Context;
import android.util.Log;

import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.FindSearchListToolBoxRequest;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.SearchHotWordRequest;

public class FindSearch2GameOpera implements ViewOpera {

    public void loadData(String key, int currentPage,ActivityHttpHelper mA, Context context) {
        try {
            FindSearchListToolBoxRequest request = new FindSearchListToolBoxRequest();
            // Unlike the community search, paging here uses a page number, with a fixed size of 10
            // per page.
            request.setCurrentPage(currentPage);
            request.setPageSize(10);
            request.setKeyWord(key);

            String url = "http://app.host.example/api/SearchRecommend?" + request.toPrames();
            // The built URL is logged at info level under the class name.
            Log.i(FindSearch2GameOpera.class.getSimpleName(),"url:"+url);
            mA.sendGetRequest(context, url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData4HotWord(ActivityHttpHelper mA, Context context, long type) {
        try {
            SearchHotWordRequest request = new SearchHotWordRequest();
            // This is the same request as the community hot-word lookup; only the type value the
            // caller passes tells them apart.
            request.setKeyType(type);
            String url = "http://app.host.example/api/SearchKey?" + request.toPrames();
            mA.sendGetRequest(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
