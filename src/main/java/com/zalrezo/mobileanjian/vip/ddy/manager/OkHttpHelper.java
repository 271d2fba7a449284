/*
 * Wraps each cloud account, app-install and device-management endpoint in one method that builds a
 * parameter map, posts it through OkHttpUtil and turns the encoded reply into a typed callback.
 * Every request method starts from the base parameters supplied by VariableAndConstantsManager and
 * sets the user id: 0 for the account and app-key calls, the given account id for the rest. It
 * then adds any endpoint-specific fields and flattens the object into a string map with
 * toCMMapPrams. The reply arrives as a BaseInfo, is decoded by getDecodeResult, parsed with Gson
 * into a CMBaseResult, and reaches onSuccess only when its code is 200. An empty reply or a null
 * parse becomes onFail with code -1, and any other code forwards the server's code and message.
 * Transport failures reported by OkHttpUtil are logged and passed through unchanged, and the
 * helper is used as a lazily created singleton that keeps no per-request state of its own.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.ddy.entity.CMBaseResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.BatchRequestInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMBaseRequestValueInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMDeviceInfoRequestInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMSaveDeviceGroupRequestInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMSaveDeviceRemarkRequestInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.EditAvatarRequest;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.FeedbackInstallRequest;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.GetSmsCodeRequestInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.LoginRequestInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.RegisterRequestInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.ResetPswRequestInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.BatchInstallResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceGroup;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceData;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.DdyAppKeyResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.DeviceGroupData;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.EditAvatarResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.GetSmsCodeResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.InstallListResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.LoginResult;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.UserDeviceData;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.util.SignUtil;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Each request method repeats one sequence: base params, user id, request object, string map,
 * logged URL, chained OkHttpUtil configuration, then a post with an anonymous callback that
 * decodes and dispatches. Ten of the fourteen request methods cast the Context to
 * FragmentActivity. For them, a plain Context throws at that cast, the outer catch only prints it,
 * and the caller's callback is never invoked.
 */
public class OkHttpHelper {
    /**
     * Log tag for every SlLog call in this class, taken from the simple class name so it follows
     * the class if it is renamed.
     */
    private static final String TAG = OkHttpHelper.class.getSimpleName();
    /**
     * Created on the first getInstance call and never reset or cleared afterwards; code here reads
     * it only through the synchronized getter.
     */
    private static OkHttpHelper instance = null;
    /**
     * Endpoint addresses for the account and app-install calls. These are instance fields, not
     * static, so they are reached through the object that getInstance returns.
     */
    public final String DDY_APP_KEY_INIT_URL = "http://cloudapi.example/App/Index";
    public final String DDY_APP_KEY_GET_SMS_CODE_URL = "http://cloudapi.example/Account/GetSmsCode";
    public final String DDY_APP_KEY_REGISTER_URL = "http://cloudapi.example/Account/Register";
    public final String DDY_APP_KEY_LOGIN_URL = "http://cloudapi.example/Account/Login";
    public final String DDY_APP_KEY_BATCH_INSTALL = "http://cloudapi.example/App/BatchInstall";
    public final String DDY_APP_KEY_INSTALL_LOG_LIST = "http://cloudapi.example/App/InstallLogList";
    public final String DDY_APP_KEY_INSTALL_RESULT = "http://cloudapi.example/App/InstallResult";
    public final String DDY_APP_KEY_RESET_PASSWORD_URL = "http://cloudapi.example/Account/ResetPassword";
    public final String DDY_APP_KEY_EDIT_AVATAR_URL = "http://cloudapi.example/Account/EditHeadImg";

    /**
     * Device-list, device-group and group-save endpoints, also instance fields. The device methods
     * pass them straight to post instead of first copying them into a local url variable.
     */
    public final String GET_DEVICE_LIST_URL = "http://cloudapi.example/UserDevice/GetDeviceList";
    public final String GET_DEVICE_GROUP_LIST_URL = "http://cloudapi.example/UserDevice/GetDeviceGroupList";
    public final String SAVE_DEVICE_GROUP_LIST_URL = "http://cloudapi.example/UserDevice/SaveDeviceGroup";
    /**
     * Group operation codes 1 to 4. saveDeviceGroup does not compare its optTye argument against
     * them; it forwards whatever int it receives to setOptType.
     */
    public final static int ADD_DEVICE_GROUP = 1;
    public final static int EDIT_DEVICE_GROUP = 2;
    public final static int DELETE_DEVICE_GROUP = 3;
    public final static int MOVE_DEVICE_GROUP = 4;
    /**
     * Unlike the addresses above, this one and GET_DEVICE_INFO_URL below are static, so they can
     * be read without an instance.
     */
    public final static String SAVE_DEVICE_REMARK_URL = "http://cloudapi.example/UserDevice/SaveDeviceRemark";
    public final static String GET_DEVICE_INFO_URL = "http://cloudapi.example/UserDevice/GetDeviceInfo";

