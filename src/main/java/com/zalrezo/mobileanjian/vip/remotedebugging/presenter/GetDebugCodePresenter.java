/*
 * Fetches a remote-debugging code from the server and reports it to a GetDebugCodeView.
 * getDebugCode posts only the base request parameters, adding no user ID or debug credentials,
 * unlike the token and IM presenters. The reply is decoded by getData through getDecodeResult,
 * parsed in uiDataSuccess as SLBaseResult<DebugCodeData>, and routed to getDebugCodeSuccess when
 * the code is 200 or to getDebugCodeFailure otherwise.
 */
package com.zalrezo.mobileanjian.vip.remotedebugging.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.BasicNetPresenter;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.DebugCodeData;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.GetDebugCodeView;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.httpUtil.HttpConstants;
import com.zalrezo.remotedebugging.util.RemoteDebuggingSignUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetDebugCodePresenter extends BasicNetPresenter {

    public static final String TAG = GetDebugCodePresenter.class.getSimpleName();

    private GetDebugCodeView mView;

    public GetDebugCodePresenter(GetDebugCodeView view) {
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
        try {
            // With no view attached the payload is not parsed at all, so nothing happens for any
            // input.
            if (mView != null) {
                if (o != null) {
                    Type type = new TypeToken<SLBaseResult<DebugCodeData>>() {
                    }.getType();
                    // The TypeToken keeps DebugCodeData as the type argument for Gson; a
                    // non-String payload or mismatched JSON throws and ends in the catch below
                    // with no callback.
                    SLBaseResult<DebugCodeData> result = new Gson().fromJson((String) o, type);
                    if (result != null) {
                        int code = result.getCode();
                        // Only code 200 is success; for example 403 reaches getDebugCodeFailure as
                        // 403 with the server's message.
                        if (code == 200) {
                            if (mView != null) {
                                mView.getDebugCodeSuccess(result);
                            }
                        } else {
                            if (mView != null) {
                                mView.getDebugCodeFailure(code, result.getMessage());
                            }
                        }
                    } else {
                        // Gson returns null for an empty string; that case is reported as a parse
                        // error.
                        if (mView != null) {
                            mView.getDebugCodeFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "解析出错！");
                        }
                    }
                } else {
                    // A null payload, which getDecodeResult yields on any decode failure, is
                    // reported as empty data.
                    if (mView != null) {
                        mView.getDebugCodeFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "后台返回数据为空！");
                    }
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
            mView.getDebugCodeFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, volleyError.getMessage());
        }
    }

    /**
     * Parses the body as BaseInfo and decodes its Data field with its R field. Null input returns
     * null; any exception, including a null BaseInfo from an empty body, is logged and yields
     * null.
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

    /**
     * Does not consult the stored user record, so the request is sent regardless of login state;
     * errors while building or sending are only logged and the view hears nothing.
     */
    public void getDebugCode(Context context) {
        try {
            SlLog.i(TAG, "getDebugCode --> ");
            SLBaseRequestInfo baseRequestInfo = VariableAndConstantsManager.getInstance().getBaseRequestParams(context);
            String url = "http://api.service.example/RemoteDebug/GetDebugCode";
            SlLog.i(TAG, "getDebugCode --> url=" + url);
            mA.sendPostRequest(context, url, VariableAndConstantsManager.getInstance().toRemoteDebuggingMapPrams(baseRequestInfo));
        } catch (Exception e) {
            SlLog.i(TAG, "getDebugCode --> ex=" + e.getMessage());
            e.printStackTrace();
        }

    }
}
