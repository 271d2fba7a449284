/*
 * Sends single analytics events, each made of a code, key and value, to the AppBuriedEvent
 * endpoint. Every report starts from the shared base request parameters. It then adds the system
 * version and model, the UMENG_CHANNEL manifest value, the app's version name and the user's
 * identity. The identity is the visitor code for a guest, or the account name once logged in.
 * Replies are decoded from the BaseInfo envelope the same way as in the other presenters. The
 * result code is only logged, so a report is fire-and-forget for the caller. ProductType gives
 * each product variant a number.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.inf.PangolinAdReportView;
import com.zalrezo.mobileanjian.vip.ddy.util.SystemUtil;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.manager.VisitorManager;
import com.zalrezo.mobileanjian.vip.model.request.AppBuriedRequestInfo;
import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.utils.SLSignUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.share.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：应用埋点请求接口的封装类
 */
public class AppBuriedReportPresenter extends BasicNetPresenter {

    public static final String TAG = AppBuriedReportPresenter.class.getSimpleName();

    private PangolinAdReportView mView;

    /**
     * Takes the view to keep. The no-argument constructor below leaves it null.
     */
    public AppBuriedReportPresenter(PangolinAdReportView view) {
        mView = view;
    }

    public AppBuriedReportPresenter() {

    }

    @Override
    public Object getData(String data) {
        SlLog.i(TAG, "getData --> json=" + data);
        return getDecodeResult(data);
    }

    /**
     * Parses the decoded string as a raw SLBaseResult and only logs its code. No outcome is passed
     * to any view.
     */
    @Override
    public void uiDataSuccess(Object data) {
        SlLog.i(TAG, "uiDataSuccess --> object=" + data);

        try {
            if (data != null) {
                if (data != null) {
                    // A raw type with no payload class, so only envelope fields such as the code
                    // are read.
                    Type type = new TypeToken<SLBaseResult>() {
                    }.getType();
                    Gson gson = new Gson();
                    SLBaseResult baseResult = gson.fromJson((String) data, type);

                    if (baseResult != null) {
                        int code = baseResult.getCode();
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
        // Network errors are only logged.
        SlLog.i(TAG, "uiDataError --> error=" + error.getMessage());
    }

    /**
     * 上报一条埋点事件
     */
    public void reportClickEvent(final Context context, final int code, final String key, final String keyValue) {
        // Each call sends exactly one event: code, key and keyValue are wrapped in a single
        // EventData inside a one-element list.
        try {
            String url = "http://api.appvendor.example/Statistics/AppBuriedEvent";
            SlLog.d(TAG, "reportClickEvent --> url=" + url + ",code=" + code + ", key=" + key + ", keyValue=" + keyValue);

            SLBaseRequestInfo baseRequestInfo = VariableAndConstantsManager.getInstance().getBaseRequestParams(context);
            AppBuriedRequestInfo requestInfo = new AppBuriedRequestInfo(baseRequestInfo);

            requestInfo.setDeviceVersion(SystemUtil.getSystemVersion());
            requestInfo.setDeviceType(SystemUtil.getSystemModel());

            // The channel is read from the app's manifest meta-data under the UMENG_CHANNEL key.
            String channelNumber = CommonUtils.getAppMetaData(context, "UMENG_CHANNEL");
            requestInfo.setChannel(channelNumber);

            // Defaults to the visitor code with the VISITOR type. A logged-in user replaces both
            // with the account's UserName and REGISTER_USER. The visitor code is still fetched
            // even when it is overwritten.
            String userName = VisitorManager.get().getVisitorCode(context);
            AppBuriedRequestInfo.UserType userType = AppBuriedRequestInfo.UserType.VISITOR;
            if (UserInfoManager.getInstance().isLogin()) {
                userName = UserInfoManager.getInstance().getUserInfo().UserName;
                userType = AppBuriedRequestInfo.UserType.REGISTER_USER;
            }
            requestInfo.setUserName(userName);

            String versionName = CommonUtils.getVersionName(context);
            requestInfo.setVersionName(versionName);

            requestInfo.setUserType(userType.getValue());

            SlLog.d(TAG, "reportClickEvent --> userName=" + userName + ",channelNumber=" + channelNumber + ",versionName=" + versionName);

            List<AppBuriedRequestInfo.EventData> eventDataList = new ArrayList<>();

            AppBuriedRequestInfo.EventData data = new AppBuriedRequestInfo.EventData();
            data.setCode(code);
            data.setKey(key);
            data.setKeyValue(keyValue);

            eventDataList.add(data);

            requestInfo.setEventData(eventDataList);

            // Any exception while building or sending is only printed and logged, under the
            // reportAdStatus label, so the caller is never told.
            mA.sendPostRequest(context, url, VariableAndConstantsManager.getInstance().toMapPrams(requestInfo));
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.d(TAG, "reportAdStatus --> ex=" + e.getMessage());
        }
    }

    /**
     * Unwraps the BaseInfo envelope and decodes its Data with R through SLSignUtil.decode. Returns
     * null on null input or on any parse or decode exception.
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

    /**
     * Does nothing while mA is null, so it can be called before any request is made.
     */
    public void onCancel() {
        if (mA != null) {
            mA.stopRequest();
        }
    }

    /**
     * Maps product variants to the numbers 1 through 4. Each enum constant is a single shared
     * instance, so setValue changes that constant's number for the whole process.
     */
    public enum ProductType {
        AN_JIAN(1),
        AN_JIAN_IOS(2),
        AN_JIAN_VIP(3),
        ANJIAN_ZS(4);

        int value;

        ProductType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
