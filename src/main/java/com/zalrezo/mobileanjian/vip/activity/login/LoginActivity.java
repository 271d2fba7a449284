package com.zalrezo.mobileanjian.vip.activity.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwLoginInf;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.fw.FwLoginPresenter;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.UserInfo;
import com.zalrezo.mobileanjian.vip.model.request.BaseRequestInfo;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;
import com.zalrezo.mobileanjian.vip.view.floatview.fw.FwVipKickAccountDialog;
import com.zalrezo.mobileanjian.vip.view.login.PwdView;
import com.zalrezo.mobileanjian.vip.view.login.TelView;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;

import de.greenrobot.event.EventBus;

/**
 * 登录界面：先登录按键精灵账号(保存到 share_file_name / key_user_info;)，再用它登录蜂窝账号。
 * 两者都成功后通知各界面刷新登录状态并关闭；LoginTo*Activity 在 onLoginSuccess 里打开登录前要去的页面。
 */
public class LoginActivity extends AJJLBasicActivity implements View.OnClickListener, FwLoginInf,
        IUIDataListener, IAnalysisJson {

    private static final String LOGIN_URL = "http://app.service.example/api/UserLogin?";

    private TelView mUserNameEt;
    private PwdView mPwdEt;
    private TextView mLoginTv;
    private TextView mRegisterTv;

    private ActivityHttpHelper mLoginHttpHelper;
    private FwLoginPresenter mFwLoginPresenter;

    @Override
    public void initDataAfterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login, mFrameLayout, true);
        mUserNameEt = (TelView) view.findViewById(R.id.login_username);
        mPwdEt = (PwdView) view.findViewById(R.id.login_pwd);
        mLoginTv = (TextView) view.findViewById(R.id.login_tv);
        mRegisterTv = (TextView) view.findViewById(R.id.login_register_tv);
        mLoginHttpHelper = new ActivityHttpHelper(this, this);
        mFwLoginPresenter = new FwLoginPresenter(this);
    }

    @Override
    protected void initActionBar() {
        new ActionBarFactory().initAbForBack(this, mToolbar, getString(R.string.login));
    }

    @Override
    public void initListener() {
        mLoginTv.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginTv) {
            String userName = mUserNameEt.getTel();
            if (userName.equals("")) {
                return;
            }
            String pwd = mPwdEt.getPwd();
            if (pwd.equals("")) {
                return;
            }
            try {
                LoginRequestInfo info = new LoginRequestInfo();
                info.UserName = userName;
                info.Password = pwd;
                showProgressDialog(true);
                mLoginHttpHelper.sendGetRequest(this, LOGIN_URL + info.toPrames());
            } catch (Exception e) {
                e.printStackTrace();
                dismisProgressDialog();
            }
        } else if (v == mRegisterTv) {
            IntentUtil.toRegisterActivity(this);
        }
    }

    @Override
    public Object getData(String json) {
        return GsonExUtil.parsData(json, LoginResultInfo.class);
    }

    @Override
    public void uiDataSuccess(Object object) {
        LoginResultInfo result = (LoginResultInfo) object;
        if (result == null || result.code == 0 || result.data == null) {
            dismisProgressDialog();
            ToastUtil.showToast(this, result == null ? getString(R.string.login_error) : result.msg);
            return;
        }
        // 按键账号登录成功，保存用户后登录蜂窝账号
        Util.saveClass(this, "share_file_name", "key_user_info;", result.data);
        mFwLoginPresenter.loginFwAccount();
    }

    @Override
    public void uiDataError(VolleyError error) {
        dismisProgressDialog();
        ToastUtil.showToast(this, getString(R.string.service_error));
    }

    @Override
    public void loginSuccess() {
        dismisProgressDialog();
        ToastUtil.showToast(this, getString(R.string.login_success));
        EventBus.getDefault().post(new Event.UserCenterLoginSuccessEvent());
        EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(true));
        EventBus.getDefault().post(new Event.RefreshAdEvent(true));
        setResult(Activity.RESULT_OK);
        onLoginSuccess();
        finish();
    }

    @Override
    public void loginFailure() {
        dismisProgressDialog();
        UserInfoManager.getInstance().clearShareUserInfo();
        ToastUtil.showToast(this, getString(R.string.login_error));
    }

    @Override
    public void loginKick(LoginResultV1Info loginResultV1Info) {
        dismisProgressDialog();
        new FwVipKickAccountDialog(this, loginResultV1Info, false).show();
    }

    /**
     * 登录成功、关闭前调用，子类在这里打开登录前要去的页面
     */
    protected void onLoginSuccess() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginHttpHelper.stopRequest(this);
    }

    /**
     * 登录请求参数
     */
    private static class LoginRequestInfo extends BaseRequestInfo {
        private static final long serialVersionUID = 1L;
        String UserName;
        String Password;
    }

    /**
     * 登录接口的返回：code 为 0 时失败(msg 为原因)，否则 data 为登录的用户
     */
    private static class LoginResultInfo {
        int code;
        String msg;
        UserInfo data;
    }
}
