/*
 * Sends a user's request to share a script to the server and reports the outcome to a
 * ShareScriptView. setShareScriptByApp builds a ShareScriptInfo from the script's id and name, the
 * download and source URLs, the MD5 and the logged-in user's name and ID. It then posts that as a
 * parameter map through the setShareScript helper. Each response goes through
 * SLSignUtil::decodeResult first; the listener then parses it as SLBaseResult<ShareScript> and
 * calls either onSuccess or onShareFail on the view.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.activity.find.inf.ShareScriptView;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScript;
import com.zalrezo.mobileanjian.vip.model.request.ShareScriptInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.utils.SLSignUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShareScriptPresenter {

    public ShareScriptView mView;

    public ShareScriptPresenter(ShareScriptView shareScriptView) {
        this.mView = shareScriptView;
    }

    /**
     * This field initialiser runs before the constructor body, but the listener reads mView only
     * when a response arrives, by which time the constructor has set it.
     */
    private ActivityHttpHelper setShareScript = new ActivityHttpHelper(new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object object) {
            try {
                if (object != null) {
                    Type type = new TypeToken<SLBaseResult<ShareScript>>() {
                    }.getType();
                    // The TypeToken keeps the generic ShareScript argument so getData() is typed.
                    // A non-String object or malformed JSON throws, and the catch below turns that
                    // into a parse-failure message.
                    final SLBaseResult<ShareScript> baseResult = new Gson().fromJson((String) object, type);
                    SlLog.d("uiDataSuccess", "object:" + object);
                    if (baseResult != null) {
                        // Only code 200 counts as success; any other code passes the server's own
                        // message to onShareFail.
                        if (baseResult.getCode() == 200) {//成功
                            mView.onSuccess(baseResult.getData());
                        } else {
                            mView.onShareFail(baseResult.getMessage());
                        }
                    } else {
                        mView.onShareFail("解析异常！");
                    }
                } else {
                    mView.onShareFail("后台返回数据为空！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mView.onShareFail("解析异常！");
            }
        }

        @Override
        public void uiDataError(VolleyError volleyError) {
            mView.onShareFail("网络请求失败！");
        }
    }, SLSignUtil::decodeResult);

    public void setShareScriptByApp(Script script, String DownloadURL, String sourceUrl, String md5) {
        try {
            ShareScriptInfo shareScriptInfo = new ShareScriptInfo();
            shareScriptInfo.setScriptUUId(script.getId());
            shareScriptInfo.setScriptName(script.getName());
            shareScriptInfo.setDownloadURL(DownloadURL);
            shareScriptInfo.setScriptFileMD5(md5);
            shareScriptInfo.setSourcePackagesURL(sourceUrl);
            // A missing user info or a UserID that is not numeric throws here. The catch then
            // reports a user-info failure, and no request is sent.
            shareScriptInfo.setUserName(UserInfoManager.getInstance().getUserInfo().UserName);
            shareScriptInfo.setUserId(Long.parseLong(UserInfoManager.getInstance().getUserInfo().UserID));
            String SETSHARESCRIPT = "http://api.example/AjApp/UserShareScript";
            // The result reaches the view only through the listener above; this method itself
            // reports only failures raised while building the request.
            setShareScript.sendPostRequest(this, SETSHARESCRIPT, VariableAndConstantsManager.getInstance().toMapPrams(shareScriptInfo));
        } catch (Exception e) {
            e.printStackTrace();
            mView.onShareFail("用户信息异常！");
        }
    }

}
