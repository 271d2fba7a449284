/*
 * Asks the server to initialise cloud IM for a remote-debugging session and reports the reply to
 * an IMView. cloudIMInit builds an IMRequestInfo from the base parameters, debug code, debug
 * password and stored user ID, then posts it. getData unwraps the reply with getDecodeResult, and
 * uiDataSuccess parses it as SLBaseResult<IMResultInfo>, calling onCloudIMInitSuccess for code 200
 * and onCloudIMInitFailure otherwise. uiDataError handles transport failures; when the view is
 * null, outcomes are discarded.
 */
package com.zalrezo.mobileanjian.vip.remotedebugging.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.BasicNetPresenter;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.model.bean.UserInfo;
import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.request.IMRequestInfo;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.IMResultInfo;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.IMView;
import com.zalrezo.mobileanjian.vip.remotedebugging.manager.RemoteDebuggingManager;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.utils.httpUtil.HttpConstants;
import com.zalrezo.remotedebugging.util.RemoteDebuggingSignUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IMPresenter extends BasicNetPresenter {

    public static final String TAG = IMPresenter.class.getSimpleName();

    /**
     * Each callback below is behind a null check on this field, so a null view only suppresses
     * reporting.
     */
    private IMView mView;

    public IMPresenter(IMView view) {
        this.mView = view;
    }

    @Override
    public Object getData(String s) {
        SlLog.i(TAG, "getData --> json=" + s);
        return getDecodeResult(s);
    }

    @Override
    public void uiDataSuccess(Object o) {
        SlLog.i(TAG, "uiDataSuccess --> object=" + o);
        // Unlike GetDebugCodePresenter, parsing runs even without a view; a non-String payload or
        // mismatched JSON throws and is only printed.
        try {
                if (o != null) {
                    // The anonymous TypeToken carries IMResultInfo as the runtime type argument
                    // for Gson.
                    Type type = new TypeToken<SLBaseResult<IMResultInfo>>() {
                    }.getType();
                    SLBaseResult<IMResultInfo> result = new Gson().fromJson((String) o, type);
                    // A null result, as Gson gives for an empty string, is reported as a parse
                    // error with the default status code.
                    if (result != null) {
                        int code = result.getCode();
                        // Only 200 is success; any other code, such as 404, is passed on with the
                        // server's message.
                        if (code == 200) {
                            if (mView != null) {
                                mView.onCloudIMInitSuccess(result);
                            }
                        } else {
                            if (mView != null) {
                                mView.onCloudIMInitFailure(code, result.getMessage());
                            }
                        }
                    } else {
                        if (mView != null) {
                            mView.onCloudIMInitFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "解析出错！");
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.onCloudIMInitFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "后台返回数据为空！");
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uiDataError(VolleyError volleyError) {
        SlLog.i(TAG, "uiDataError --> error=" + volleyError.getMessage());
        if (mView != null) {
            mView.onCloudIMInitFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, volleyError.getMessage());
        }
    }

    /**
     * Parses the envelope as BaseInfo and decodes Data with R. Null input returns null, and any
     * exception, including a null BaseInfo for an empty body, is logged and returns null.
     */
    private String getDecodeResult(String json) {
        String result = null;
        if (json != null) {
            try {
                Gson gson = new Gson();
                BaseInfo baseInfo = gson.fromJson(json, BaseInfo.class);
                result = RemoteDebuggingSignUtil.decode(baseInfo.Data, baseInfo.R);
                SlLog.d(TAG, "getDecodeResult -> result=" + result);
            } catch (Exception e) {
                e.printStackTrace();
                SlLog.d(TAG, "getDecodeResult -> ex=" + e.getMessage());
            }
        }
        return result;
    }

    public void cloudIMInit(Context context) {

        try {
            SlLog.i(TAG, "cloudIMInit --> ");
            SLBaseRequestInfo baseRequestInfo = VariableAndConstantsManager.getInstance().getBaseRequestParams(context);
            // The debug code and password are set before toRemoteDebuggingMapPrams builds the
            // posted map, so both are sent.
            IMRequestInfo requestInfo = new IMRequestInfo(baseRequestInfo);
            requestInfo.setDebugIDCode(RemoteDebuggingManager.get().getDebugCode(context));
            requestInfo.setDebugIDPassword(RemoteDebuggingManager.get().getDebugPassword(context));

            UserInfo userInfo = Util.jsonToClass(context, "share_file_name", "key_user_info;");
            // Without a stored user record only a log line is written: no request is sent and the
            // view gets no callback.
            if (userInfo != null) {
                requestInfo.setUCID(userInfo.UserID);

                // The user ID is also stored on RemoteDebuggingManager.get() before the request is
                // posted.
                RemoteDebuggingManager.get().setUcid(userInfo.UserID);
                String url = "http://api.service.example/RemoteDebug/IMInit";
                SlLog.i(TAG, "cloudIMInit --> url=" + url + ", UCID=" + userInfo.UserID);
                mA.sendPostRequest(context, url, VariableAndConstantsManager.getInstance().toRemoteDebuggingMapPrams(requestInfo));
            } else {
                SlLog.i(TAG, "cloudIMInit --> user id 为空");
            }

        } catch (Exception e) {
            SlLog.i(TAG, "cloudIMInit --> ex=" + e.getMessage());
            e.printStackTrace();
        }
    }
}
