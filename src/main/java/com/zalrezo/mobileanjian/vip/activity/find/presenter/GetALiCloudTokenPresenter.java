/*
 * Requests a storage token for the saved user and reports it to a GetALiCloudTokenView.
 * getALiCloudToken reads the stored user info, adds its user id as UCID to the common request
 * parameters, and posts them. The inherited helper hands the response body to getData, which
 * decodes it with SLSignUtil. uiDataSuccess then parses the decoded string as
 * SLBaseResult<ALiCloudInfo>. Code 200 is success; every other outcome becomes
 * getALiCloudTokenFailure with a code and message, and each view call is skipped when mView is
 * null.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.model.bean.UserInfo;
import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.request.BaseRDInfo;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.GetALiCloudTokenView;
import com.zalrezo.mobileanjian.vip.utils.SLSignUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.utils.httpUtil.HttpConstants;
import com.zalrezo.remotedebugging.bean.response.ALiCloudInfo;
import com.zalrezo.remotedebugging.util.RemoteDebuggingSignUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetALiCloudTokenPresenter extends BasicNetPresenter {

    public static final String TAG = GetALiCloudTokenPresenter.class.getSimpleName();

    private GetALiCloudTokenView mView;

    public GetALiCloudTokenPresenter(GetALiCloudTokenView mView) {
        this.mView = mView;
    }

    @Override
    public Object getData(String rawJson) {
        SlLog.i(TAG, "getData --> json=" + rawJson);
        // Returns the decoded form rather than a parsed object; uiDataSuccess receives this value
        // and parses it itself.
        return SLSignUtil.decodeResult(rawJson);
    }

    @Override
    public void uiDataSuccess(Object object) {

        SlLog.i(TAG, "uiDataSuccess --> object=" + object);
        try {
                // A null decoded result is reported to the view as empty data.
                if (object != null) {
                    Gson gson = new Gson();
                    // The TypeToken captures the full generic type so Gson fills the payload as
                    // ALiCloudInfo instead of a generic map.
                    Type type = new TypeToken<SLBaseResult<ALiCloudInfo>>() {
                    }.getType();
                    // A result that is not a String throws here and is caught below, where the
                    // view is told of the failure.
                    SLBaseResult<ALiCloudInfo> result = gson.fromJson((String) object, type);
                    if (result != null) {
                        int code = result.getCode();
                        // Only 200 counts as success. Otherwise the server's own code and message
                        // go to the view, so code 401 gives getALiCloudTokenFailure(401, message).
                        if (code == 200) {
                            if (mView != null)
                                mView.getALiCloudTokenSuccess(result);
                        } else {
                            if (mView != null)
                                mView.getALiCloudTokenFailure(code, result.getMessage());
                        }
                    } else {
                        // A null parse result is reported with the default status code and a
                        // parse-error message, the same as an exception below.
                        if (mView != null)
                            mView.getALiCloudTokenFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "解析出错！");
                    }
                } else {
                    if (mView != null)
                        mView.getALiCloudTokenFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "后台返回数据为空！");
                }
        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null)
                mView.getALiCloudTokenFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "解析出错！");
        }
    }

    @Override
    public void uiDataError(VolleyError error) {

        SlLog.i(TAG, "uiDataError --> error=" + error.getMessage());

        // Every transport failure maps to the default status code and a request-failed message;
        // the VolleyError's details appear only in the log.
        if (mView != null)
            mView.getALiCloudTokenFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "请求数据失败！");
    }

    /**
     * Parses the raw body into BaseInfo and passes fields of it to RemoteDebuggingSignUtil.decode.
     * It returns null when rawJson is null or when any step throws.
     */
    private String getDecodeResult(String rawJson) {
        String result = null;
        if (rawJson != null) {
            try {
                Gson gson = new Gson();
                BaseInfo baseInfo = gson.fromJson(rawJson, BaseInfo.class);
                result = RemoteDebuggingSignUtil.decode(baseInfo.Data, baseInfo.R);
                SlLog.d(TAG, "getDecodeResult -> result=" + result);
            } catch (Exception e) {
                e.printStackTrace();
                SlLog.d(TAG, "getDecodeResult -> ex=" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 获取阿里云 token
     */
    public void getALiCloudToken(Context context) {
        try {
            SlLog.i(TAG,"getALiCloudToken --> ");
            // The common request parameters are wrapped in BaseRDInfo, which then receives the
            // user id before being turned into the POST map.
            SLBaseRequestInfo slBaseRequestInfo = VariableAndConstantsManager.getInstance().getBaseRequestParams(context);

            BaseRDInfo baseRMInfo = new BaseRDInfo(slBaseRequestInfo);

            // The user is read from shared storage through Util.jsonToClass. With no saved user
            // nothing is sent and the view is never called, so the caller gets no callback at all.
            UserInfo userInfo=(UserInfo) Util.jsonToClass(context,"share_file_name","key_user_info;");
            if(userInfo != null){
                baseRMInfo.setUCID(userInfo.UserID);
                String url="https://api2.app.example/AjApp/AliCloudGetStorageToken";
                SlLog.i(TAG,"getALiCloudToken --> url="+url +", UCID="+userInfo.UserID);
                // The parameters go through toRemoteDebuggingMapPrams, not the toMapPrams that
                // PangolinAdReportPresenter uses.
                mA.sendPostRequest(context,
                        url,
                        VariableAndConstantsManager.getInstance().toRemoteDebuggingMapPrams(baseRMInfo));
            }else{
                SlLog.i(TAG,"getALiCloudToken --> user id 为空");
            }

        } catch (Exception e) {
            // Exceptions while building or sending the request are only logged, and the view
            // receives no failure callback.
            SlLog.i(TAG,"getALiCloudToken --> ex="+e.getMessage());
            e.printStackTrace();
        }
    }
}
