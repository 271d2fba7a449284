package com.zalrezo.mobileanjian.vip.presenter.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;

/**
 * 应用的 Volley 请求队列操作
 */
public class VolleyManager {

    private VolleyManager() {
    }

    /**
     * 取消队列中的所有请求
     */
    public static void cancelAllReq() {
        BaseApplication.getInstance().getmRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
