package com.zalrezo.core.http.vollery;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列
 */
public class VollerHttpManager {

    private static VollerHttpManager sInstance;

    private RequestQueue mRequestQueue;

    private VollerHttpManager() {
    }

    public static synchronized VollerHttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new VollerHttpManager();
        }
        return sInstance;
    }

    /**
     * 创建请求队列，已创建时不再重复创建
     */
    public synchronized void init(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
