/*
 * Sends GET requests that report a download or a click for one game id to the server. Each method
 * first initializes the Volley manager with the context, then builds the URL. It wraps a result
 * listener and a response parser in an ActivityHttpHelper and sends the request, and any exception
 * is logged rather than rethrown. In requestDownloadCount the isAbgameRequeset flag chooses both
 * the endpoint and how the response body is parsed, so the two choices must stay in step.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.opera;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.DownloadCountRequest;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.model.response.ResultWrapper;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求下载量
 */
public class DownloadCountOpera {

    /**
     * 下载量请求
     */
    public static void requestDownloadCount(final long GameID,
                                            final Context mContext, final int isAbgameRequeset) {

        // 初始化vollery
        VollerHttpManager.getInstance().init(mContext);

        try {
            String url = "";
            DownloadCountRequest request = new DownloadCountRequest();
            request.setGameID(GameID);
            // Flags 1 and 2 use the SetAbnormalGameDownLoadCount endpoint with the id as an "id"
            // query parameter. Any other value, such as 0 or 3, uses the plain DownloadCount URL
            // built from the request's toPrames query string.
            if (isAbgameRequeset == 2 || isAbgameRequeset == 1) {
                url = Constants.getBuilder("SetAbnormalGameDownLoadCount").appendQueryParameter("id",String.valueOf(GameID)).build().toString();
            } else {
                //正常应用下载量统计
                url = "http://app.host.example/api/DownloadCount?" + request.toPrames();
            }
            // Every built URL is logged at error level before sending, whichever branch produced
            // it.
            LogUtils.logError("DownloadCountOpera:" + url);

            ActivityHttpHelper mA = new ActivityHttpHelper(
                    new IUIDataListener() {
                        @Override
                        public void uiDataSuccess(Object object) {
                            // Flag 3 takes the Gson branch of getData below, so the object
                            // arriving here is whatever parsData returned for ResultWrapper; the
                            // cast depends on that pairing.
                            if (isAbgameRequeset == 3) {
                                ResultWrapper resultWrapper =  (ResultWrapper) object;
                            }
                        }
                        // Failures are not passed back to the caller, since the method returns
                        // nothing and this handler is empty.
                        @Override
                        public void uiDataError(VolleyError error) {

                        }

                    }, new IAnalysisJson() {
                @Override
                public Object getData(String res) {
                    Object o = null;
                    // This test mirrors the URL choice above. The abnormal-game endpoints are read
                    // as raw JSON, and only the "Code" string is kept as the result. If the JSON
                    // is malformed or has no Code key, the stack trace is printed and null is
                    // returned.
                    if (isAbgameRequeset == 2 || isAbgameRequeset == 1) {
                        try {
                            JSONObject j = new JSONObject(res);
                            o =  j.getString("Code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // All other flags parse the whole body into a ResultWrapper.
                        o =  GsonExUtil.parsData(res, ResultWrapper.class);
                    }
                    return o;
                }
            });
            // The call only sends the request; the result comes back later through the listener
            // and parser passed to the helper.
            mA.sendGetRequest(mContext, url);

        } catch (Exception e) {
            // This covers errors from building the URL and from sending it; the message is
            // prefixed with the class name, and the method then returns normally.
            LogUtils.logError(DownloadCountOpera.class.getSimpleName()
                    + "Exception:" + e.getMessage());
        }

        return;
    }

    /**
     * 点击应用量请求
     */
    public static void requestClickDownloadCount(final long GameID, final Context mContext) {

        // 初始化vollery
        VollerHttpManager.getInstance().init(mContext);

        try {
            // Unlike requestDownloadCount, this method has no flag and always uses the click
            // endpoint, with the id as the only query parameter.
            String url = Constants.getBuilder("SetAbnormalGameClickDownLoadCount").appendQueryParameter("id",String.valueOf(GameID)).build().toString();
            LogUtils.logError("DownloadCountOpera requestClickDownloadCount url===" + url);
            ActivityHttpHelper mA = new ActivityHttpHelper(
                    new IUIDataListener() {
                        @Override
                        public void uiDataSuccess(Object object) {
                        }

                        @Override
                        public void uiDataError(VolleyError error) {

                        }

                    }, new IAnalysisJson() {
                @Override
                public Object getData(String res) {
                    // The raw response is only logged; returning null means no parsed object is
                    // produced from the click report.
                    LogUtils.logError("DownloadCountOpera requestClickDownloadCount===" + res);
                    return null;
                }
            });
            mA.sendGetRequest(mContext, url);

        } catch (Exception e) {
            LogUtils.logError(DownloadCountOpera.class.getSimpleName()
                    + "Exception:" + e.getMessage());
        }
    }

}
