/*
 * Logs the current user in and then sends a second login request that fetches VIP info.
 * loginFwAccount either skips the external account step when isRemoveFw is true or calls the SDK
 * loginSuccess with the user id and channel, and both lead to loginNewAjian on success. The reply
 * to loginNewAjian goes through getData, where getDecodeResult decodes it, and then to
 * uiDataSuccess, which stores the VIP info in UserInfoManager and posts an AnJianvipState event.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.fw;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwLoginInf;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.BasicNetPresenter;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.model.bean.UserAjInfo;
import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;
import com.zalrezo.mobileanjian.vip.model.request.UserAjRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.utils.SLSignUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class FwLoginPresenter extends BasicNetPresenter {
    private FwLoginInf fwLoginAccount;
    public static final String TAG = FwLoginPresenter.class.getSimpleName();

    public FwLoginPresenter(FwLoginInf fwLoginAccount) {
        this.fwLoginAccount = fwLoginAccount;
    }

    /**
     * 风屋账号登陆
     */
    public void loginFwAccount() {
        // UserID must be a decimal string, because Long.parseLong runs outside any try block here
        // and a non-numeric id throws from this method. The caller is told about success before
        // the second login is sent.
        if (MyFWConfig.get().isRemoveFw()) {
            // 不使用风屋时，直接使用当前账号
            SlLog.i(TAG, "loginFwAccount --> remove fw ");
            fwLoginAccount.loginSuccess();
            loginNewAjian(Long.parseLong(UserInfoManager.getInstance().getUserInfo().UserID),
                    UserInfoManager.getInstance().getUserInfo().UserName);
        } else {
            // 风屋账号登录
            String UserID = UserInfoManager.getInstance().getUserInfo().UserID;
            SlLog.i(TAG, "loginFwAccount --> userId=" + UserID);
            String cjson = BaseApplication.getInstance().getChannel();
            SyteRexManager.getInstance().loginSuccess(new GetDataListener() {
                @Override
                public void onSuccess(Object object) {
                    SlLog.i(TAG, "loginFwAccount --> onSuccess");
                    LoginResultV1Info loginResultV1Info = (LoginResultV1Info) object;
                    // ReturnType 1 reports a kick and 2 reports success and starts the second
                    // login. Any other value produces no callback.
                    if (loginResultV1Info.ReturnType == 1) {
                        fwLoginAccount.loginKick(loginResultV1Info);
                    } else if (loginResultV1Info.ReturnType == 2) {
                        fwLoginAccount.loginSuccess();
                        loginNewAjian(Long.parseLong(UserInfoManager.getInstance().getUserInfo().UserID),
                                UserInfoManager.getInstance().getUserInfo().UserName);
                    }
                }

                @Override
                public void onFaulure(int i) {
                    SlLog.i(TAG, "loginFwAccount --> onFaulure i=" + i);
                    fwLoginAccount.loginFailure();
                }
            }, UserID, cjson);
        }
    }

    /**
     * @param userId   用户ID
     * @param userName 用户名
     */
    public void loginNewAjian(long userId, String userName) {
        // Builds the request from the shared base parameters plus the name and id, turns it into a
        // map and posts it. Exceptions while building or sending are only logged, and nothing is
        // reported to the caller.
        SlLog.d(TAG, "loginNewAjian");
        try {
            String url = "http://api2.vendor.example/AjApp/AjLogin";
            SLBaseRequestInfo requestInfo = VariableAndConstantsManager.getInstance().getBaseRequestParams(BaseApplication.getInstance());
            UserAjRequestInfo userAjRequestInfo = new UserAjRequestInfo(requestInfo);
            userAjRequestInfo.setUserName(userName);
            userAjRequestInfo.setUcId(userId);
            mA.sendPostRequest(BaseApplication.getInstance(), url, VariableAndConstantsManager.getInstance().toMapPrams(userAjRequestInfo));
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.d(TAG, "getAdStatus --> ex=" + e.getMessage());
        }
    }

    @Override
    public Object getData(String result) {
        return getDecodeResult(result);
    }

    /**
     * o is the string that getDecodeResult returned, and it is null when the body was null or
     * decoding failed. It is parsed as SLBaseResult<UserAjInfo>, with code 200 storing the data
     * and posting the event; other codes are logged and exceptions are swallowed.
     */
    @Override
    public void uiDataSuccess(Object o) {
        try {
            if (o != null) {
                // A TypeToken is needed because the generic type argument is erased at runtime and
                // Gson could not otherwise build UserAjInfo.
                Type listType = new TypeToken<SLBaseResult<UserAjInfo>>() {
                }.getType();
                Gson gson = new Gson();
                SLBaseResult<UserAjInfo> result = gson.fromJson((String) o, listType);
                if (result != null) {
                    if ((result.getCode()) == 200) {
                        UserInfoManager.getInstance().setUserAjVipInfo(result.getData());
                        EventBus.getDefault().post(new Event.AnJianvipState());
                    } else {
                        SlLog.i(TAG, "code->error==" + result.getMessage());
                    }
                }
            } else {
                SlLog.i(TAG, "web无数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void uiDataError(VolleyError volleyError) {
        SlLog.i(TAG, "uiDataError --> error=" + volleyError.getMessage());
    }

    /**
     * Parses the BaseInfo envelope and passes its Data and R fields to SLSignUtil.decode. A null
     * input or any exception returns null.
     */
    private String getDecodeResult(String result) {
        String ret = null;
        if (result != null) {
            try {
                Gson gsonEx = new Gson();
                BaseInfo bifo = gsonEx.fromJson(result, BaseInfo.class);
                ret = SLSignUtil.decode(bifo.Data, bifo.R);
                SlLog.d(TAG, "getDecodeResult -> result=" + ret);
            } catch (Exception e) {
                e.printStackTrace();
                SlLog.d(TAG, "getDecodeResult -> ex=" + e.getMessage());
            }
        }
        return ret;
    }
}
