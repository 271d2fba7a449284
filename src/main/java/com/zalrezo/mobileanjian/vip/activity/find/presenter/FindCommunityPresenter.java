/*
 * Loads the forum post list for the discovery page and drives the load-state and list views.
 * firstLoadData shows the loading state and fetches with empty search values. repeatLoadData
 * fetches the same way without the loading state. loadData reuses the SearchData and SearchType
 * remembered from the last response. Each response is parsed into BBSListResult and routed through
 * LoadViewHelper together with the currentState saved by the latest load call.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.core.content.loadstate.ILoadState;
import com.zalrezo.mobileanjian.vip.activity.find.inf.FindBasicInf;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.BBSListResult;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.FindCommunityOpera;
import com.zalrezo.mobileanjian.vip.loadstate.helper.LoadViewHelper;
import com.zalrezo.mobileanjian.vip.model.response.PageInfo;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.util.NetworkUtils;

/**
 * 发现--论坛
 */
public class FindCommunityPresenter extends FindBasicPresenter {

    private Context mContext;
    private FindCommunityOpera findCommunityOpera;
    /**
     * Set by each load call and handed back to LoadViewHelper with the response. The callbacks
     * read this field rather than a copy, so a newer call changes the state that any still-pending
     * response is reported with.
     */
    private int currentState;
    private FindBasicInf findBasicInf;
    private PageInfo pageInfo = new PageInfo();
    /**
     * Search cursor echoed back by the server. It starts empty and is replaced only by non-empty
     * values, so a response with an empty SearchData keeps the previous one.
     */
    private String SearchData = "";
    private int SearchType;


    public FindCommunityPresenter(Context mContext, FindBasicInf findBasicInf, ILoadState iLoadState) {
        super(iLoadState);
        this.mContext = mContext;
        this.findCommunityOpera = new FindCommunityOpera();
        this.findBasicInf = findBasicInf;
    }

    @Override
    public void firstLoadData(int currentState) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            iLoadState.onLoadStart();
            this.currentState = currentState;
            // Always starts from an empty search and type 0 and ignores the stored cursor.
            findCommunityOpera.loadData("", 0, mA, mContext);
        } else {
            iLoadState.onLoadNotNetwork();
        }
    }

    public void repeatLoadData(int currentState) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            this.currentState = currentState;
            findCommunityOpera.loadData("", 0, mA, mContext);
        } else {
            // Without a network, the list's loading indicator is hidden before the no-network
            // state is shown.
            findBasicInf.hideLoading();
            iLoadState.onLoadNotNetwork();
        }
    }

    @Override
    public void loadData(int currentState) {
        this.currentState = currentState;
        // Continues from the last response's cursor. For example, after a response carrying
        // SearchData "abc" and SearchType 2, this call sends those two values.
        findCommunityOpera.loadData(SearchData, SearchType, mA, mContext);
    }

    @Override
    public Object getData(String rawJson) {
        BBSListResult bbsListResult = (BBSListResult) GsonExUtil.parsData(rawJson, BBSListResult.class);
        return bbsListResult;
    }

    @Override
    public void uiDataSuccess(Object object) {
        try {
            BBSListResult bbsListResult = (BBSListResult) object;
            // The cursor is updated before the code is checked, so a response whose code is not 1
            // still moves it.
            if (!"".equals(bbsListResult.getData().getSearchData())) {
                SearchData = bbsListResult.getData().getSearchData();
            }
            SearchType = bbsListResult.getData().getSearchType();
            if (bbsListResult.code == 1) {
                // A null list and an empty list are both reported as success without data.
                if (null == bbsListResult.getData().getBBSList() || bbsListResult.getData().getBBSList().isEmpty() || bbsListResult.getData().getBBSList().size() == 0) {
                    LoadViewHelper.loadSuccessNoData(findBasicInf, currentState);
                } else {
                    // Page info is replaced only when posts arrive; otherwise the previous value
                    // is kept.
                    pageInfo = bbsListResult.getData().getPags();
                    LoadViewHelper.loadSuccessHasData(findBasicInf, currentState, object, pageInfo);
                }
            } else {
                // Any code other than 1 is shown as no data rather than as an error.
                LoadViewHelper.loadSuccessNoData(findBasicInf, currentState);
            }

        } catch (Exception e) {
            // Parse or cast failures end here and are reported as a failed load.
            e.printStackTrace();
            LoadViewHelper.loadDataError(findBasicInf, null, currentState);
        }
    }

    @Override
    public void uiDataError(VolleyError error) {
        // Transport errors pass the VolleyError on, whereas the catch above passes null.
        LoadViewHelper.loadDataError(findBasicInf, error, currentState);
    }

    public void StopNetCallBack() {
        mA.stopRequest();
    }
}