    /**
     * Builds the single helper on first use. Because the method is synchronized on the class, two
     * threads calling at once cannot each create their own instance, and every later call returns
     * the same object.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    /**
     * 解码请求的返回数据
     *
     * @param tData
     * @return String
     */
    private String getDecodeResult(Object tData) {
        // Stays null when no reply object is given. Callers treat that exactly like an empty
        // decoded string and report the empty-data failure with code -1.
        String result = null;
        if (tData != null) {
            // Every post in this class asks OkHttpUtil for BaseInfo.class, so the reply is
            // expected to be a BaseInfo. Any other type would throw ClassCastException here,
            // inside the transport's callback.
            BaseInfo baseInfo = (BaseInfo) tData;
            // The encoded payload and its R value go to SignUtil.cmDecode together; the returned
            // text is the JSON that each caller then hands to Gson.
            result = SignUtil.cmDecode(baseInfo.Data, baseInfo.R);
            // Only the length of the decoded text is logged, with 0 for null, so the reply content
            // itself does not appear in the log.
            SlLog.d(TAG, "getDecodeResult -> result length=" + (result == null ? 0 : result.length()));
        }
        // May be null or empty; every caller checks this with TextUtils.isEmpty before parsing.
        return result;
    }

    /**
     * get VerifyCode
     *
     * @param activity
     * @param phoneNumber
     * @param netDataCallback
     */
    public void getVerifyCode(final Context activity, final String phoneNumber
            , final NetDataCallback<CMBaseResult<GetSmsCodeResult>> netDataCallback) {
        // Guards only the synchronous part: fetching base params, building the map, the cast and
        // the post call itself. An exception here is printed, and netDataCallback receives neither
        // onSuccess nor onFail.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            //设置请求参数的User为0
            cmBaseRequestValueInfo.UserId = 0L;
            // The SMS request wraps base parameters whose UserId was just forced to 0, so this
            // call carries no account id whatever the base params held.
            GetSmsCodeRequestInfo getSmsCodeRequestInfo = new GetSmsCodeRequestInfo(cmBaseRequestValueInfo);
            getSmsCodeRequestInfo.setMobilePhone(phoneNumber);

            // Converts the request object into the flat string map that post sends as the request
            // parameters.
            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(getSmsCodeRequestInfo);
            String url = DDY_APP_KEY_GET_SMS_CODE_URL;
            // Only the URL is logged; the phone number and other parameters stay out of the log.
            SlLog.d(TAG, "getVerifyCode --> url=" + url);

            // The chain sets the activity, turns on the loading dialog with a loading text, and
            // then posts. The FragmentActivity cast throws for any other Context and ends in the
            // catch below.
            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(true, "加载中...")
                    .post(url, params, BaseInfo.class, new NetDataCallback() {
                        // Raw, untyped callback: the reply is a plain Object here and becomes a
                        // typed CMBaseResult only after decoding and Gson parsing.
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "getVerifyCode onSuccess -->");
                            // A null tData yields null, which the next check treats the same as an
                            // empty string.
                            String result = getDecodeResult(tData);
                            // Catches both a null and an empty string from the decoder, so a
                            // missing reply is reported as failure code -1 and never reaches Gson.
                            if (TextUtils.isEmpty(result)) {
                                // Every use of the caller's callback is null-guarded, so a caller
                                // may pass null and the request still runs, with its result
                                // dropped.
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // The anonymous TypeToken subclass keeps the generic argument at
                                // run time, so Gson fills the data field as GetSmsCodeResult
                                // rather than as a generic map.
                                Type type = new TypeToken<CMBaseResult<GetSmsCodeResult>>() {
                                }.getType();

                                // A fresh Gson is built for each reply; nothing is shared between
                                // requests.
                                Gson gson = new Gson();
                                // fromJson returns null for input such as the JSON literal null,
                                // which the else branch below handles. Malformed JSON makes it
                                // throw instead, and this callback has no catch of its own.
                                CMBaseResult<GetSmsCodeResult> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    // Success is decided by the code inside the decoded body, not
                                    // by any HTTP status the transport saw.
                                    int code = cMBaseResult.getCode();
                                    // Example: a body with code 200 goes to onSuccess. A body with
                                    // code 500 and message "x" becomes onFail(500, "x").
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // Hands over the whole wrapper, so the caller reads
                                            // getData() for the SMS result and can also see the
                                            // message.
                                            netDataCallback.onSuccess(cMBaseResult);
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            // The server's own code and message are forwarded
                                            // unchanged.
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        // Uses the same -1 as the empty-reply case, so the two
                                        // cases differ only by their message text, not by code.
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        // Failure reported by OkHttpUtil itself, before any decoding; it is logged
                        // with its code and message and passed through unchanged.
                        @Override
                        public void onFail(int code, String error) {
                            // Logs the failure code and message under the method's own label.
                            SlLog.d(TAG, "getVerifyCode onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Only prints the stack trace: no dialog is shown to the user and no callback fires.
            e.printStackTrace();
        }
    }

    /**
     * register
     *
     * @param activity
     * @param phoneNumber
     * @param verificationCode
     * @param netDataCallback
     */

    public void register(final Context activity, final String phoneNumber, final String verificationCode,
                         final String password, final NetDataCallback<CMBaseResult> netDataCallback) {
        // Same flow as getVerifyCode. The phone number, password and SMS code go into a
        // RegisterRequestInfo built on base parameters whose UserId is 0.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            //设置请求参数的User为0
            cmBaseRequestValueInfo.UserId = 0L;
            RegisterRequestInfo registerRequestInfo = new RegisterRequestInfo(cmBaseRequestValueInfo);
            registerRequestInfo.setMobilePhone(phoneNumber);
            registerRequestInfo.setPassword(password);
            // The verificationCode argument is the value sent as the SMS code.
            registerRequestInfo.setSmsCode(verificationCode);

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(registerRequestInfo);
            String url = DDY_APP_KEY_REGISTER_URL;
            // Logs only the URL, so the password never reaches the log.
            SlLog.d(TAG, "register --> url=" + url);

            // Uses the one-argument show, so unlike getVerifyCode no loading text is passed to the
            // dialog.
            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(true)
                    .post(url, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "register onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Parsed as CMBaseResult<GetSmsCodeResult>, the same shape as the
                                // SMS reply. The caller's callback is typed with the raw
                                // CMBaseResult and receives this wrapper.
                                Type type = new TypeToken<CMBaseResult<GetSmsCodeResult>>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult<GetSmsCodeResult> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    // The code-200 check, the failure forwarding and both -1 cases
                                    // behave exactly as in getVerifyCode.
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            netDataCallback.onSuccess(cMBaseResult);
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the register label and passed
                            // through unchanged.
                            SlLog.d(TAG, "register onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; the caller hears nothing back when building or posting the request
            // fails.
            e.printStackTrace();
        }
    }

    /**
     * login
     *
     * @param activity
     * @param phoneNumber
     * @param password
     * @param netDataCallback
     */

    public void login(final Context activity, final String phoneNumber, final String password,
                      final NetDataCallback<CMBaseResult<LoginResult>> netDataCallback) {
        // Phone number and password go into a LoginRequestInfo built on base parameters with
        // UserId 0. The caller receives CMBaseResult<LoginResult> on success.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            //设置请求参数的User为0
            cmBaseRequestValueInfo.UserId = 0L;
            LoginRequestInfo loginRequestInfo = new LoginRequestInfo(cmBaseRequestValueInfo);
            loginRequestInfo.setMobilePhone(phoneNumber);
            loginRequestInfo.setPassword(password);

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(loginRequestInfo);
            String url = DDY_APP_KEY_LOGIN_URL;
            // Only the URL is logged; the credentials are not.
            SlLog.d(TAG, "login --> url=" + url);

            // FragmentActivity cast and a dialog without text, as in register.
            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(true)
                    .post(url, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "login onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Typed to LoginResult, so getData() on the delivered wrapper
                                // yields that class rather than a Gson map.
                                Type type = new TypeToken<CMBaseResult<LoginResult>>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult<LoginResult> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    // Only code 200 counts as a successful login; any other server
                                    // code reaches onFail with the server's message.
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            netDataCallback.onSuccess(cMBaseResult);
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the login label and passed through
                            // unchanged.
                            SlLog.d(TAG, "login onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; no callback fires for exceptions thrown before or during the post
            // call.
            e.printStackTrace();
        }
    }

    /**
     * reset psw
     *
     * @param activity
     * @param phoneNumber
     * @param code
     * @param password
     * @param netDataCallback
     */

    public void resetPassword(final Context activity, final String phoneNumber, final String code,
                              final String password, final NetDataCallback<CMBaseResult> netDataCallback) {
        // Same request shape as register: phone number, new password and SMS code on base
        // parameters whose UserId is 0.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            //设置请求参数的User为0
            cmBaseRequestValueInfo.UserId = 0L;
            ResetPswRequestInfo resetPswRequestInfo = new ResetPswRequestInfo(cmBaseRequestValueInfo);
            resetPswRequestInfo.setMobilePhone(phoneNumber);
            resetPswRequestInfo.setPassword(password);
            // The SMS code arrives in the parameter named code.
            resetPswRequestInfo.setSmsCode(code);

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(resetPswRequestInfo);
            String url = DDY_APP_KEY_RESET_PASSWORD_URL;
            // Only the URL is logged, not the new password.
            SlLog.d(TAG, "resetPassword --> url=" + url);

            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(true)
                    .post(url, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "resetPassword onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Parsed with the raw CMBaseResult type, so any data field is left
                                // as a generic Gson structure; only the code and message are read.
                                Type type = new TypeToken<CMBaseResult>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    // This local holds the server result code and shadows the
                                    // method's SMS code parameter within this block.
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            netDataCallback.onSuccess(cMBaseResult);
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the resetPassword label and passed
                            // through unchanged.
                            SlLog.d(TAG, "resetPassword onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; the caller's callback is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * Sends only the base parameters with UserId 0 and lets the caller decide whether the loading
     * dialog appears. On success the reply is delivered as CMBaseResult<DdyAppKeyResult>.
     */
    public void getDDYAppKey(final Context activity, boolean isShowDialog, final NetDataCallback<CMBaseResult<DdyAppKeyResult>> netDataCallback) {
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            //设置请求参数的User为0
            cmBaseRequestValueInfo.UserId = 0L;

            // No endpoint-specific request class here: the base parameter object itself is
            // flattened into the map.
            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(cmBaseRequestValueInfo);
            String url = DDY_APP_KEY_INIT_URL;
            SlLog.d(TAG, "getDDYAppKey --> url=" + url);

            // isShowDialog goes straight to show, so false runs the request with no loading
            // dialog; the FragmentActivity cast still applies.
            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(isShowDialog)
                    .post(url, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "getDDYAppKey onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Typed to DdyAppKeyResult so the wrapper's data is that class
                                // when the caller reads it.
                                Type type = new TypeToken<CMBaseResult<DdyAppKeyResult>>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult<DdyAppKeyResult> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    // Only code 200 reaches onSuccess; the whole wrapper is
                                    // delivered, not just its data.
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            netDataCallback.onSuccess(cMBaseResult);
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the getDDYAppKey label and passed
                            // through unchanged.
                            SlLog.d(TAG, "getDDYAppKey onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; no callback fires.
            e.printStackTrace();
        }
    }

    /**
     * batch install  udid pkg
     *
     * @param accountId
     * @param activity
     * @param deviceIds
     * @param appPackageName
     * @param netDataCallback
     */

    public void batchInstall(final long accountId, final Context activity, final List<Long> deviceIds, final String appName,
                             final String appPackageName, final String appIcon,
                             final NetDataCallback<BatchInstallResult> netDataCallback) {
        // Runs under the given account: UserId is set to accountId instead of 0. The device id
        // list, app name, package name and icon go into a BatchRequestInfo.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            cmBaseRequestValueInfo.UserId = accountId;
            BatchRequestInfo batchRequestInfo = new BatchRequestInfo(cmBaseRequestValueInfo);
            // The list reference is stored as given; how it is turned into a string value is left
            // to toCMMapPrams.
            batchRequestInfo.DeviceIds = deviceIds;
            batchRequestInfo.AppName = appName;
            batchRequestInfo.AppPackage = appPackageName;
            batchRequestInfo.AppIco = appIcon;

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(batchRequestInfo);
            String url = DDY_APP_KEY_BATCH_INSTALL;
            // Logs the endpoint only, not the device ids or app details.
            SlLog.d(TAG, "batchInstall --> url=" + url);

            // show(false): this request never shows the loading dialog, though the
            // FragmentActivity cast still applies.
            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(false)
                    .post(url, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "batchInstall onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Typed to BatchInstallResult so getData() below returns that
                                // class.
                                Type type = new TypeToken<CMBaseResult<BatchInstallResult>>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult<BatchInstallResult> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // Unlike the account calls, only getData() is
                                            // delivered. The callback therefore receives null when
                                            // the body has code 200 but no data field.
                                            netDataCallback.onSuccess(cMBaseResult.getData());
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the batchInstall label and passed
                            // through unchanged.
                            SlLog.d(TAG, "batchInstall onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; the caller's callback is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * installList
     *
     * @param activity
     * @param netDataCallback
     */

    public void getInstallList(final long accountId, final Context activity, final NetDataCallback<InstallListResult> netDataCallback) {
        // Sends only the base parameters under accountId; the data of the reply becomes the
        // callback argument.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            cmBaseRequestValueInfo.UserId = accountId;

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(cmBaseRequestValueInfo);
            String url = DDY_APP_KEY_INSTALL_LOG_LIST;
            // The log label is installList, not the method name, which matters when searching the
            // log for this call.
            SlLog.d(TAG, "installList --> url=" + url);

            // The Context goes to setActivity without a FragmentActivity cast, so a plain Context
            // does not throw at this point. The dialog stays off.
            OkHttpUtil.getInstance()
                    .setActivity(activity)
                    .show(false)
                    .post(url, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "installList onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Typed to InstallListResult; sendInstallResult below parses its
                                // reply with the same type.
                                Type type = new TypeToken<CMBaseResult<InstallListResult>>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult<InstallListResult> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // Data is passed on as is, so a 200 reply without data
                                            // gives onSuccess(null).
                                            netDataCallback.onSuccess(cMBaseResult.getData());
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the installList label and passed
                            // through unchanged.
                            SlLog.d(TAG, "installList onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; no callback fires.
            e.printStackTrace();
        }
    }

    /**
     * send Install Result
     *
     * @param accountId
     * @param activity
     * @param logId
     * @param installStatus
     * @param errorLog
     * @param netDataCallback
     */

    public void sendInstallResult(final long accountId, final Context activity, final long logId, final int installStatus,
                                  final String errorLog, final NetDataCallback<InstallListResult> netDataCallback) {
        // Sends logId, an int installStatus and the errorLog text in a FeedbackInstallRequest
        // under accountId.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            cmBaseRequestValueInfo.UserId = accountId;
            FeedbackInstallRequest feedbackInstallRequest = new FeedbackInstallRequest(cmBaseRequestValueInfo);
            feedbackInstallRequest.LogId = logId;
            feedbackInstallRequest.InstallStatus = installStatus;
            // errorLog is stored exactly as the caller passed it.
            feedbackInstallRequest.ErrorLog = errorLog;

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(feedbackInstallRequest);
            String url = DDY_APP_KEY_INSTALL_RESULT;
            SlLog.d(TAG, "sendInstallResult --> url=" + url);

            // No setActivity call in this chain and the dialog is off, so the Context is used only
            // to fetch the base parameters and no cast can fail here.
            OkHttpUtil.getInstance()
                    .show(false)
                    .post(url, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "sendInstallResult onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Parsed with the same InstallListResult type as getInstallList,
                                // and only its data is delivered to the caller.
                                Type type = new TypeToken<CMBaseResult<InstallListResult>>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult<InstallListResult> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // As in getInstallList, null data on a 200 reply
                                            // reaches onSuccess as null.
                                            netDataCallback.onSuccess(cMBaseResult.getData());
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the sendInstallResult label and
                            // passed through unchanged.
                            SlLog.d(TAG, "sendInstallResult onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; the caller's callback is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * edit AvatarImg
     *
     * @param activity
     * @param imgBase64
     * @param fileType
     * @param netDataCallback
     */

    public void editHeadImg(final Context activity, final long accountId, final String imgBase64, final String fileType, final NetDataCallback<CMBaseResult<EditAvatarResult>> netDataCallback) {
        // Argument order differs from batchInstall, with the context first and then accountId. The
        // image is sent as a Base64 string with its file type on an EditAvatarRequest.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            cmBaseRequestValueInfo.UserId = accountId;
            EditAvatarRequest editAvatarRequest = new EditAvatarRequest(cmBaseRequestValueInfo);
            editAvatarRequest.setImgBase64(imgBase64);
            editAvatarRequest.setFileType(fileType);

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(editAvatarRequest);
            String url = DDY_APP_KEY_EDIT_AVATAR_URL;
            // Logs only the URL, never the Base64 image, which could be large.
            SlLog.d(TAG, "editHeadImg --> url=" + url);

            // Casts to FragmentActivity but keeps the loading dialog off.
            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(false)
                    .post(url, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "editHeadImg onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Typed to EditAvatarResult so the delivered wrapper's data is
                                // that class.
                                Type type = new TypeToken<CMBaseResult<EditAvatarResult>>() {
                                }.getType();
                                Gson gson = new Gson();
                                CMBaseResult<EditAvatarResult> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // Delivers the full wrapper, so the caller reads
                                            // getData() for the EditAvatarResult.
                                            netDataCallback.onSuccess(cMBaseResult);
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the editHeadImg label and passed
                            // through unchanged.
                            SlLog.d(TAG, "editHeadImg onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; no callback fires.
            e.printStackTrace();
        }
    }

    /**
     * 添加或者编辑一个设备分组
     *
     * @param activity
     * @param accountId
     * @param groupId
     * @param optTye
     * @param deviceIds
     * @param netDataCallback
     */
    public void saveDeviceGroup(final Context activity, final long accountId
            , final long groupId, final int optTye, final String groupName, final List<Long> deviceIds, final boolean isShowDialog, final NetDataCallback<CMBaseResult> netDataCallback) {
        // Sends groupId, optTye, groupName and deviceIds on every call whatever the operation.
        // optTye is not checked against ADD_DEVICE_GROUP through MOVE_DEVICE_GROUP before it is
        // sent.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            cmBaseRequestValueInfo.UserId = accountId;
            CMSaveDeviceGroupRequestInfo cmSaveDeviceGroupRequestInfo = new CMSaveDeviceGroupRequestInfo(cmBaseRequestValueInfo);
            cmSaveDeviceGroupRequestInfo.setGroupId(groupId);
            cmSaveDeviceGroupRequestInfo.setOptType(optTye);
            cmSaveDeviceGroupRequestInfo.setGroupName(groupName);
            // The list reference is stored as given; toCMMapPrams decides how it is written into
            // the map.
            cmSaveDeviceGroupRequestInfo.setDeviceIds(deviceIds);

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(cmSaveDeviceGroupRequestInfo);

            // Logs and posts the constant directly rather than going through a local url variable.
            SlLog.d(TAG, "saveDeviceGroup --> url=" + SAVE_DEVICE_GROUP_LIST_URL);
            // The caller's isShowDialog controls the dialog, and the FragmentActivity cast
            // applies.
            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(isShowDialog)
                    .post(SAVE_DEVICE_GROUP_LIST_URL, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "saveDeviceGroup onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Raw CMBaseResult type: only the code and message are used, and
                                // any data stays a generic Gson structure.
                                Type type = new TypeToken<CMBaseResult>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // The whole wrapper is delivered; the caller's
                                            // callback is typed with the raw CMBaseResult.
                                            netDataCallback.onSuccess(cMBaseResult);
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the saveDeviceGroup label and
                            // passed through unchanged.
                            SlLog.d(TAG, "saveDeviceGroup onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; the caller's callback is not invoked.
            e.printStackTrace();
        }
    }


    /**
     * 获取一个设备的信息
     *
     * @param activity
     * @param accountId
     * @param deviceId
     * @param netDataCallback
     */
    public void getDeviceInfo(final Context activity, final long accountId, final long deviceId
            , final boolean isShowDialog, final NetDataCallback<CloudDeviceInfo> netDataCallback) {
        // Requests one device under accountId. The UserDeviceData in the reply is unwrapped, so
        // the callback gets the CloudDeviceInfo directly.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            cmBaseRequestValueInfo.UserId = accountId;
            CMDeviceInfoRequestInfo cmDeviceInfoRequestInfo = new CMDeviceInfoRequestInfo(cmBaseRequestValueInfo);
            cmDeviceInfoRequestInfo.DeviceId = deviceId;

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(cmDeviceInfoRequestInfo);

            SlLog.d(TAG, "getDeviceInfo --> url=" + GET_DEVICE_INFO_URL);
            // No cast: the Context reaches setActivity as is. show takes the caller's flag
            // together with a loading text.
            OkHttpUtil.getInstance()
                    .setActivity(activity)
                    .show(isShowDialog, "加载中...")
                    .post(GET_DEVICE_INFO_URL, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "getDeviceInfo onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Parsed as UserDeviceData, the container that holds the device
                                // object.
                                Type type = new TypeToken<CMBaseResult<UserDeviceData>>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult<UserDeviceData> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // Inside the callback null check, a null data field
                                            // becomes the parse-error failure with -1 instead of a
                                            // null success.
                                            UserDeviceData userDeviceData = cMBaseResult.getData();
                                            if (userDeviceData != null) {
                                                // getUserDevice() itself is not checked here and is
                                                // passed on even when it is null.
                                                netDataCallback.onSuccess(userDeviceData.getUserDevice());
                                            } else {
                                                netDataCallback.onFail(-1, "解析出错！");
                                            }

                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the getDeviceInfo label and passed
                            // through unchanged.
                            SlLog.d(TAG, "getDeviceInfo onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; no callback fires.
            e.printStackTrace();
        }
    }

    /**
     * 获取所有设备的分类
     *
     * @param activity
     * @param accountId
     * @param netDataCallback
     */
    public void getDeviceGroupList(final Context activity, final long accountId
            , final boolean isShowDialog, final NetDataCallback<List<CMDeviceGroup>> netDataCallback) {
        // Requests the account's device groups under accountId using only the base parameters; the
        // callback receives the group list itself.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            cmBaseRequestValueInfo.UserId = accountId;

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(cmBaseRequestValueInfo);

            SlLog.d(TAG, "getDeviceGroupList --> url=" + GET_DEVICE_GROUP_LIST_URL);
            // FragmentActivity cast, and the caller's flag with no loading text.
            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(isShowDialog)
                    .post(GET_DEVICE_GROUP_LIST_URL, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            // This reply is logged under the getDeviceList label, so its log lines
                            // mix with those of the device list request.
                            SlLog.d(TAG, "getDeviceList onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Typed to DeviceGroupData, which wraps the list passed to the
                                // caller.
                                Type type = new TypeToken<CMBaseResult<DeviceGroupData>>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult<DeviceGroupData> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // A null data field becomes the parse-error failure.
                                            // Otherwise getDeviceGroupList() is delivered as is,
                                            // and it may be null or empty.
                                            DeviceGroupData deviceGroupData = cMBaseResult.getData();
                                            if (deviceGroupData != null) {
                                                netDataCallback.onSuccess(deviceGroupData.getDeviceGroupList());
                                            } else {
                                                netDataCallback.onFail(-1, "解析出错！");
                                            }
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Logged under the getDeviceList label as well, then passed through
                            // unchanged.
                            SlLog.d(TAG, "getDeviceList onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; the caller's callback is not invoked.
            e.printStackTrace();
        }
    }


    /**
     * 修改设备的别名
     *
     * @param activity
     * @param accountId
     * @param deviceId
     * @param remark
     * @param isShowDialog
     * @param netDataCallback
     */


    public void saveDeviceRemark(final Context activity, final long accountId, final long deviceId
            , final String remark, final boolean isShowDialog, final NetDataCallback netDataCallback) {
        // Changes the remark of one device. The callback is the raw NetDataCallback, because
        // onSuccess hands over a String rather than a parsed object.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            // The base parameters get no account id first. UserId is set on the remark request
            // object itself after it is built, together with DeviceId and Remark.
            CMSaveDeviceRemarkRequestInfo cmSaveDeviceRemarkRequestInfo = new CMSaveDeviceRemarkRequestInfo(cmBaseRequestValueInfo);
            cmSaveDeviceRemarkRequestInfo.UserId = accountId;
            cmSaveDeviceRemarkRequestInfo.DeviceId = deviceId;
            cmSaveDeviceRemarkRequestInfo.Remark = remark;

            // The map is built from the request object after all three fields are set, so it
            // carries this accountId, deviceId and remark.
            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(cmSaveDeviceRemarkRequestInfo);

            SlLog.d(TAG, "saveDeviceRemark --> url=" + SAVE_DEVICE_REMARK_URL);
            // No cast here: a plain Context is accepted, and the dialog uses the caller's flag
            // with a loading text.
            OkHttpUtil.getInstance()
                    .setActivity(activity)
                    .show(isShowDialog, "加载中...")
                    .post(SAVE_DEVICE_REMARK_URL, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "saveDeviceRemark onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Parsed as CMBaseResult<UserDeviceData> into a raw variable, and
                                // only its code and message are read.
                                Type type = new TypeToken<CMBaseResult<UserDeviceData>>() {
                                }.getType();
                                Gson gson = new Gson();
                                CMBaseResult cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // Success delivers the decoded JSON string itself, so
                                            // the onSuccess argument here is a String.
                                            netDataCallback.onSuccess(result);
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the saveDeviceRemark label and
                            // passed through unchanged.
                            SlLog.d(TAG, "saveDeviceRemark onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; no callback fires.
            e.printStackTrace();
        }
    }



    /**
     * 获取设备列表
     *
     * @param activity
     * @param accountId
     * @param netDataCallback
     */
    public void getDeviceList(final Context activity, final long accountId
            , final boolean isShowDialog, final NetDataCallback<List<CloudDeviceInfo>> netDataCallback) {
        // Requests every device of the account under accountId with only the base parameters; the
        // callback receives the device list itself.
        try {
            //设置请求参数
            CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(activity);
            cmBaseRequestValueInfo.UserId = accountId;

            Map<String, String> params = VariableAndConstantsManager.getInstance().toCMMapPrams(cmBaseRequestValueInfo);

            SlLog.d(TAG, "getDeviceList --> url=" + GET_DEVICE_LIST_URL);
            // FragmentActivity cast, with the caller's flag and a loading text for the dialog.
            OkHttpUtil.getInstance()
                    .setActivity((FragmentActivity) activity)
                    .show(isShowDialog, "加载中...")
                    .post(GET_DEVICE_LIST_URL, params, BaseInfo.class, new NetDataCallback() {
                        @Override
                        public void onSuccess(Object tData) {
                            SlLog.d(TAG, "getDeviceList onSuccess -->");
                            String result = getDecodeResult(tData);
                            if (TextUtils.isEmpty(result)) {
                                if (netDataCallback != null) {
                                    netDataCallback.onFail(-1, "后台返回数据为空！");
                                }
                            } else {
                                // Typed to CloudDeviceData, the container for the list handed to
                                // the caller.
                                Type type = new TypeToken<CMBaseResult<CloudDeviceData>>() {
                                }.getType();

                                Gson gson = new Gson();
                                CMBaseResult<CloudDeviceData> cMBaseResult = gson.fromJson(result, type);
                                if (cMBaseResult != null) {
                                    int code = cMBaseResult.getCode();
                                    if (code == 200) {
                                        if (netDataCallback != null) {
                                            // A null data field becomes the parse-error failure.
                                            // Otherwise getDeviceList() is delivered unchanged,
                                            // and it may be null or empty.
                                            CloudDeviceData cloudDeviceData = cMBaseResult.getData();
                                            if (cloudDeviceData != null) {
                                                netDataCallback.onSuccess(cloudDeviceData.getDeviceList());
                                            } else {
                                                netDataCallback.onFail(-1, "解析出错！");
                                            }
                                        }
                                    } else {
                                        if (netDataCallback != null) {
                                            netDataCallback.onFail(code, cMBaseResult.getMessage());
                                        }
                                    }
                                } else {
                                    if (netDataCallback != null) {
                                        netDataCallback.onFail(-1, "解析出错！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Transport failure is logged under the getDeviceList label and passed
                            // through unchanged.
                            SlLog.d(TAG, "getDeviceList onFailure--> code=" + code + ",message=" + error);
                            if (netDataCallback != null) {
                                netDataCallback.onFail(code, error);
                            }
                        }
                    });
        } catch (Exception e) {
            // Printed only; the caller's callback is not invoked.
            e.printStackTrace();
        }
    }


    /**
     * 根据定制的请求接口Url的TAG号 取消网络请求
     *
     * @param tagStrings 接口Url的TAG号
     */
    public void cancelRequestByTag(String... tagStrings) {
        // Both calls share one try, so if cancelling throws, hideDialog is skipped and the
        // exception is only printed.
        try {
            // The varargs array goes straight to OkHttpUtil; a call with no tags passes it an
            // empty array.
            OkHttpUtil.getInstance().cancelRequestByTag(tagStrings);
            // Runs after every cancel call that returns normally, so the loading dialog is hidden
            // even when no tag matched an active request.
            OkHttpUtil.getInstance().hideDialog();
        } catch (Exception e) {
            // Printed only; the method returns no indication that cancelling failed.
            e.printStackTrace();
        }

    }


}
