/*
 * Registration screen: it collects an account name, a password typed twice, an email and the qqEt
 * text, checks them, and sends them through RegisterPresenter once the license box is ticked.
 * Results come back two ways. The presenter calls the RegisterView methods (registerSuccess,
 * regitserFail, netError and the code callbacks). The base network fragment uses getData and
 * uiDataSuccess. Both success paths show a toast, send an analytics event built from the submitted
 * name and email, and finish the host activity.
 */
package com.zalrezo.mobileanjian.vip.fragment.user;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.login.inf.RegisterView;
import com.zalrezo.mobileanjian.vip.activity.login.presenter.RegisterPresenter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.fragment.BasicBackNetFragment;
import com.zalrezo.mobileanjian.vip.model.response.RegisterResultInfo;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.login.PwdView;
import com.zalrezo.mobileanjian.vip.view.login.TelView;
import com.zalrezo.util.ToastUtil;

/**
 * 注册账号fragment
 */
public class RegisterFragment extends BasicBackNetFragment implements View.OnClickListener,RegisterView {

    /**
     * Input views are bound in setContentView; the name and email views are read again on success
     * to build the analytics content, so they must still hold the submitted values then.
     */
    private TelView userNameEt;
    private PwdView pwdEt;
    private PwdView pwdConfirmEt;
    private EditText safeEmailEt;
    private EditText qqEt;
    private TextView registerTv;
    private TextView registerLicenseTv;
    /**
     * Must be checked before onClick sends a request; when it is not, only a tip is shown.
     */
    private CheckBox mCBRegisterLicense ;

    private TextView mTvPrivacyPolicy ;

    /**
     * Created in initDataAfterView and cleared in onDestroy, so it is null before the first and
     * after the second; onClick checks for that before registering.
     */
    private RegisterPresenter registerPresenter ;

    private static final String TAG=RegisterFragment.class.getSimpleName();

    @Override
    public void setContentView(View mContentView) {
        // The layout is set through the base class, while the fields below are looked up in the
        // view passed in.
        super.setContentViewById(R.layout.register_new);

        userNameEt     = (TelView)mContentView.findViewById(R.id.fr_username);
        pwdEt          = (PwdView)mContentView.findViewById(R.id.fr_pwd);
        pwdConfirmEt   = (PwdView)mContentView.findViewById(R.id.fr_confirm_pwd);
        safeEmailEt    = (EditText)mContentView.findViewById(R.id.fr_safe_email);
        registerTv     = (TextView)mContentView.findViewById(R.id.fr_register_tv);
        registerLicenseTv = (TextView)mContentView.findViewById(R.id.fr_register_license_tv);
        mCBRegisterLicense = (CheckBox) mContentView.findViewById(R.id.cb_register_protocol);
        mTvPrivacyPolicy = (TextView) mContentView.findViewById(R.id.tv_privacy_policy);

        qqEt           = (EditText)mContentView.findViewById(R.id.fr_number_qq);
    }

    @Override
    public void setActionBarTitle() {
        setTitleId(R.string.register);
    }

    @Override
    public void initDataAfterView() {
        // The presenter gets this fragment as its RegisterView, so its results return through
        // registerSuccess, regitserFail, netError and the code callbacks below.
        registerPresenter = new RegisterPresenter(this) ;
        AppBuriedClickAgent.get().onEvent(getActivity(), 1041, "注册账号", "");
    }

