/*
 * Resets a forgotten password in two steps on one screen: a tap on the get-code view checks the
 * phone field and asks the server to send an SMS code, and a tap on the reset view checks phone,
 * code and password and submits all three. A successful code request creates and starts a
 * CodeCountTimer, which writes its countdown text back through setCodeText and refuses further
 * code requests while it runs. A successful reset shows a toast and closes the screen. A failure
 * of either request shows the server's code and message. onDestroy stops the timer and cancels
 * both requests by their URL tags.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.entity.CMBaseResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.GetSmsCodeResult;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpUtil;
import com.zalrezo.mobileanjian.vip.ddy.util.AppDeviceUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;

/**
 * Acts as the CodeSetter for its own timer and as the single click listener for both action views.
 */
public class FindPswActivity extends BaseActivity implements CodeCountTimer.CodeSetter, View.OnClickListener {
    private EditText mEtPhoneNumber;
    private EditText mEtVerifyCode;
    private TextView mTvGetVerifyCode;
    private EditText mEtPassword;
    private TextView mTvResetPassword;

    //验证码计时器
    private CodeCountTimer mCodeCountTimer;

    /**
     * Passes no extras, and the screen reads none.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FindPswActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        mEtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mTvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mTvResetPassword = (TextView) findViewById(R.id.tv_reset_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psw);

        initView();
        initListener();
    }

    private void initListener() {
        mTvGetVerifyCode.setOnClickListener(this);
        mTvResetPassword.setOnClickListener(this);
    }

    /**
     * Called by CodeCountTimer with each text it produces, so the get-code view shows that text in
     * place of its label.
     */
    @Override
    public void setCodeText(String text) {
        mTvGetVerifyCode.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null until the first successful code request, so the check matters when the screen
        // closes before any code was sent.
        if (mCodeCountTimer != null) {
            mCodeCountTimer.cancel();
        }

        //取消未完成的网络请求
        OkHttpUtil.getInstance().cancelRequestByTag("http://api.example/Account/ResetPassword");
        OkHttpUtil.getInstance().cancelRequestByTag("http://api.example/Account/GetSmsCode");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                getVerifyCode();
                break;
            case R.id.tv_reset_password:
                resetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in field order and stop at the first failure, so each tap shows at most one
     * toast. The phone and password checks reject empty input with their own message before they
     * run the format check.
     */
    private void resetPassword() {
        String phoneCode = mEtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showToastLong(this, R.string.phone_must_not_be_empty);
            return;
        } else {
            boolean validMobile = AppDeviceUtils.isValidMobile(phoneCode);
            if (!validMobile) {
                ToastUtils.showToastLong(this, R.string.phone_error);
                return;
            }
        }
        String verifyCode = mEtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToastLong(this, R.string.verify_code_empty);
            return;
        }
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastLong(this, R.string.password_empty);
            return;
        } else {
            boolean validPassword = AppDeviceUtils.isValidAccountOrPassword(password);
            if (!validPassword) {
                ToastUtils.showToastLong(this, R.string.password_format_error);
                return;
            }
        }

        // The phone, code and password are sent as the raw field texts that were checked above,
        // with no trimming.
        OkHttpHelper.getInstance().resetPassword(this, phoneCode, verifyCode, password, new NetDataCallback<CMBaseResult>() {
            @Override
            public void onSuccess(CMBaseResult response) {
                ToastUtils.showToastLong(FindPswActivity.this, R.string.reset_passwor_success);
                // Closing returns to the screen below, which is LoginActivity when the user came
                // from its find-password link.
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showNetResultMessage(FindPswActivity.this,code, msg);
            }
        });
    }

    private void getVerifyCode() {
        // Only a timer that reports isRunning blocks a new request, so a finished countdown lets
        // the next send through.
        if (mCodeCountTimer != null && mCodeCountTimer.isRunning()) {
            ToastUtils.showToastLong(this, R.string.please_try_again_later);
            return;
        }
        String phoneCode = mEtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showToastLong(this, R.string.phone_must_not_be_empty);
            return;
        } else {
            boolean validMobile = AppDeviceUtils.isValidMobile(phoneCode);
            if (!validMobile) {
                ToastUtils.showToastLong(this, R.string.phone_error);
                return;
            }
        }

        OkHttpHelper.getInstance().getVerifyCode(this, phoneCode, new NetDataCallback<CMBaseResult<GetSmsCodeResult>>() {
            @Override
            public void onSuccess(CMBaseResult<GetSmsCodeResult> response) {
                ToastUtils.showToastLong(FindPswActivity.this, R.string.send_verify_code_success);
                // A new timer is made on each successful send instead of reusing the old one. Only
                // the newest one is referenced, so onDestroy cancels only that one.
                mCodeCountTimer = new CodeCountTimer(FindPswActivity.this);
                mCodeCountTimer.start();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showNetResultMessage(FindPswActivity.this,code, msg);
            }
        });
    }
}
