package com.zalrezo.core.http.vollery.inf;

import com.android.volley.VolleyError;

/**
 * 请求结果回调（在主线程中调用）
 */
public interface IUIDataListener {

    /**
     * @param object IAnalysisJson.getData 返回的对象
     */
    void uiDataSuccess(Object object);

    void uiDataError(VolleyError error);
}
