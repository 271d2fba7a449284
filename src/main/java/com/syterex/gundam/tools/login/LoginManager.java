/*
 * Manages one app-wide login session for a third-party login flow. It sends GET requests for
 * login, re-login, mutual-kick resolution, user info and logout, and turns each reply into stored
 * state plus status callbacks through IntentUtil. Each request goes through an ActivityHttpHelper
 * that is built the first time it is needed. Its parser turns JSON into a ResultWrapper, and its
 * listener routes the result to loginSuccess, loginMutualKick, loginFail or loginTimeOut. These
 * share mInfo, the cached user restored from preferences on demand, and isLoadStatue, which
 * decides whether a login reply is still wanted. Callers of the listener-based entry point also
 * get onSuccess or onFaulure on their GetDataListener.
 */
package com.syterex.gundam.tools.login;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.zalrezo.syterex.R;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.util.ToastUtil;
import com.syterex.core.basecontent.http.inf.IAnalysisJson;
import com.syterex.core.basecontent.http.inf.IUIDataListener;
import com.syterex.gundam.model.LoginResultInfo;
import com.syterex.gundam.model.ResultWrapper;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.IntentUtil;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.tools.login.bean.LoginRequestInfo;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;
import com.syterex.gundam.tools.login.bean.LogoutRequestInfo;
import com.syterex.gundam.tools.login.bean.UserInfo;
import com.syterex.gundam.tools.login.bean.request.MutualKickRequestInfo;
import com.syterex.gundam.tools.login.bean.request.UserCentreRequestInfo;
import com.syterex.gundam.utils.SharepreferenceUtils;
import com.syterex.gundam.utils.http.ActivityHttpHelper;
import com.syterex.gundam.utils.http.HttpUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

/**
 * One instance per process, reached through getInstance. All fields are mutable session state
 * shared by the request callbacks, so every caller sees the same login.
 */
public class LoginManager {

    /**
     * Cached logged-in user. Null means not loaded yet, and getInfo refills it from preferences,
     * so setting it to null alone does not log anyone out.
     */
    private LoginResultInfo mInfo;

    /**
     * 登录接口
     **/
    private ActivityHttpHelper mActivityHttpHelper;
    /**
     * Each helper here starts null and is created by its init method the first time its request is
     * sent. mActivityHttpHelper serves the listener-based login; this one serves the re-login that
     * has no listener.
     */
    private ActivityHttpHelper mFwLoginActivityHttpHelper;
    /**
     * Used only by loginLoadMutualKick. Its success path saves the login without emitting
     * FwLoginResult.
     */
    private ActivityHttpHelper mMutualKickActivityHttpHelper;
    /**
     * Fetches VIP data for the current uid. Its replies only patch mInfo in memory.
     */
    private ActivityHttpHelper mUserInfoHttpHelper;

    //lazy load
    private static class LazyHolder {
        /**
         * JVM class initialization runs once, so INSTANCE is built on the first getInstance call
         * and reused after that.
         */
        private static final LoginManager INSTANCE = new LoginManager();
    }

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Stops only the pending main login request and marks loading as over. The other helpers are
     * not stopped.
     */
    public void destory() {
        cacelLoginDialog();
    }

    private ActivityHttpHelper mLogoutActivityHttpHelper;


    public static final int TYPE_LOGIN_OUT_NOMAL = 0;
    public static final int TYPE_LOGIN_OUT_SWITCH = 1;
    /**
     * Picks which callback name a logout reply reports. It starts at TYPE_LOGIN_OUT_NOMAL (0)
     * until setLoginOutType changes it, and any other value makes the reply report nothing.
     */
    private int loginOutType;