    @Override
    public void initListener() {
        // All three clickable views share this listener; onClick tells them apart by object
        // identity.
        registerTv.setOnClickListener(this);
        registerLicenseTv.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v== registerTv){
            try {

                // An empty name, password or confirmation ends the click silently with no message;
                // only a mismatch between the two passwords is reported.
                String mNameStr = "";

                mNameStr = userNameEt.getTel();

                if(mNameStr.equals(""))
                    return;

                String mPwdStr = pwdEt.getPwd();
                if(mPwdStr.equals(""))
                    return;
                String mPwdConfirmStr = pwdConfirmEt.getPwd();
                if(mPwdConfirmStr.equals(""))
                    return;

                // For example "abc123" against "abc12" differs, so the mismatch toast is shown and
                // nothing is sent.
                if (!mPwdConfirmStr.equals(mPwdStr)) {
                    ToastUtil.showMidToast(getContext(), getResources().getString(R.string.login_pwd_error));
                    return;
                }
                // Email and the qqEt text are not checked here; they are passed on as typed, even
                // when empty.
                String mEmaileStr = safeEmailEt.getText().toString();
                // 判断是不是cb checkbox 勾上了

                String qqStr  = qqEt.getText().toString();

                if (!mCBRegisterLicense.isChecked()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.ischeak_register_protocol_tips));
                }
                else{
                    // The dialog is shown before the request; the success, failure and
                    // network-error callbacks below dismiss it.
                    showProgressDialog(true);

                    if (registerPresenter != null) {
					// Four empty strings fill the middle parameters; only the name, password,
					// email and qqEt text come from the form.
					registerPresenter.register(mNameStr, mPwdStr, mEmaileStr,
							                "", "", "", "", qqStr);
				}
                }



            } catch (Exception e) {
                // Any exception while reading or checking the form is only printed, so the click
                // then has no visible effect.
                e.printStackTrace();
            }

        }else if(v==registerLicenseTv){
            IntentUtil.toLoadOtherFragmentActivity(getActivity(),LicenseFragment.class.getName());
        }

        else if (v==mTvPrivacyPolicy){
            IntentUtil.toLoadOtherFragmentActivity(getActivity(),PrivacyPolicyFragment.class.getName());
        }
    }

    @Override
    public Object getData(String json) {
        Log.i("RegisterFragment","json:"+json);
        return GsonExUtil.parsData(json, RegisterResultInfo.class);
    }

    @Override
    public void uiDataSuccess(Object object) {
        dismisProgressDialog();
        RegisterResultInfo registerResultInfo = (RegisterResultInfo) object;

        // A code of 0 shows the server's msg and keeps the screen open; any other code is treated
        // as success.
        if (registerResultInfo.code==0){
            ToastUtil.showToast(getActivity(), registerResultInfo.msg);
        }else{
            ToastUtil.showToast(getActivity(), "注册成功");

            String userName = userNameEt.getTel();
            String eMail = safeEmailEt.getText().toString();
            String buriedContent = "注册成功：" + userName + "\\" + eMail;
            SlLog.i(TAG, "uiDataSuccess --> buriedContent="+buriedContent);
            // BuriedPoint Analiysis
            AppBuriedClickAgent.get().onEvent(getActivity(), 1042, "注册账号成功", buriedContent);
            // Finishing the host activity closes the registration screen after a successful
            // result.
            getActivity().finish();
        }

    }

    @Override
    public void uiDataError(VolleyError error) {
        Log.i("RegisterFragment","error:"+error.getMessage());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter through its onDestory and drops the reference, which makes the
        // null check in onClick skip later requests.
        if (registerPresenter != null){
            registerPresenter.onDestory();
            registerPresenter = null ;
        }
    }

    @Override
    public void registerSuccess() {
        dismisProgressDialog();
        ToastUtil.showToast(getActivity(), "注册成功");

        String userName = userNameEt.getTel();
        String eMail = safeEmailEt.getText().toString();
        String buriedContent = "注册成功：" + userName + "\\" + eMail;
        SlLog.i(TAG, "uiDataSuccess --> buriedContent="+buriedContent);
        // BuriedPoint Analiysis
        AppBuriedClickAgent.get().onEvent(getActivity(), 1042, "注册账号成功", buriedContent);
        getActivity().finish();
    }

    @Override
    public void regitserFail(String msg) {
        dismisProgressDialog();
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void netError() {
        ToastUtil.showToast(getActivity(), getString(R.string.service_error));
        dismisProgressDialog();
    }

    @Override
    public void getSmsCodeSuccess() {
        dismisProgressDialog();
        ToastUtil.showToast(getActivity(), "验证码发送成功，请注意查收");
    }

    @Override
    public void getSmsCodeFail(String msg) {
        dismisProgressDialog();
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void getImgCodeSuccess(Bitmap bm) {
    }

    @Override
    public void getImgCodeFail(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }
}
