/*
 * Registers a phone-number account and then signs the user straight in. "Get code" checks the
 * phone number, asks the server for an SMS code and starts a countdown on success. "Register and
 * login" checks every field and sends the registration. On success it chains a login with the same
 * phone number and password, saves the returned user info, does the order SDK login for a UCID,
 * and then opens the main screen. mCodeCountTimer is the only state shared across clicks, and
 * onDestroy cancels it along with the three pending request kinds.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.bean.SdkLoginRespone;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.CMBaseResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.UserInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.GetSmsCodeResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.LoginResult;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.util.AppDeviceUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;

/**
 * 多多云-注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CodeCountTimer.CodeSetter {

    public static final int LOGIN_REQUEST_CODE = 400;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Variant for callers that want a result: they receive RESULT_OK only after registration, app
     * login and SDK login have all succeeded.
     */
    public static void actionStart(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    private TextView mTvGetVerifyCode;
    private EditText mEtPassword;
    private TextView mTvRegisterAndLogin;
    /**
     * Stays null until the first successful SMS request. Each later successful request cancels and
     * replaces it, and while it is running sendVerifyCode refuses to send again.
     */
    private CodeCountTimer mCodeCountTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddy_register);
        initView();
        initListener();
        // Records that this screen was opened; the same agent records a separate event once
        // registration succeeds.
        AppBuriedClickAgent.get().onEvent(this, 1016, "多多云手机注册", "");
    }

    private void initView() {
        mEtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mTvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mTvRegisterAndLogin = (TextView) findViewById(R.id.tv_register_and_login);
    }

    private void initListener() {
        mTvGetVerifyCode.setOnClickListener(this);
        mTvRegisterAndLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views given this listener in initListener reach here; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                sendVerifyCode();
                break;
            case R.id.tv_register_and_login:
                register();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is gone.
        if (this.mCodeCountTimer != null)
            this.mCodeCountTimer.cancel();
        // Cancels any pending code, register or login request by its tag.
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://api.example/Account/GetSmsCode"});
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://api.example/Account/Register"});
        OkHttpHelper.getInstance().cancelRequestByTag(new String[]{"http://api.example/Account/Login"});
    }

    //发送验证码
    private void sendVerifyCode() {
        // Blocks a resend while a countdown runs. The timer only exists after a successful send,
        // so after a failed request the user may retry at once.
        if (mCodeCountTimer != null && mCodeCountTimer.isRunning()) {
            ToastUtils.showToastLong(this, R.string.please_try_again_later);
            return;
        }
        String phoneNumber = mEtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToastLong(this, R.string.phone_must_not_be_empty);
            return;
        }
        if (!AppDeviceUtils.isValidMobile(phoneNumber)) {
            ToastUtils.showToastLong(this, R.string.phone_error);
            return;
        }
        // Server errors are not checked against the current countdown; only success (re)starts it.
        OkHttpHelper.getInstance().getVerifyCode(this, phoneNumber, new NetDataCallback<CMBaseResult<GetSmsCodeResult>>() {
            @Override
            public void onSuccess(CMBaseResult<GetSmsCodeResult> data) {
                ToastUtils.showToastLong(RegisterActivity.this, R.string.send_verify_code_success);
                // Cancels an old, already finished timer before replacing it, so at most one
                // countdown drives the button text.
                if (mCodeCountTimer != null)
                    mCodeCountTimer.cancel();
                mCodeCountTimer = new CodeCountTimer(RegisterActivity.this);
                mCodeCountTimer.start();
            }

            @Override
            public void onFail(int error, String msg) {
                // Passes a generic "try again later" text instead of the server's msg for this
                // request.
                ToastUtils.showNetResultMessage(RegisterActivity.this, error, getString(R.string.please_try_again_later));
            }
        });
    }

    //注册
    private void register() {
        // Checks run in this order and stop at the first failure with its own toast: phone empty,
        // phone format, code empty, password empty, password format. The code itself is only
        // checked for emptiness.
        final String phoneNumber = mEtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToastLong(this, R.string.phone_must_not_be_empty);
            return;
        }
        if (!AppDeviceUtils.isValidMobile(phoneNumber)) {
            ToastUtils.showToastLong(this, R.string.phone_error);
            return;
        }

        final String verifyCode = mEtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToastLong(this, R.string.verify_code_empty);
            return;
        }
        final String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastLong(this, R.string.password_empty);
            return;
        }
        if (!AppDeviceUtils.isValidAccountOrPassword(password)) {
            ToastUtils.showToastLong(this, R.string.password_format_error);
            return;
        }
        // Raw CMBaseResult: the registration reply carries nothing the screen uses, so success
        // only triggers the login.
        OkHttpHelper.getInstance().register(this, phoneNumber, verifyCode, password, new NetDataCallback<CMBaseResult>() {
            @Override
            public void onSuccess(CMBaseResult data) {
                login(phoneNumber, password);
                // Logged as soon as the login request is issued, so it is recorded even if that
                // login later fails.
                AppBuriedClickAgent.get().onEvent(RegisterActivity.this, 1017, "多多云手机注册成功", phoneNumber);
            }

            @Override
            public void onFail(int error, String msg) {
                ToastUtils.showNetResultMessage(RegisterActivity.this, error, msg);
            }
        });
    }

    //登录
    private void login(final String phoneNumber, String password) {
        // Only called after a successful registration, with the credentials the user just typed.
        OkHttpHelper.getInstance().login(RegisterActivity.this, phoneNumber, password, new NetDataCallback<CMBaseResult<LoginResult>>() {
            @Override
            public void onSuccess(CMBaseResult<LoginResult> data) {
                // Marks the login as successful before the user info is built and stored.
                AppSPUtils.getInstance().loginSuccess();//记录登录成功
                UserInfo userInfo = new UserInfo();
                // Id, avatar and folder name come from the login reply's payload, while the phone
                // number comes from the form.
                userInfo.setUserId(data.getData().getUserId());
                userInfo.setHeadImg(data.getData().getHeadImg());
                userInfo.setPhoneNumber(phoneNumber);//记录信息
                userInfo.setUserFolderName(data.getData().getUserFolderName());

                AppSPUtils.getInstance().putUserInfo(userInfo);
                // Same SDK login as LoginActivity, so the home screen has the UCID.
                DdyOrderHelper.getInstance().requestSDKLogin(userInfo.getUserId(), new DdyOrderContract.TCallback<SdkLoginRespone>() {
                    @Override
                    public void onSuccess(SdkLoginRespone response) {
                        // UCID is kept in the static field for the running process and persisted
                        // in preferences as well.
                        Constants.UCID = response.UCID;
                        AppSPUtils.getInstance().setDdyUCID(response.UCID);
                        //进入首页
                        CMMainActivity.actionStart(RegisterActivity.this);
                        // Set before finish so a caller that used actionStart(Activity, int) gets
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(DdyOrderErrorConstants constants, String errorMsg) {
                        // On SDK login failure the screen stays open with a toast, though the user
                        // info has already been saved above.
                        ToastUtils.showToastShort(RegisterActivity.this, errorMsg);
                    }
                });
            }

            @Override
            public void onFail(int error, String msg) {
                // The account is already registered at this point; a failed login leaves the user
                // on this screen with the server message.
                ToastUtils.showNetResultMessage(RegisterActivity.this, error, msg);
            }
        });
    }

    /**
     * Callback from CodeCountTimer.CodeSetter; its text replaces the label of the get-code button.
     */
    @Override
    public void setCodeText(String info) {
        mTvGetVerifyCode.setText(info);
    }
}
