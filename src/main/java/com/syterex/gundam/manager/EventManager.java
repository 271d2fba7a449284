/*
 * Sends event-collection requests over GET or POST without waiting on the result. Public entry
 * points either take a ready URL or build one in eventCollect from an event code, id and name.
 * They then get a fresh helper from initHttp, whose listener ignores results and whose parser
 * returns the raw text, and pass it to initMsg or initMsgPost. Each layer catches and prints its
 * own exceptions, so no failure reaches the caller.
 */
package com.syterex.gundam.manager;

import android.content.Context;

import com.android.volley.VolleyError;
import com.syterex.core.basecontent.http.inf.IAnalysisJson;
import com.syterex.core.basecontent.http.inf.IUIDataListener;
import com.syterex.gundam.model.request.EventRequestInfo;
import com.syterex.gundam.utils.http.ActivityHttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Map;

/** 事件操作类 初始化 */
public class EventManager {

    /** 投放-点击统计 */
    public static final String ADCLICKSTATISTICS = "200101";
    /** 投放-展示统计 */
    public static final String AD_SHOW_STATISTICS = "200102";
    /** 投放-绑定成功 */
    public static final String AD_BINGU_SUCCESS = "200103";


    private Context context;

    /**
     * Overwritten by every initHttp call; the request methods use the helper that initHttp returns
     * rather than reading this field.
     */
    private ActivityHttpHelper eventHttpHelper;

    public EventManager(Context context) {
        this.context = context;
    }

    public EventManager() {}

    /** get 方式请求事件采集，使用统一接口 */
    public void requestEvent(String url, Context context) {
        try {
            ActivityHttpHelper httpHelper = initHttp();
            initMsg(url, context, httpHelper);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** POST 方式请求事件采集 */
    public void requestEventPost(String url, Context context ,Map<String, String> mapData) {
        try {
            ActivityHttpHelper httpHelper = initHttp();
            initMsgPost(url, mapData, context, httpHelper);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** get方式 */
    private void initMsg(String url, Context context, ActivityHttpHelper eventHttpHelper) {
        try {
            eventHttpHelper.sendGetRequest(context, url, 10000);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** post方式 */
    private void initMsgPost(String url, Map<String, String> mapData, Context context,
            ActivityHttpHelper eventHttpHelper) {
        try {
            eventHttpHelper.sendPostRequest(context, url, mapData, 10000);// 发送请求
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** 每次创建新的请求辅助类，结果不做处理 */
    private ActivityHttpHelper initHttp() {
        // Both callbacks are empty, so the caller is never told whether collection succeeded or
        // failed.
        IUIDataListener myFaforiteInfoUIListener = new IUIDataListener() {

            @Override
            public void uiDataSuccess(Object object) {
            }

            @Override
            public void uiDataError(VolleyError error) {
            }
        };

        // Returns the response body unchanged, since nothing downstream parses it.
        IAnalysisJson myFavoriteInfoJson = new IAnalysisJson() {

            @Override
            public Object getData(String jsonData) {
                return jsonData;
            }
        };

        // A new helper per call gives each event its own helper and listener pair instead of
        // sharing one between requests.
        eventHttpHelper = new ActivityHttpHelper(myFaforiteInfoUIListener, myFavoriteInfoJson);
        return eventHttpHelper;
    }

    /** 针对每一个操作定制的采集 */
    public void requestEvent(Context context, String fcode, long fid, String fName) {
        try {
            // Example: fcode "200101" with fid 5 and name "x" becomes the collection address
            // followed by whatever query string EventRequestInfo.toPrames builds from those three
            // values.
            String url = eventCollect(context, fcode, fid, fName);
            ActivityHttpHelper httpHelper = initHttp();
            initMsg(url, context, httpHelper);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** 针对每一个操作定制的采集(POST) */
    public void requestEventPost(Context context, Map<String, String> mapData,String fcode,  long fid, String fName) {
        try {
            String url = eventCollect(context, fcode, fid, fName);
            ActivityHttpHelper httpHelper = initHttp();
            initMsgPost(url, mapData, context, httpHelper);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** 针对每一个操作定制的采集 */
    private String eventCollect(Context context, String fcode, long fid, String fName) {
        // If a setter throws, the empty string is returned. If toPrames throws, the bare base
        // address is returned. The callers still send the request in either case.
        String url = "";
        try {
            EventRequestInfo info = new EventRequestInfo();
            info.setFCode(fcode);
            info.setFID(fid);
            info.setFName(fName);

            url = "http://data.sdkvendor.example/api/GetDataCollect?";
            url = url + info.toPrames();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return url;
    }

}