    /**
     * The parser expects ResultWrapper<String>, but the success branch does not check the code:
     * any delivered reply counts as a completed logout.
     */
    private void initLogOutHttp() {
        mLogoutActivityHttpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                // The local session is dropped only when a logout reply succeeds. On a network
                // error the user stays cached and only the code 2 callback fires.
                clearUserInfo();
                if (loginOutType == TYPE_LOGIN_OUT_NOMAL)
                    IntentUtil.toSyteRexCallBack("FwLoginOut", 1, "");
                else if (loginOutType == TYPE_LOGIN_OUT_SWITCH) {
                    IntentUtil.toSyteRexCallBack("FwSwitchAccount", 1, "");
                }
            }

            @Override
            public void uiDataError(VolleyError volleyError) {
                if (loginOutType == TYPE_LOGIN_OUT_NOMAL)
                    IntentUtil.toSyteRexCallBack("FwLoginOut", 2, "");
                else if (loginOutType == TYPE_LOGIN_OUT_SWITCH) {
                    IntentUtil.toSyteRexCallBack("FwSwitchAccount", 2, "");
                }
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String content) {
                return HttpUtil.dataSwitch(content, new TypeToken<ResultWrapper<String>>() {
                });
            }
        });
    }

    /**
     * True while a login reply is still wanted. The main and listener-free login handlers ignore
     * success data when it is false, and every outcome method sets it back to false.
     */
    private boolean isLoadStatue;

    /**
     * Identifier of the last login attempt. Together with mChannelKey it lets loginThirdStart skip
     * a repeat login, and it lets the no-argument loginThirdStart send the login again.
     */
    private String mIdentifierId;

    // 互踢
    public static final int TYPE_MUTUALKICKLOGIN = 1;

    /**
     * Handles the mutual-kick reply and does not look at isLoadStatue. Code 1 completes the login
     * with type 1, so loginSuccess saves the user but emits no FwLoginResult. Any other code, or
     * an exception while reading the reply, reports FwLoginOut 3 through loginFail; a network
     * error does the same through loginTimeOut.
     */
    private void initMutualKickHttpInfo() {
        mMutualKickActivityHttpHelper = new ActivityHttpHelper(new IUIDataListener() {

            @SuppressWarnings({"unchecked"})
            public void uiDataSuccess(Object data) {
                try {

                    ResultWrapper<LoginResultV1Info> dataInfo = (ResultWrapper<LoginResultV1Info>) data;
                    if (dataInfo.getCode() == 1) {

                        loginSuccess(dataInfo.getData(),
                                TYPE_MUTUALKICKLOGIN);
                    } else {
                        ToastUtil.showToast(SyteRexManager.getInstance().getContext(), dataInfo.getMsg());
                        loginFail(TYPE_MUTUALKICKLOGIN);
                    }
                } catch (Exception e) {
                    loginFail(TYPE_MUTUALKICKLOGIN);
                }
            }

            @Override
            public void uiDataError(VolleyError arg0) {
                ThrowableExtension.printStackTrace(arg0);
                loginTimeOut(TYPE_MUTUALKICKLOGIN);
            }

        }, new IAnalysisJson() {
            @SuppressWarnings({"unchecked"})
            public Object getData(String data) {
                ResultWrapper<LoginResultV1Info> dataInfo = (ResultWrapper<LoginResultV1Info>) HttpUtil
                        .dataSwitch(data,
                                new TypeToken<ResultWrapper<LoginResultV1Info>>() {
                                });
                return dataInfo;
            }
        });
    }

    /**
     * Handles the listener-free re-login sent by loginThirdStart(). It mirrors initHttpInfo but
     * never touches mGetDataListener. Every failure here is passed as type 1, so it surfaces as
     * FwLoginOut 3 instead of FwLoginResult 2.
     */
    private void initFwLoginHttpInfo() {
        mFwLoginActivityHttpHelper = new ActivityHttpHelper(new IUIDataListener() {

            @SuppressWarnings({"unchecked"})
            public void uiDataSuccess(Object data) {
                try {

                    if (isLoadStatue) {

                        ResultWrapper<LoginResultV1Info> dataInfo = (ResultWrapper<LoginResultV1Info>) data;
                        if (dataInfo.getCode() == 1) {

                            // A plain success reports FwLoginResult 1. Failures from this path
                            // report FwLoginOut with code 3.
                            if (dataInfo.getData().ReturnType == TYPE_MUTUALKICKLOGIN) {

                                loginMutualKick(dataInfo.getData(),
                                        TYPE_MUTUALKICKLOGIN);
                            } else {

                                loginSuccess(dataInfo.getData(),
                                        TYPE_NON);

                            }

                        } else {
                            ToastUtil.showMidToast(SyteRexManager.getInstance().getContext(), dataInfo.getMsg());
                            loginFail(TYPE_MUTUALKICKLOGIN);

                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    loginFail(TYPE_MUTUALKICKLOGIN);
                }
            }

            @Override
            public void uiDataError(VolleyError arg0) {
                try {
                    ThrowableExtension.printStackTrace(arg0);
                    loginTimeOut(TYPE_MUTUALKICKLOGIN);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        }, new IAnalysisJson() {
            @SuppressWarnings({"unchecked"})
            public Object getData(String data) {
                ResultWrapper<LoginResultV1Info> dataInfo = (ResultWrapper<LoginResultV1Info>) HttpUtil
                        .dataSwitch(data,
                                new TypeToken<ResultWrapper<LoginResultV1Info>>() {
                                });
                return dataInfo;
            }
        });
    }

    /**
     * Handles the listener-based login sent by loginThirdStart(String, String). Code 1 either
     * saves the session and calls onSuccess, or hands a mutual-kick reply to loginMutualKick.
     * Other codes, exceptions and network errors clear the session, emit FwLoginResult 2 and call
     * onFaulure(-1).
     */
    private void initHttpInfo() {
        mActivityHttpHelper = new ActivityHttpHelper(new IUIDataListener() {

            @SuppressWarnings({"unchecked"})
            public void uiDataSuccess(Object data) {
                try {

                    // Once cacelLoginDialog has cleared the flag, a late success is not applied,
                    // and the listener gets onFaulure(-1) from the else branch instead.
                    if (isLoadStatue) {

                        ResultWrapper<LoginResultV1Info> dataInfo = (ResultWrapper<LoginResultV1Info>) data;
                        if (dataInfo.getCode() == 1) {

                            // A ReturnType equal to TYPE_MUTUALKICKLOGIN (1) goes to
                            // loginMutualKick, which clears the stored session and passes the raw
                            // info to the listener. Every other ReturnType is saved as a normal
                            // login.
                            if (dataInfo.getData().ReturnType == TYPE_MUTUALKICKLOGIN) {

                                loginMutualKick(dataInfo.getData(),
                                        TYPE_MUTUALKICKLOGIN);
                            } else {
                                loginSuccess(dataInfo.getData(),
                                        TYPE_NON);
                                // The listener is told only after loginSuccess has stored the
                                // session, so it can already read it through getInfo or getUid.
                                if (mGetDataListener != null) {

                                    mGetDataListener.onSuccess(dataInfo.getData());

                                }

                            }

                        } else {
                            ToastUtil.showMidToast(SyteRexManager.getInstance().getContext(), dataInfo.getMsg());
                            loginFail(TYPE_NON);
                            if (mGetDataListener != null) {

                                mGetDataListener.onFaulure(-1);

                            }

                        }
                    } else {

                        if (mGetDataListener != null) {

                            mGetDataListener.onFaulure(-1);

                        }

                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    loginFail(TYPE_NON);
                    if (mGetDataListener != null) {

                        mGetDataListener.onFaulure(-1);

                    }

                }
            }

            @Override
            public void uiDataError(VolleyError arg0) {
                // The listener hears the failure first, outside the try. The cleanup and toast
                // that follow are wrapped, so their exceptions are only printed.
                if (mGetDataListener != null) {

                    mGetDataListener.onFaulure(-1);

                }
                try {

                    ThrowableExtension.printStackTrace(arg0);
                    loginTimeOut(TYPE_NON);

                    ToastUtil.showToast(SyteRexManager.getInstance().getContext(), SyteRexManager.getInstance().getContext().getString(R.string.login_failure));


                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        }, new IAnalysisJson() {
            @SuppressWarnings({"unchecked"})
            public Object getData(String data) {

                ResultWrapper<LoginResultV1Info> dataInfo = (ResultWrapper<LoginResultV1Info>) HttpUtil
                        .dataSwitch(data,
                                new TypeToken<ResultWrapper<LoginResultV1Info>>() {
                                });
                return dataInfo;
            }
        });
    }

    /**
     * Handles loadUserInfo replies. On code 1 with data, and only while still logged in, it copies
     * VIPExpireTime and IsVip into mInfo and emits FwVipDateTime with code 0. Other codes and
     * errors change nothing, and the stored preferences record is not updated.
     */
    private void initUserInfoHttpHelper() {
        mUserInfoHttpHelper = new ActivityHttpHelper(new IUIDataListener() {

            @SuppressWarnings({"unchecked"})
            public void uiDataSuccess(Object data) {
                try {

                    ResultWrapper<UserInfo> dataInfo = (ResultWrapper<UserInfo>) data;
                    if (dataInfo.getCode() == 1) {

                        UserInfo userInfo = dataInfo.getData();
                        if (userInfo != null && isLoginV70()) {
                            mInfo.VIPExpireTime = userInfo.VIPExpireTime;
                            mInfo.IsVip = userInfo.IsVip;
                            IntentUtil.toSyteRexCallBack("FwVipDateTime", 0, "", userInfo.VIPExpireTime, userInfo.IsVip);
                        }

                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void uiDataError(VolleyError arg0) {
                ThrowableExtension.printStackTrace(arg0);
            }

        }, new IAnalysisJson() {
            @SuppressWarnings({"unchecked"})
            public Object getData(String data) {
                ResultWrapper<UserInfo> dataInfo = (ResultWrapper<UserInfo>) HttpUtil
                        .dataSwitch(data,
                                new TypeToken<ResultWrapper<UserInfo>>() {
                                });
                return dataInfo;
            }
        });
    }

    /**
     * 关闭弹出框， 停止登录
     **/
    public void cacelLoginDialog() {
        if (mActivityHttpHelper != null) {
            // Requests are sent with this instance as the first argument, and the same instance is
            // passed here.
            mActivityHttpHelper.stopRequest(LoginManager.this);
        }
        // Clearing the flag makes the main and listener-free handlers discard a success that still
        // arrives.
        isLoadStatue = false;
    }

    // 互踢重新登陆
    public void loginMutualKick(LoginResultV1Info info, int type) {
        // Nothing from a mutual-kick reply is saved. Any earlier session is cleared first; then,
        // for type 1, the info goes to the listener.
        clearUserInfo();
        if (type == TYPE_MUTUALKICKLOGIN) {
            if (mGetDataListener != null) {
                mGetDataListener.onSuccess(info);
            }

        }
        isLoadStatue = false;
    }

    // 登录成功
    public void loginSuccess(LoginResultV1Info info, int type) {

        // 保存当前登陆用户信息
        SharepreferenceUtils
                .saveClass(SyteRexManager.getInstance().getContext(), "share_name_file",
                        "user_Info", info.UserInfo);
        // The token and the user are kept in different preference files. clearUserInfoForNoToken
        // later blanks the user but keeps this token, which getAutoLoginToken reads.
        SharepreferenceUtil.putSharePreStr(SyteRexManager.getInstance().getContext(),
                "share_cache_file",
                "share_cache_user_token_node",
                info.AutoLoginToken);
        // mInfo becomes the same object that was stored, so isLoginV70 turns true at once without
        // reading preferences back. info must be non-null, since its fields are read directly.
        mInfo = info.UserInfo;
        isLoadStatue = false;
        // Only TYPE_NON (0) reports FwLoginResult 1. Example: initHttpInfo passes 0, so the
        // callback fires; the mutual-kick handler passes 1, so the login is saved silently.
        if (type == 0) {
            IntentUtil.toSyteRexCallBack("FwLoginResult", 1, "");

        }
    }

    // 登录失败
    public void loginFail(int type) {
        // Same outcome as loginTimeOut. The session is wiped, then type 0 emits FwLoginResult 2
        // and type 1 emits FwLoginOut 3; any other type emits nothing.
        clearUserInfo(); // 清除用户缓存
        isLoadStatue = false;
        if (type == 0) {
            IntentUtil.toSyteRexCallBack("FwLoginResult", 2, "");

        } else if (type == TYPE_MUTUALKICKLOGIN) {
            IntentUtil.toSyteRexCallBack("FwLoginOut", 3, "");
        }

    }

    // 登录超时
    public void loginTimeOut(int type) {
        clearUserInfo(); // 清除用户缓存
        isLoadStatue = false;
        if (type == 0) {
            IntentUtil.toSyteRexCallBack("FwLoginResult", 2, "");

        } else if (type == TYPE_MUTUALKICKLOGIN) {
            IntentUtil.toSyteRexCallBack("FwLoginOut", 3, "");
        }
    }

    public void loadUserInfo() {
        try {
            // getUid gives -1 when no one is logged in, and the request is still sent with it. The
            // reply is then ignored, because the handler requires isLoginV70.
            UserCentreRequestInfo info = new UserCentreRequestInfo(getUid());
            String apiHead = "https://app.sdkhost.example/api/UserInfo?";
            String url = apiHead + info.toPrames();
            if (mUserInfoHttpHelper == null)
                initUserInfoHttpHelper();
            mUserInfoHttpHelper.sendGetRequest(this, url, 10000);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * The name parameter is sent as AutoLoginToken, and the chosen device supplies the SessionId.
     * A null defaultDevice throws before any request is made, and this method catches nothing, so
     * exceptions reach the caller.
     */
    public void loginLoadMutualKick(String name, long uid,
                                    LoginResultV1Info.DeviceListEntity defaultDevice) throws Exception {

        MutualKickRequestInfo requestInfo = new MutualKickRequestInfo();
        requestInfo.SessionId = defaultDevice.SessionId;
        requestInfo.UserID = uid;
        requestInfo.AutoLoginToken = name;
        if (mMutualKickActivityHttpHelper == null)
            initMutualKickHttpInfo();
        String apiHead = "https://app.sdkhost.example/api/MutualKick?";
        String url = apiHead + requestInfo.toPrames();
        mMutualKickActivityHttpHelper.sendGetRequest(this, url, 10000);
    }

    private String mChannelKey;


    /**
     * Shared sender for the listener-based login. If building or sending the URL throws, the
     * caller gets FwLoginResult 2 and onFaulure(-1) at once, the same outcome as a failed reply.
     */
    private void loginLoadData(String apiHead,
                               LoginRequestInfo requestInfo) {

        try {
            Log.i(LoginManager.class.getSimpleName(), "3");
            String url = apiHead + requestInfo.toPrames();
            if (mActivityHttpHelper == null) {
                initHttpInfo();
            }
            mActivityHttpHelper.sendGetRequest(this, url, 10000);
            Log.i(LoginManager.class.getSimpleName(), "4");
        } catch (Exception e) {
            Log.i(LoginManager.class.getSimpleName(), "error--2");
            ThrowableExtension.printStackTrace(e);
            loginFail(TYPE_NON);
            if (mGetDataListener != null) {
                mGetDataListener.onFaulure(-1);
            }
        }

    }

    /**
     * Listener-based entry point; it returns true in both branches. The listener is stored before
     * anything else, so it replaces any earlier one even when no request is sent. While a user is
     * logged in, id and channelKey must be non-null, because equals is called on them.
     */
    public boolean loginThirdStart(Context context, GetDataListener listener, String id, String channelKey) {
        this.mGetDataListener = listener;
        // Same user and channel while logged in: no request is sent, and the listener gets a fresh
        // LoginResultV1Info with only ReturnType 2 set. Example: after logging in with "a" and
        // "k", a call with "a","k" answers at once, while "a","k2" sends a new login.
        if (getInstance().isLoginV70() && id.equals(mIdentifierId) && channelKey.equals(mChannelKey)) {
            if (mGetDataListener != null) {
                LoginResultV1Info info = new LoginResultV1Info();
                info.ReturnType = 2;
                mGetDataListener.onSuccess(info);
            }
        } else {
            mIdentifierId = id;
            mChannelKey = channelKey;
            loginThirdStart(id, channelKey);

        }
        return true;
    }

    /**
     * Builds the third-party login request, with login type 6 and a fixed "1" in the other profile
     * fields, and sends it through loginLoadData.
     */
    public void loginThirdStart(String thirdId, String channelKey) {
        try {
            Log.i(LoginManager.class.getSimpleName(), "1");
            LoginRequestInfo info = new LoginRequestInfo();
            info.setOpenID(thirdId);
            info.setLoginType(6);
            info.setImgPath("1");
            info.setNickName("1");
            info.setPassWord("1");
            info.setUserName("1");
            String apiHead = "https://app.sdkhost.example/api/ThirdLogin?";
            loginLoadData(apiHead, info);
            // Reply handlers read this flag, so it has to be true by the time the reply is
            // delivered.
            isLoadStatue = true;
            Log.i(LoginManager.class.getSimpleName(), "2");
        } catch (Exception e) {
            Log.i(LoginManager.class.getSimpleName(), "error");
            ThrowableExtension.printStackTrace(e);

            if (mGetDataListener != null) {

                mGetDataListener.onFaulure(-1);

            }

        }
    }

    /**
     * Sends the third-party login again for the stored mIdentifierId through the listener-free
     * helper, this time also setting token "1". Results arrive only as IntentUtil callbacks. If
     * sending fails, loginFail(TYPE_NON) reports FwLoginResult 2.
     */
    public void loginThirdStart() {

        try {
            LoginRequestInfo info = new LoginRequestInfo();
            info.setOpenID(mIdentifierId);
            info.setLoginType(6);
            info.setImgPath("1");
            info.setNickName("1");
            info.setToken("1");
            info.setPassWord("1");
            info.setUserName("1");
            try {
                String apiHead = "https://app.sdkhost.example/api/ThirdLogin?";
                String url = apiHead + info.toPrames();
                if (mFwLoginActivityHttpHelper == null)
                    initFwLoginHttpInfo();
                mFwLoginActivityHttpHelper.sendGetRequest(this, url, 10000);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                loginFail(TYPE_NON);

            }
            isLoadStatue = true;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Set by loginThirdStart(Context, ...) and kept until the next such call. It may be null, so
     * every use checks it first.
     */
    private GetDataListener mGetDataListener;

    //更新 Vip到期时间
    public void updateUserInfo(UserInfo userInfo) {
        // Patches the VIP fields in memory only, and only while logged in; userInfo must be
        // non-null in that case. The preferences copy keeps the old values, so they come back if
        // mInfo is reloaded.
        if (mInfo != null && isLoginV70()) {
            mInfo.VIPExpireTime = userInfo.VIPExpireTime;
            mInfo.IsVip = userInfo.IsVip;
        }
    }


    public void cancelLogin() {
        clearUserInfo();
    }


    public void exitLogin() {
        // Blanking the identifier and channel key stops the next loginThirdStart(Context, ...)
        // from answering early. logoutRq runs before cancelLogin because it sends only while
        // isLoginV70 still sees the cached user. cancelLogin then clears the session without
        // waiting for the logout reply.
        mIdentifierId = "";
        mChannelKey = "";
        logoutRq();
        cancelLogin();
    }

    /**
     * Sends a logout only when logged in. The outcome arrives later through the logout handler,
     * named according to loginOutType. Exceptions while building or sending are printed and
     * swallowed.
     */
    public void logoutRq() {
        try {
            if (isLoginV70()) {
                if (mLogoutActivityHttpHelper == null)
                    initLogOutHttp();
                LogoutRequestInfo info = new LogoutRequestInfo();
                String apiHead = "https://app.sdkhost.example/api/Logout?";
                String url = apiHead + info.toPrames();
                mLogoutActivityHttpHelper.sendGetRequest(this, url, 10000);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Blanks both the stored token and the stored user record and drops mInfo, so later getInfo
     * calls read the blanked record instead of the old user.
     */
    public void clearUserInfo() {
        //清空用户数据
        SharepreferenceUtil.putSharePreStr(
                SyteRexManager.getInstance().getContext(), "share_cache_file",
                "share_cache_user_token_node", "");
        SharepreferenceUtil.putSharePreStr(
                SyteRexManager.getInstance().getContext(), "share_name_file",
                "user_Info", "");
        //重置登录对象
        mInfo = null;
    }

    /**
     * Like clearUserInfo, but leaves the auto-login token in place, so getAutoLoginToken still
     * returns it.
     */
    public void clearUserInfoForNoToken() {


        SharepreferenceUtil.putSharePreStr(
                SyteRexManager.getInstance().getContext(), "share_name_file",
                "user_Info", "");
        //重置登录对象
        mInfo = null;
    }


    /**
     * Returns -1 when not logged in. The same check guards getUcid, getSessionId and getUserName,
     * which fall back to -1 or "".
     */
    public long getUid() {
        if (isLoginV70()) {
            return mInfo.UserID;
        } else {
            return -1;
        }
    }

    public long getUcid() {
        if (isLoginV70()) {
            return mInfo.Ucid;
        } else {
            return -1;
        }
    }

    /**
     * Logged in means getInfo yields a user whose UserID is not -1. Calling this may load mInfo
     * from preferences as a side effect.
     */
    public boolean isLoginV70() {
        LoginResultInfo info = getInfo();
        if (info != null && info.UserID != -1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLogin() {
        return isLoginV70();
    }

    /**
     * Restores, on first need, the user that loginSuccess saved under the same file and key. Any
     * exception is ignored and leaves mInfo null, which reads as logged out.
     */
    public LoginResultInfo getInfo() {
        try {
            if (mInfo == null) {
                mInfo = (LoginResultInfo) SharepreferenceUtils
                        .jsonToClass(SyteRexManager.getInstance().getContext(), "share_name_file", "user_Info");
            }
        } catch (Exception e) {

        }
        return mInfo;
    }

    public String getSessionId() {
        if (isLoginV70()) {
            return mInfo.UserSessionId;
        } else {
            return "";
        }
    }

    /**
     * Reads the token saved by loginSuccess straight from preferences, with no login check. It
     * returns "" when nothing is stored or after clearUserInfo.
     */
    public String getAutoLoginToken() {
        return SharepreferenceUtil.getSharePreString(
                SyteRexManager.getInstance().getContext(), "share_cache_file",
                "share_cache_user_token_node", "");
    }

    public String getUserName() {
        if (isLoginV70()) {
            return mInfo.UserName;
        } else {
            return "";
        }
    }

    /**
     * Drops only the in-memory user. The stored preferences stay, so the next getInfo reloads the
     * same login.
     */
    public void clear() {
        mInfo = null;
    }

    /**
     * Type passed for normal login outcomes. loginSuccess, loginFail and loginTimeOut compare
     * against the literal 0, which equals this value.
     */
    public static final int TYPE_NON = 0;

    /**
     * The value is read when the logout reply arrives, not when logoutRq sends. Whatever is set at
     * that moment picks FwLoginOut (0) or FwSwitchAccount (1).
     */
    public void setLoginOutType(int loginOutType) {
        this.loginOutType = loginOutType;
    }
}
