/*
 * Posts the shared base request parameters plus a fixed list of ad IDs to the InitData endpoint,
 * then tells an AdStatusView what came back. The reply is a BaseInfo envelope. getDecodeResult
 * decodes that envelope's Data with its R field into a JSON string. uiDataSuccess parses this
 * string as SLBaseResult<AdStatusData> and passes code 200 on to the view as success. Any other
 * parsed code goes to the view as a failure. A failure while building or sending the request is
 * also reported, with STATUS_CODE_DEFAULT_VALUE. Transport errors are only logged.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.inf.AdStatusView;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.model.request.AdStatusRequestInfo;
import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.AdStatusData;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.SLSignUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.httpUtil.HttpConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：广告状态信息获取的接口调用封装类
 */
public class AdStatusPresenter extends BasicNetPresenter {

    public static final String TAG = AdStatusPresenter.class.getSimpleName();

    /**
     * May be null, and every use checks it first.
     */
    private AdStatusView mView;

    public AdStatusPresenter(AdStatusView view) {
        mView = view;
    }

    @Override
    public Object getData(String data) {
        // Returns the decoded JSON string, or null when the body is null or decoding fails.
        SlLog.i(TAG, "getData --> json=" + data);
        return getDecodeResult(data);
    }

    @Override
    public void uiDataSuccess(Object data) {
        // data is expected to be the decoded string from getData. A null value skips all the work,
        // so the view hears nothing. A bad cast or malformed JSON is caught below and only
        // printed, so the view is not told.
        SlLog.i(TAG, "uiDataSuccess --> object=" + data);

        try {
            if (data != null) {
                if (data != null) {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // a real AdStatusData payload instead of a map.
                    Type type = new TypeToken<SLBaseResult<AdStatusData>>() {
                    }.getType();
                    Gson gson = new Gson();
                    SLBaseResult<AdStatusData> adStatusResponse = gson.fromJson((String) data, type);

                    if (adStatusResponse != null) {
                        int code = adStatusResponse.getCode();
                        // Only 200 counts as success. Any other code reaches the view together
                        // with the server's message.
                        if (code == 200) {
                            if (mView != null) {
                                mView.getAdStatusSuccess(adStatusResponse);
                            }
                        } else {
                            if (mView != null) {
                                mView.getAdStatusFailure(code, adStatusResponse.getMessage());
                            }
                        }


                    } else {
                        // Gson returns null for empty input, which lands here as a parse error.
                        if (mView != null) {
                            mView.getAdStatusFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "解析出错！");
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.getAdStatusFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, "后台返回数据为空！");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uiDataError(VolleyError error) {
        // No failure callback is made here, so a view waiting for an answer gets none after a
        // network error.
        SlLog.i(TAG, "uiDataError --> error=" + error.getMessage());
    }

    public void getAdStatus(Context context) {
        try {
            // A fixed list of six ad IDs, sent in this order as the request's ad ID list.
            List<Integer> adList = new ArrayList<>();
            adList.add(3);
            adList.add(5);
            adList.add(2);
            adList.add(6);
            adList.add(4);
            adList.add(7);

            String mUrlRegisterAppAd = "http://api.appvendor.example/AjApp/InitData";
            // The request is built from the common base parameters, so it carries the same shared
            // fields as the app's other calls.
            SLBaseRequestInfo baseRequestInfo = VariableAndConstantsManager.getInstance().getBaseRequestParams(context);
            AdStatusRequestInfo adStatusRequestInfo = new AdStatusRequestInfo(baseRequestInfo);

            SlLog.d(TAG, "getAdStatus --> getDeviceId=" + adStatusRequestInfo.getDeviceId());
            SlLog.d(TAG, "getAdStatus --> getAppVersion=" + adStatusRequestInfo.getAppVersion());
            SlLog.d(TAG, "getAdStatus --> getDeviceName=" + adStatusRequestInfo.getDeviceName());

            // This local device ID is only logged and is never put into the request.
            String deviceId = AppUtil.getLocalDeviceId(context);
            SlLog.d(TAG, "getAdStatus --> localDeviceId=" + deviceId);

            adStatusRequestInfo.setAdIdList(adList);

            SlLog.d(TAG, "getAdStatus --> url=" + mUrlRegisterAppAd);
            // The request object is flattened into a parameter map and posted. Any exception up to
            // this point is reported to the view with the exception's message.
            mA.sendPostRequest(context, mUrlRegisterAppAd, VariableAndConstantsManager.getInstance().toMapPrams(adStatusRequestInfo));
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.d(TAG, "getAdStatus --> ex=" + e.getMessage());
            if (mView != null) {
                mView.getAdStatusFailure(HttpConstants.STATUS_CODE_DEFAULT_VALUE, e.getMessage());
            }
        }
    }

    /**
     * Parses the outer BaseInfo envelope and passes its Data and R fields to SLSignUtil.decode. A
     * null body, malformed JSON or a failed decode all return null.
     */
    private String getDecodeResult(String data) {
        String result = null;
        if (data != null) {
            try {
                Gson gson = new Gson();
                BaseInfo baseInfo = gson.fromJson(data, BaseInfo.class);
                //解密
                result = SLSignUtil.decode(baseInfo.Data, baseInfo.R);
                SlLog.d(TAG, "getDecodeResult -> result=" + result);
            } catch (Exception e) {
                e.printStackTrace();
                SlLog.d(TAG, "getDecodeResult -> ex=" + e.getMessage());
            }
        }
        return result;
    }
}
