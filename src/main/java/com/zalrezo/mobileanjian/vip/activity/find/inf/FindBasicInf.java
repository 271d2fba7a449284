package com.zalrezo.mobileanjian.vip.activity.find.inf;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.model.response.PageInfo;

/**
 * 发现页列表界面，currentState为发起请求时的加载状态(首次加载、刷新、加载更多等)
 */
public interface FindBasicInf {

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 请求成功但没有数据
     */
    void onLoadSuccessNoData(int currentState);

    /**
     * 请求成功且有数据，没有分页时pageInfo为null
     */
    void onLoadSuccessHasData(int currentState, Object data, PageInfo pageInfo);

    /**
     * 请求失败，非网络原因失败时error为null
     */
    void onLoadDataError(int currentState, VolleyError error);
}
