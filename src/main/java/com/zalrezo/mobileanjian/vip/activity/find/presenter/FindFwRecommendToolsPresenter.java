/*
 * Fetches one page of recommended tools from an endpoint the caller names and reports the result
 * to a FwRecommendToolsInf. Unlike the other presenters it does not extend BasicNetPresenter. Each
 * call builds a fresh ActivityHttpHelper with an anonymous listener and parser, keeps it in
 * httpHelper so cancel can stop it, and sends a GET. Success needs code "1" and a non-empty list.
 * Anything else ends in onObtainDataFailure, including an exception while building the request.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.BuildConfig;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwRecommendToolsInf;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.FwRecommendToolsData;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.beltato.download.util.Log;

/**
 * 推荐工具列表请求
 */
public class FindFwRecommendToolsPresenter {
    private FwRecommendToolsInf fwRecommendToolsInf;
    /**
     * Each instance holds its own helper. A new request replaces the previous helper, and
     * cancel() stops only this instance's latest one.
     */
    private ActivityHttpHelper httpHelper;

    public FindFwRecommendToolsPresenter(FwRecommendToolsInf fwRecommendToolsInf) {
        this.fwRecommendToolsInf = fwRecommendToolsInf;
    }

    public void fwRecommendToolsDataOpera(String url, int currentPage, Context mContext, int pageCount) {
        // Initialises the shared Volley manager with the context on every call, before the helper
        // is created.
        VollerHttpManager.getInstance().init(mContext);
        try {
            // For example, an endpoint name "GetTools" with page 2 and pageCount 20 gives the
            // builder's URL for "GetTools" plus pageindex=2&pagesize=20.
            String URL = Constants.getBuilder(url).appendQueryParameter("pageindex", String.valueOf(currentPage))
                    .appendQueryParameter("pagesize", String.valueOf(pageCount))
                    .build()
                    .toString();
            LogUtils.logError("FindFwRecommendToolsPresenter fwRecommendToolsDataOpera:" + URL);
            Log.i("jason", "fwRecommendToolsDataOpera -->");
            // The listener is passed first and the parser second, the same order BasicNetPresenter
            // uses for (this, this).
            httpHelper = new ActivityHttpHelper(new IUIDataListener() {

                @Override
                public void uiDataSuccess(Object object) {
                    Log.i("jason", "uiDataSuccess --> ");
                    FwRecommendToolsData fwRecommendToolsData = (FwRecommendToolsData) object;
                    // Calling equals on the literal tolerates a null Code; only code "1" with at
                    // least one entry counts as success.
                    if ("1".equals(fwRecommendToolsData.Code) && fwRecommendToolsData.Data.size() > 0) {
                        fwRecommendToolsInf.onObtainDataSuccess(fwRecommendToolsData);
                    } else {
                        fwRecommendToolsInf.onObtainDataFailure();
                    }
                }

                @Override
                public void uiDataError(VolleyError error) {
                    Log.i("jason", "uiDataError --> " + error.getMessage());
                    fwRecommendToolsInf.onObtainDataFailure();
                }
            }, new IAnalysisJson() {

                @Override
                public Object getData(String rawJson) {

                    // The helper runs this parse step before uiDataSuccess, and the value it
                    // returns is what gets cast there.
                    return GsonExUtil.parsData(rawJson, FwRecommendToolsData.class);
                }
            });

            httpHelper.sendGetRequest(mContext, URL);
        } catch (Exception ex) {
            // Exceptions from building the URL or sending the request are reported as ordinary
            // failures.
            fwRecommendToolsInf.onObtainDataFailure();
        }

    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Before the first request httpHelper is null, so there is nothing to stop.
        if (httpHelper != null) {
            httpHelper.stopRequest();
        }
    }

    /**
     * 是否隐藏 腾讯 相关的项目
     */
    public boolean shouldHideTXItems() {
        try {
            // Same presence check as in BasicNetPresenter: if BuildConfig declares
            // HIDE_TENGXUN_GAME the method returns true, and if the field is missing it returns
            // false.
            Class.forName(BuildConfig.class.getName()).getDeclaredField("HIDE_TENGXUN_GAME");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }
}
