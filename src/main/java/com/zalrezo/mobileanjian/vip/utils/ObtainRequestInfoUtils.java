package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.constants.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 脚本运行前上报一次运行信息（统计用，结果不影响运行）
 */
public class ObtainRequestInfoUtils {

    private static final String TAG = ObtainRequestInfoUtils.class.getSimpleName();

    public ObtainRequestInfoUtils() {
    }

    /**
     * @param type 运行类型，1 为悬浮窗启动的运行
     */
    public void startPostRequest(Context context, final int type) {
        final Context appContext = context.getApplicationContext();
        String url = Constants.getBuilder("SetScriptRunInfo").build().toString();
        SlLog.i(TAG, "startPostRequest --> url=" + url + ", type=" + type);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SlLog.i(TAG, "startPostRequest --> response=" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SlLog.i(TAG, "startPostRequest --> error=" + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", String.valueOf(type));
                params.put("deviceId", AppUtil.getDeviceIdDefault(appContext));
                params.put("appVersion", AppUtil.getAppVersion(appContext));
                params.put("deviceName", AppUtil.getDeviceName());
                return params;
            }
        };
        request.setTag(ObtainRequestInfoUtils.class.getCanonicalName());
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
        request.setShouldCache(false);
        BaseApplication.getInstance().getmRequestQueue().add(request);
    }
}
