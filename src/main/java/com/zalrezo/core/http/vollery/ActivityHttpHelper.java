package com.zalrezo.core.http.vollery;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;

import java.util.Map;

/**
 * 基于 Volley 的请求帮助类：返回的字符串交给 IAnalysisJson 在网络线程解析，
 * 结果在主线程交给 IUIDataListener。请求以调用方传入的 tag 标记，可按 tag 取消。
 */
public class ActivityHttpHelper {

    /**
     * 默认超时（毫秒）
     */
    private static final int DEFAULT_TIME_OUT = 10000;

    private IUIDataListener mUIDataListener;
    private IAnalysisJson mAnalysisJson;

    public ActivityHttpHelper(IUIDataListener uiDataListener, IAnalysisJson analysisJson) {
        this.mUIDataListener = uiDataListener;
        this.mAnalysisJson = analysisJson;
    }

    public void sendGetRequest(Object tag, String url) {
        sendGetRequest(tag, url, DEFAULT_TIME_OUT);
    }

    public void sendGetRequest(Object tag, String url, int timeOut) {
        addRequest(new HelperRequest(Request.Method.GET, url, null), tag, timeOut);
    }

    public void sendPostRequest(Object tag, String url, Map<String, String> params) {
        sendPostRequest(tag, url, params, DEFAULT_TIME_OUT);
    }

    public void sendPostRequest(Object tag, String url, Map<String, String> params, int timeOut) {
        addRequest(new HelperRequest(Request.Method.POST, url, params), tag, timeOut);
    }

    /**
     * 取消本对象发出的全部请求，被取消的请求不再回调
     */
    public void stopRequest() {
        RequestQueue queue = VollerHttpManager.getInstance().getRequestQueue();
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return request instanceof HelperRequest && ((HelperRequest) request).getHelper() == ActivityHttpHelper.this;
                }
            });
        }
    }

    /**
     * 取消本对象以 tag 发出的请求
     */
    public void stopRequest(final Object tag) {
        RequestQueue queue = VollerHttpManager.getInstance().getRequestQueue();
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return request instanceof HelperRequest && ((HelperRequest) request).getHelper() == ActivityHttpHelper.this
                            && request.getTag() == tag;
                }
            });
        }
    }

    private void addRequest(HelperRequest request, Object tag, int timeOut) {
        if (tag instanceof Context) {
            VollerHttpManager.getInstance().init((Context) tag);
        }
        request.setTag(tag);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VollerHttpManager.getInstance().getRequestQueue().add(request);
    }

    private class HelperRequest extends Request<Object> {

        private final Map<String, String> mParams;

        HelperRequest(int method, String url, Map<String, String> params) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mUIDataListener.uiDataError(error);
                }
            });
            this.mParams = params;
        }

        ActivityHttpHelper getHelper() {
            return ActivityHttpHelper.this;
        }

        @Override
        protected Map<String, String> getParams() {
            return mParams;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(mAnalysisJson.getData(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object response) {
            mUIDataListener.uiDataSuccess(response);
        }
    }
}
