/*
 * Reports ad events to a statistics endpoint and only logs the response. reportAdStatus posts the
 * config id and an ActionType value together with the common request parameters. getData parses
 * the raw body into BaseInfo and decodes it with SLSignUtil. uiDataSuccess then parses the decoded
 * string as SLBaseResult<AdStatusData>, only to log its code.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.inf.PangolinAdReportView;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.model.request.PangolinAdStatusRequestInfo;
import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.AdStatusData;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.utils.SLSignUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PangolinAdReportPresenter extends BasicNetPresenter {

    public static final String TAG = PangolinAdReportPresenter.class.getSimpleName();

    private PangolinAdReportView mView;

    public PangolinAdReportPresenter() {

    }

    public PangolinAdReportPresenter(PangolinAdReportView mView) {
        this.mView = mView;
    }

    @Override
    public Object getData(String rawJson) {
        SlLog.i(TAG, "getData --> json=" + rawJson);
        // Returns the decoded String, or null when decoding fails; uiDataSuccess receives this
        // value.
        return getDecodeResult(rawJson);
    }

    @Override
    public void uiDataSuccess(Object object) {
        SlLog.i(TAG, "uiDataSuccess --> object=" + object);
        try {
            if (object != null) {
                if (object != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<SLBaseResult<AdStatusData>>() {
                    }.getType();
                    // The decoded value is cast to String; any other type throws and lands in the
                    // catch below.
                    SLBaseResult<AdStatusData> result = gson.fromJson((String) object, type);
                    if (result != null) {
                        int code = result.getCode();
                        // The result is used only for logging, so callers get no success or
                        // failure signal.
                        SlLog.i(TAG, "uiDataSuccess --> code=" + code);
                    } else {
                        SlLog.i(TAG, "uiDataSuccess --> 解析出错！");
                    }
                } else {
                    SlLog.i(TAG, "uiDataSuccess --> 后台返回数据为空！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uiDataError(VolleyError error) {
        // Transport errors are only logged.
        SlLog.i(TAG, "uiDataError --> error=" + error.getMessage());
    }

    /**
     * Parses the body into BaseInfo and passes its fields to SLSignUtil.decode. A null input, or
     * an exception at any step, yields null.
     */
    private String getDecodeResult(String rawJson) {
        String result = null;
        if (rawJson != null) {
            try {
                Gson gson = new Gson();
                BaseInfo baseInfo = gson.fromJson(rawJson, BaseInfo.class);
                result = SLSignUtil.decode(baseInfo.Data, baseInfo.R);
                SlLog.d(TAG, "getDecodeResult -> result=" + result);
            } catch (Exception e) {
                e.printStackTrace();
                SlLog.d(TAG, "getDecodeResult -> ex=" + e.getMessage());
            }
        }
        return result;
    }

    public void reportAdStatus(Context context, long cfgId, ActionType actionType) {
        try {
            // A fixed endpoint is used here instead of one built with Constants.getBuilder.
            String url = "http://api2.app.example/Statistics/PangleAd";
            SLBaseRequestInfo slBaseRequestInfo = VariableAndConstantsManager.getInstance().getBaseRequestParams(context);
            // Common parameters are wrapped first, then the config id and numeric action code are
            // added. For example, DISPLAY_AD with cfgId 42 sends 42 and action value 2.
            PangolinAdStatusRequestInfo pangolinAdStatusRequestInfo = new PangolinAdStatusRequestInfo(slBaseRequestInfo);
            pangolinAdStatusRequestInfo.setCfgID(cfgId);
            pangolinAdStatusRequestInfo.setActionType(actionType.getValue());
            SlLog.d(TAG, "reportAdStatus --> url=" + url + ",cfgId=" + cfgId + ",actionType=" + actionType.getValue());
            mA.sendPostRequest(context,
                    url,
                    VariableAndConstantsManager.getInstance().toMapPrams(pangolinAdStatusRequestInfo));

        } catch (Exception e) {
            e.printStackTrace();
            SlLog.d(TAG, "reportAdStatus --> ex=" + e.getMessage());
        }
    }

    /**
     * Maps each reported ad event to the number sent to the server: REQUEST_AD is 1 and DISPLAY_AD
     * is 2.
     */
    public enum ActionType {
        REQUEST_AD(1),//请求广告
        DISPLAY_AD(2);// 展示广告

        ActionType(int ActionType) {
            value = ActionType;
        }

        /**
         * setValue can change this field, and enum constants are single shared instances, so a
         * change affects every later report that uses that constant.
         */
        int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
