/*
 * Base for presenters that send Volley requests through a shared ActivityHttpHelper, which is
 * given this object both as the JSON parser and as the UI data listener. getData turns a raw
 * response into verified content by decoding it and checking an RSA signature, and yields null on
 * any failure. uiDataError turns a failed request into a localized message and hands it to the
 * subclass through onErrorResponse.
 */
package com.zalrezo.mobileanjian.vip.ddy.base;

import android.content.res.Resources;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.ddy.entity.SignaClass;
import com.zalrezo.mobileanjian.vip.ddy.util.SignUtil;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;

/**
 * 网络请求（通过接口来将与业务有关的方法抛出到子类中实现）
 * onErrorResponse方法需要每个子类去实现，用于页面上关闭dialog并处理错误信息
 */
public abstract class AbstractHttpPresenter implements IAnalysisJson, IUIDataListener {
    protected ActivityHttpHelper mHttpHelper = new ActivityHttpHelper(this, this);

    protected AbstractHttpPresenter() {
    }

    /**
     * Volley 错误返回
     */
    public void uiDataError(VolleyError volleyError) {
        String str = null;
        Resources res = BaseApplication.getInstance().getBaseContext().getResources();
        if (res != null) {
            // NoConnectionError is tested before NetworkError because Volley makes it a subclass,
            // so the more specific message wins.
            if (volleyError instanceof ServerError) {
                str = res.getString(R.string.network_server_error);
            } else if (volleyError instanceof NoConnectionError) {
                str = res.getString(R.string.network_no_connection_error);
            } else if (volleyError instanceof NetworkError) {
                str = res.getString(R.string.network_network_error);
            } else if (volleyError instanceof ParseError) {
                str = res.getString(R.string.network_parse_error);
            } else if (volleyError instanceof AuthFailureError) {
                str = res.getString(R.string.network_auth_failure_error);
            } else if (volleyError instanceof TimeoutError) {
                str = res.getString(R.string.network_timeout_error);
            }
            // When the server replied, its status code goes in front: a ServerError with code 500
            // gives "500", two tabs, then the server error text.
            if (volleyError.networkResponse != null) {
                if (!TextUtils.isEmpty("" + volleyError.networkResponse.statusCode))
                    str = volleyError.networkResponse.statusCode + "\t\t" + str;
            }
            // str is still null here only when no known error type matched and there was no
            // network response.
            if (str == null) {
                str = res.getString(R.string.network_again_error);
            }
            onErrorResponse(str);
        }
    }

    /**
     * 解码响应并校验签名，校验通过时返回签名内容，否则返回null
     */
    @Override
    public Object getData(String stringResponse) {
        try {
            BaseInfo jsonObj = GsonExUtil.parsData(stringResponse, BaseInfo.class);

            // The Data field is decoded with the R field, and the result is parsed again as a
            // SignaClass holding the content and its signature.
            String content = SignUtil.decode(jsonObj.Data, jsonObj.R);


            SignaClass cont = GsonExUtil.parsData(content, SignaClass.class);

            if (cont != null) {
                boolean isright = SignUtil.rsaVerify(cont.SignContent, cont.Signature);

                // Content is returned only when the signature verifies; a failed check, or any
                // parse or decode exception, yields null.
                if (isright)
                    return cont.SignContent;
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Receives the message built by uiDataError; it is not called when the app resources are
     * unavailable.
     */
    protected abstract void onErrorResponse(String s);
}
