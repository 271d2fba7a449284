package com.zalrezo.mobileanjian.vip.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.model.response.UpdateResult;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;

import de.greenrobot.event.EventBus;

/**
 * 版本更新检测。有新版本时发送 Event.CheckVersionEvent；没有结果时改由 SVN 版本检测（Event.CheckVersionBySVNEvent）
 * 两个事件都带上发起检测的页面（source），页面只处理自己的结果
 */
public class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();

    private final String mSource;

    public UpdateManager(String source) {
        mSource = source;
    }

    public void checkUpdate(Context context) {
        String url = Constants.getBuilder("GetAppUpdate")
                .appendQueryParameter("versionCode", String.valueOf(getVersionCode(context)))
                .appendQueryParameter("channel", String.valueOf(BaseApplication.getInstance().getChannel()))
                .build().toString();
        SlLog.i(TAG, "checkUpdate --> url=" + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SlLog.i(TAG, "checkUpdate --> response=" + response);
                UpdateResult result = GsonExUtil.parsData(response, UpdateResult.class);
                UpdateResult.Data data = result == null ? null : result.getData();
                if (data != null && ("1".equals(data.getType()) || "2".equals(data.getType()))) {
                    data.setSource(mSource);
                    EventBus.getDefault().post(new Event.CheckVersionEvent(data));
                } else {
                    EventBus.getDefault().post(new Event.CheckVersionBySVNEvent(mSource));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SlLog.i(TAG, "checkUpdate --> error=" + error.getMessage());
                EventBus.getDefault().post(new Event.CheckVersionBySVNEvent(mSource));
            }
        });
        request.setTag(UpdateManager.class.getCanonicalName());
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        request.setShouldCache(false);
        BaseApplication.getInstance().getmRequestQueue().add(request);
    }

    private int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
