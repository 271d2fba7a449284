package com.zalrezo.mobileanjian.vip.loadstate.helper;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.inf.FindBasicInf;
import com.zalrezo.mobileanjian.vip.model.response.PageInfo;

/**
 * 发现页列表请求结果的统一处理：先收起加载中的提示，再按结果通知界面。
 * currentState 是发起请求时界面传入的加载状态（首次加载、刷新、加载更多等），原样交回界面。
 */
public class LoadViewHelper {

    /**
     * 请求成功但没有数据
     */
    public static void loadSuccessNoData(FindBasicInf findBasicInf, int currentState) {
        findBasicInf.hideLoading();
        findBasicInf.onLoadSuccessNoData(currentState);
    }

    /**
     * 请求成功且有数据
     *
     * @param data     解析后的数据
     * @param pageInfo 分页信息，没有分页时为null
     */
    public static void loadSuccessHasData(FindBasicInf findBasicInf, int currentState, Object data, PageInfo pageInfo) {
        findBasicInf.hideLoading();
        findBasicInf.onLoadSuccessHasData(currentState, data, pageInfo);
    }

    /**
     * 请求失败
     *
     * @param error 网络错误，非网络原因失败时为null
     */
    public static void loadDataError(FindBasicInf findBasicInf, VolleyError error, int currentState) {
        findBasicInf.hideLoading();
        findBasicInf.onLoadDataError(currentState, error);
    }
}
