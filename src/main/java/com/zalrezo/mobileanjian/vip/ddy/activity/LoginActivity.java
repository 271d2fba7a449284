/*
 * Signs a user in with phone and password, stores the result, then logs into the DdyOrderHelper
 * SDK with the returned user id before opening the main screen. The SDK needs an app key fetched
 * from the server. onCreate starts that fetch, and the static Constants flag and key it sets are
 * shared with every later instance. When the account login succeeds before the key is ready,
 * ddySdkLoginJudgeOperate keeps the user id in mOpenId, and MyHandler checks again every 500 ms
 * until the key arrives or the fetch ends. Registration is started with request code 400 and
 * closes this screen when it returns RESULT_OK.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.bean.SdkLoginRespone;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseActivity;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.entity.CMBaseResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.UserInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.DdyAppKeyResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.LoginResult;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpUtil;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * 登录失败时候显示错误码的提示文本框
     */
    private TextView mTvAccountPageError;
    private EditText mEtPhoneNumber;
    private EditText mEtPassword;
    private TextView mTvLogin;
    private TextView mTvRegister;
    private TextView mTvFindPassword;
    private ImageView mBack;

    /**
     * Created with the activity. onDestroy clears its queue, so no delayed check runs after the
     * screen is gone.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * 延时获取数据
     */
    public static final int MSG_GET_SERVER_DATA_DELAY = 500;
    /**
     * 延时刷新操作区域
     */
    public static final int MSG_REFRESH_OPERATE = 300;
    /**
     * 判断操作区域显示
     */
    public static final int MSG_GET_SERVER_DATA_JUDGE_OPERATE = 301;
    /**
     * 暂存 openId，供延时登录多多云时使用
     */
    private String mOpenId;
    /**
     * 多多云 APP Key 请求是否正在进行
     */
    private boolean mAppKeyRequesting;

    /**
     * A stored login flag sends the user straight to CMMainActivity, so this screen is created
     * only when no login is recorded.
     */
    public static void actionStart(Context context) {
        //先判断是否已经登录过账号，如果已经登录过直接进入首页
        if (AppSPUtils.getInstance().isLogin()) {
            CMMainActivity.actionStart(context);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddy_login);

        initView();
        initListener();
        // The key fetch starts here, before any login tap, so it can finish while the user types.
        // If it has not finished, ddySdkLoginJudgeOperate waits for it.
        getDDYAppKey();

        AppBuriedClickAgent.get().onEvent(this, 1014, "多多云手机登录", "");
    }

    private void initView() {
        //account
        mTvAccountPageError = (TextView) findViewById(R.id.tv_account_error);
        mEtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mTvFindPassword = (TextView) findViewById(R.id.tv_find_password);
        //back
        mBack = (ImageView) findViewById(R.id.id_img_left_back_arrow);
    }

    private void initListener() {
        mTvLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvFindPassword.setOnClickListener(this);
        // A method reference to onClick, so the back arrow goes through the same switch as the
        // other views and ends in finish().
        mBack.setOnClickListener(this::onClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //取消未完成的网络请求
        OkHttpUtil.getInstance().cancelRequestByTag("http://api.example/Account/Login");
        // Passing null removes every pending message, including a queued key check, so ddySdkLogin
        // is not called after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 登录失败提示
     */
    public void setAccountPagerError(boolean isError) {
        // INVISIBLE rather than GONE keeps the label's space in the layout when it is hidden. The
        // change is skipped while the activity is finishing.
        if (!LoginActivity.this.isFinishing())
            mTvAccountPageError.setVisibility(isError ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                // Request code 400 is the one onActivityResult checks to close this screen after
                // registration.
                RegisterActivity.actionStart(LoginActivity.this, 400);
                break;
            case R.id.tv_find_password:
                FindPswActivity.actionStart(this);
                break;
            case R.id.id_img_left_back_arrow:
                finish();
                break;
            default:
                break;
        }
    }

    private void login() {
        String phoneCode = mEtPhoneNumber.getText().toString();
        // An empty field only shows a toast. The error label is shown for format failures and
        // server failures.
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showToastLong(this, R.string.phone_must_not_be_empty);
            return;
        } else {
            //检查手机号码格式（只读取了几种常见的号码字头）
            String phoneRegex = "[1][34587]\\d{9}";
            // The pattern must match the whole text: 11 digits, starting with 1 and then 3, 4, 5,
            // 7 or 8. "15000000000" passes, while "12000000000" or any 10-digit number fails and
            // shows the error label.
            boolean validMobile = RegexUtils.isMatch(phoneRegex, phoneCode);
            if (!validMobile) {
                ToastUtils.showToastLong(this, R.string.phone_error);
                setAccountPagerError(true);
                return;
            }
        }
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastLong(this, R.string.password_empty);
            return;
        } else {
            //密码由字母和数字构成
            String accountOrPasswordRegex = "[A-Za-z0-9]+";
            // "abc123" passes. "abc_123" or any text with a space fails, since every character
            // must be an ASCII letter or digit.
            boolean validPassword = RegexUtils.isMatch(accountOrPasswordRegex, password);
            if (!validPassword) {
                ToastUtils.showToastLong(this, R.string.password_format_error);
                setAccountPagerError(true);
                return;
            }
        }

        OkHttpHelper.getInstance().login(this, phoneCode, password, new NetDataCallback<CMBaseResult<LoginResult>>() {
            @Override
            public void onSuccess(CMBaseResult<LoginResult> response) {
                // The login flag is saved before the SDK login, so even if the SDK step fails, the
                // next actionStart goes straight to the main screen.
                AppSPUtils.getInstance().loginSuccess();

                UserInfo userInfo = new UserInfo();
                // getData() is read without a null check, so a success result must carry data.
                userInfo.setUserId(response.getData().getUserId());
                userInfo.setHeadImg(response.getData().getHeadImg());
                userInfo.setUserFolderName(response.getData().getUserFolderName());
                // The phone number comes from the input field, not from the response.
                userInfo.setPhoneNumber(phoneCode);
                AppSPUtils.getInstance().putUserInfo(userInfo);

                // The server user id is used as the openId for the SDK login.
                ddySdkLoginJudgeOperate(userInfo.getUserId());
                AppBuriedClickAgent.get().onEvent(LoginActivity.this, 1015,
                        "多多云手机登录成功", phoneCode);
            }

            @Override
            public void onFail(int code, String msg) {
                setAccountPagerError(true);
                ToastUtils.showNetResultMessage(LoginActivity.this,code, msg);
            }
        });
    }

    private void getDDYAppKey() {
        // If this request fails, the static flag stays false and the next login attempt or the
        // next instance of this screen tries again.
        if (!Constants.DDY_SDK_APP_KEY_HAS_INIT) {
            // Set before the call, so a login success that arrives meanwhile waits for this fetch
            // instead of starting a second one.
            mAppKeyRequesting = true;
            OkHttpHelper.getInstance().getDDYAppKey(this, false,
                    new NetDataCallback<CMBaseResult<DdyAppKeyResult>>() {
                        @Override
                        public void onSuccess(CMBaseResult<DdyAppKeyResult> response) {
                            mAppKeyRequesting = false;
                            SlLog.d(TAG, "getDDYAppKey onSuccess --> result=" + response.getData().getDDYCommonSdkAppKey());
                            // Flag and key are static, so later screens skip the fetch, and
                            // MyHandler's pending check sees the change.
                            Constants.DDY_SDK_APP_KEY_HAS_INIT = true;
                            Constants.DDY_SDK_APP_KEY = response.getData().getDDYCommonSdkAppKey();
                            AppSPUtils.getInstance().put("ddy_contact_qq_key", response.getData().getContactQQ());

                            //初始化多多云
                            DdyOrderHelper.getInstance().initKey(Constants.DDY_SDK_APP_KEY, "yunphone");
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // Clearing this on failure ends any waiting check: MyHandler then
                            // neither logs in nor reposts its message.
                            mAppKeyRequesting = false;
                            SlLog.d(TAG, "getDDYAppKey onFail --> message=" + msg);
                            ToastUtils.showToastShort(LoginActivity.this, msg);
                        }
                    });
        }
    }

    /**
     * When the key is not loaded yet, the key is requested again if no request is pending, and the
     * flag is checked again every 500 ms while the request is pending.
     */
    private void ddySdkLoginJudgeOperate(String openId) {
        // Stored because MyHandler receives only a message code and needs the user id later.
        mOpenId = openId;
        //先判断多多云 APP Key 是否已初始化
        if (Constants.DDY_SDK_APP_KEY_HAS_INIT) {
            ddySdkLogin(openId);
        } else {
            //如果没有延时获取数据
            if (!mAppKeyRequesting) {
                getDDYAppKey();
            }
            // MSG_GET_SERVER_DATA_DELAY supplies the delay. Example: a login success 200 ms after
            // onCreate, with the fetch still pending, gets its first check at about 700 ms and
            // more every 500 ms.
            mHandler.sendEmptyMessageDelayed(MSG_GET_SERVER_DATA_JUDGE_OPERATE, MSG_GET_SERVER_DATA_DELAY);
        }
    }

    private void ddySdkLogin(String openId) {
        SlLog.i(TAG, "ddySdkLogin --> openId=" + openId);
        DdyOrderHelper.getInstance().requestSDKLogin(openId, new DdyOrderContract.TCallback<SdkLoginRespone>() {

            @Override
            public void onSuccess(SdkLoginRespone response) {
                SlLog.i(TAG, "ddySdkLogin --> onSuccess UCID=" + response.UCID);
                // The UCID is kept both in static Constants for this process and in stored
                // preferences.
                Constants.UCID = response.UCID;
                AppSPUtils.getInstance().setDdyUCID(response.UCID);

                // When WebViewActivity's static flag is set, only a toast is shown, and finish()
                // returns to the screen underneath instead of opening the main screen.
                if (WebViewActivity.isloadPayUrlAgina) {
                    ToastUtils.showToastShort(LoginActivity.this, "云手机登录成功");
                } else {
                    CMMainActivity.actionStart(LoginActivity.this);
                }

                finish();
            }

            @Override
            public void onFail(DdyOrderErrorConstants constants, String errorMsg) {
                SlLog.i(TAG, "ddySdkLogin --> onFail errorMsg=" + errorMsg);
                ToastUtils.showToastShort(LoginActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 400:
                // Any other result, such as backing out of registration, leaves the login screen
                // open.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 防止泄漏内存
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> weakReference;

        public MyHandler(LoginActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_GET_SERVER_DATA_JUDGE_OPERATE:
                        // There are three outcomes. If the key is ready, it logs in with the saved
                        // id. If the fetch is still pending, it checks again in 500 ms. If the
                        // fetch failed, no message is posted and the checks end.
                        if (Constants.DDY_SDK_APP_KEY_HAS_INIT) {
                            activity.ddySdkLogin(activity.mOpenId);
                        } else if (activity.mAppKeyRequesting) {
                            sendEmptyMessageDelayed(MSG_GET_SERVER_DATA_JUDGE_OPERATE, MSG_GET_SERVER_DATA_DELAY);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
