/*
 * Sends a user registration request over HTTP and reports the outcome to a RegisterView. The
 * constructor wires an HTTP helper to a shared listener and to a parser that turns the response
 * text into RegisterResultInfo. register builds the query and sends it, and the listener maps
 * either the parsed code or a network error onto one of three view callbacks. onDestory stops
 * requests sent under this presenter's tag.
 */
package com.zalrezo.mobileanjian.vip.activity.login.presenter;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.activity.login.inf.RegisterView;
import com.zalrezo.mobileanjian.vip.model.request.UserRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.RegisterResultInfo;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;

public class RegisterPresenter {
    private RegisterView mView;
    private ActivityHttpHelper mRegisterHttpHelper;

    public RegisterPresenter(RegisterView mView) {
        // The listener field is read inside the constructor; this works because field initialisers
        // run before the constructor body, so mUIDataListener is already set here.
        mRegisterHttpHelper = new ActivityHttpHelper(mUIDataListener, data -> GsonExUtil.parsData(data, RegisterResultInfo.class));
        this.mView = mView;
    }

    /**
     * 注册用户
     */
    public void register(String userName
            , String passwordStr, String email
            , String idCard, String phone, String realName
            , String smsCode, String qq) {
        try {
            //初始化用户信息
            UserRequestInfo mRegisterRequestInfo = new UserRequestInfo();
            mRegisterRequestInfo.setUserName(userName);
            mRegisterRequestInfo.setPassword(passwordStr);
            mRegisterRequestInfo.setEmail(email);
            mRegisterRequestInfo.setIdCard(idCard);
            mRegisterRequestInfo.setMobile(phone);
            mRegisterRequestInfo.setRealname(realName);
            mRegisterRequestInfo.setSmsCode(smsCode);
            mRegisterRequestInfo.setQQ(qq);
            // The query string from toPrames is appended after the endpoint's '?' and sent as a
            // GET.
            String prames = mRegisterRequestInfo.toPrames();
            prames = "http://app.service.example/api/RegisterUser?" + prames;
            // Passing this as the tag lets onDestory stop the request by the same tag.
            mRegisterHttpHelper.sendGetRequest(this, prames);
        } catch (Exception e) {
            // Any exception while building or sending is only printed, so the view then gets no
            // callback at all.
            e.printStackTrace();
        }
    }

    /**
     * 注销  注册请求   关闭 注册请求
     */
    public void onDestory() {
        mRegisterHttpHelper.stopRequest(this);
    }


    //注册成功  失败的回调信息 监听
    private IUIDataListener mUIDataListener = new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            RegisterResultInfo mRegisterResultInfo = (RegisterResultInfo) object;

            // A code of 0 is reported as failure with the server's msg; any other code counts as
            // success.
            if (mRegisterResultInfo.code == 0) {
                mView.regitserFail(mRegisterResultInfo.msg);
            } else {
                mView.registerSuccess();
            }
        }

        @Override
        public void uiDataError(VolleyError error) {
            // Every Volley error, whatever its cause, maps to the single netError callback.
            mView.netError();
        }
    };
}
