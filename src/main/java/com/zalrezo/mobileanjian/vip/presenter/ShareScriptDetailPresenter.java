/*
 * Looks up the details of a shared script from a scanned key and reports the result to a
 * ShareScriptDetailView. acquireScriptInfo stores the key, picks the PC or app endpoint from the
 * key's prefix, and posts a request through one of two ActivityHttpHelper instances. Each helper's
 * listener parses the JSON into a ShareScriptDetail stamped with the stored key, or reports a
 * failure. The key field is read when a response arrives, so a result carries whatever key the
 * latest acquireScriptInfo call set. onDestory stops both helpers and drops the view.
 */
package com.zalrezo.mobileanjian.vip.presenter;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.inf.ShareScriptDetailView;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptToolDetail;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.model.request.ScriptDetailRequestInfo;
import com.zalrezo.mobileanjian.vip.model.request.ShareScriptDetailRequestInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.model.response.ScriptToolResultInfo;
import com.zalrezo.mobileanjian.vip.utils.SLSignUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 脚本分享
 */
public class ShareScriptDetailPresenter implements IAnalysisJson {
    private static final String TAG = "ShareScriptUpdatePresenter";

    /**
     * Prefix that marks a PC-shared key; the numeric id follows it, so the prefix plus "12345"
     * yields the id "12345".
     */
    private static final String PC_SWEEP_CODE = "http://scripttool.example/?appid=";
    /**
     * Marker for app-shared keys; only its one-character length is stripped from the front of the
     * key.
     */
    private static final String APP_SWEEP_CODE = "A";

    /**
     * Set by the constructor or setView and cleared by onDestory; both listeners and the request
     * error handlers report to it.
     */
    private ShareScriptDetailView mView;
    /**
     * Handles PC lookups, with this presenter passed as its IAnalysisJson.
     */
    private ActivityHttpHelper pcDetailHelper = new ActivityHttpHelper(new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object o) {
            try {
                if (o != null) {
                    // The anonymous TypeToken subclass keeps the full generic type, so Gson can
                    // fill the nested ScriptToolResultInfo instead of a raw map.
                    Type type = new TypeToken<SLBaseResult<ScriptToolResultInfo>>() {
                    }.getType();
                    // The response must be a String. A ClassCastException here is caught below,
                    // and the view is told the lookup failed.
                    SLBaseResult<ScriptToolResultInfo> scriptToolResultInfo = new Gson().fromJson((String) o, type);
                    SlLog.d("uiDataSuccess", "object:" + o);
                    // Gson returns null for an empty string, which leads to the parse-error
                    // message in the else branch.
                    if (scriptToolResultInfo != null) {
                        // 200 marks success; any other code shows the server's own message to the
                        // user.
                        if (scriptToolResultInfo.getCode() == 200) {
                            // A missing data section throws here. The exception is caught below
                            // and the view is told the lookup failed.
                            ScriptToolDetail scriptToolDetail = scriptToolResultInfo.getData().getScriptToolDetail();
                            // The PC result is copied into a ShareScriptDetail so both lookup
                            // paths hand the view the same type; the author name becomes the user
                            // name.
                            ShareScriptDetail detail = new ShareScriptDetail();
                            // This is the full scanned key, prefix included, not the stripped id
                            // that was sent.
                            detail.setKey(key);
                            detail.setDownloadURL(scriptToolDetail.getDownloadURL());
                            detail.setScriptName(scriptToolDetail.getScriptName());
                            detail.setScriptUUId(scriptToolDetail.getScriptUUId());
                            detail.setScriptSize(scriptToolDetail.getScriptSize());
                            detail.setScriptFileMD5(scriptToolDetail.getScriptFileMD5());
                            detail.setUserName(scriptToolDetail.getAuthorName());
                            mView.onShareScriptSuccess(detail);
                        } else {
                            mView.onShareScriptFail(scriptToolResultInfo.getMessage());
                        }
                    } else {
                        mView.onShareScriptFail("解析异常！");
                    }
                } else {
                    mView.onShareScriptFail("后台返回数据为空！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mView.onShareScriptFail("解析异常！");
            }
        }

        // Network failures go to onShareScriptError, apart from the server and parse failures sent
        // to onShareScriptFail.
        @Override
        public void uiDataError(VolleyError volleyError) {
            mView.onShareScriptError();
        }
    }, this);


    /**
     * Handles app lookups; the server's data already has the ShareScriptDetail shape, so only the
     * key is added.
     */
    private ActivityHttpHelper appDetailHelper = new ActivityHttpHelper(new IUIDataListener() {
        @Override
        public void uiDataSuccess(Object o) {
            try {
                if (o != null) {
                    Type type = new TypeToken<SLBaseResult<ShareScriptDetail>>() {
                    }.getType();
                    SLBaseResult<ShareScriptDetail> scriptToolResultInfo = new Gson().fromJson((String) o, type);
                    SlLog.d("uiDataSuccess1", "object:" + o);
                    if (scriptToolResultInfo != null) {
                        if (scriptToolResultInfo.getCode() == 200) {
                            // A missing data section throws here; the catch below turns it into a
                            // parse failure.
                            scriptToolResultInfo.getData().setKey(key);
                            mView.onShareScriptSuccess(scriptToolResultInfo.getData());
                        } else {
                            mView.onShareScriptFail(scriptToolResultInfo.getMessage());
                        }
                    } else {
                        mView.onShareScriptFail("解析异常！");
                    }
                } else {
                    mView.onShareScriptFail("后台返回数据为空！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mView.onShareScriptFail("解析异常！");
            }
        }

        @Override
        public void uiDataError(VolleyError volleyError) {
            mView.onShareScriptError();
        }
    }, this);

    /**
     * Full key given to acquireScriptInfo; set before the request is sent and read by whichever
     * listener gets the response.
     */
    private String key;

    public ShareScriptDetailPresenter(ShareScriptDetailView detailView) {
        this.mView = detailView;
    }

    /**
     * Replaces the view that later responses and failures are reported to.
     */
    public void setView(ShareScriptDetailView detailView) {
        this.mView = detailView;
    }


    /**
     * The key must not be null, because contains would throw outside any catch. The PC prefix is
     * checked first, so a key holding both markers takes the PC path. For example, "A678" sends
     * app id "678".
     */
    public void acquireScriptInfo(final String key) {
        this.key = key;
        if (key.contains(PC_SWEEP_CODE)) {
            //PC
            String pcKey = key.substring(PC_SWEEP_CODE.length());
            acquirePcScriptInfo(pcKey);
        } else if (key.contains(APP_SWEEP_CODE)) {
            String appKey = key.substring(APP_SWEEP_CODE.length());
            acquireAppScriptInfo(appKey);
        } else {
            // A key with neither marker is treated as a bare PC id, e.g. "12345".
            acquirePcScriptInfo(key);
        }
    }


    /**
     * 获取PC脚本信息
     *
     * @param pcKey
     */
    private void acquirePcScriptInfo(String pcKey) {
        SlLog.d(TAG, "pcKey:" + pcKey);
        try {
            String url = "http://api2.scripttool.example/App/ScriptToolDetail";
            // A non-numeric id throws NumberFormatException, which is caught below. No request is
            // sent and the view is told the lookup failed.
            ScriptDetailRequestInfo scriptDetailRequestInfo = new ScriptDetailRequestInfo(Long.valueOf(pcKey));
            SlLog.d(TAG, "APP_SCRIPT_TOOL_DETAIL_URL --> url=" + url);
            // The request object is turned into a parameter map for the POST; the answer arrives
            // later on pcDetailHelper's listener.
            pcDetailHelper.sendPostRequest(this, url, VariableAndConstantsManager.getInstance().toMapPrams(scriptDetailRequestInfo));
        } catch (Exception e) {
            e.printStackTrace();
            // The view may already be cleared by onDestory, so it is checked before use.
            if (mView != null) {
                mView.onShareScriptFail("解析异常！");
            }
        }
    }

    /**
     * 获取App脚本信息
     *
     * @param appKey
     */
    private void acquireAppScriptInfo(String appKey) {
        SlLog.d(TAG, "appkey:" + appKey);
        try {
            String url = "http://api2.scripttool.example/AjApp/UserShareScriptDetail";
            // A non-numeric app id fails the same way as on the PC path: no request, and a
            // parse-failure message.
            ShareScriptDetailRequestInfo requestInfo = new ShareScriptDetailRequestInfo(Long.valueOf(appKey));
            SlLog.d(TAG, "APP_SCRIPT_TOOL_DETAIL_URL --> url=" + url);
            appDetailHelper.sendPostRequest(this, url, VariableAndConstantsManager.getInstance().toMapPrams(requestInfo));
        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null) {
                mView.onShareScriptFail("解析异常！");
            }
        }
    }

    /**
     * Returns the response text decoded by SLSignUtil.decodeResult; both helpers were given this
     * presenter as their IAnalysisJson.
     */
    @Override
    public Object getData(String json) {
        return SLSignUtil.decodeResult(json);
    }

    /**
     * Stops requests tagged with this presenter and drops the helpers and the view; the null
     * checks make a second call do nothing.
     */
    public void onDestory() {
        if (pcDetailHelper != null) {
            pcDetailHelper.stopRequest(this);
            pcDetailHelper = null;
        }
        if (appDetailHelper != null) {
            appDetailHelper.stopRequest(this);
            appDetailHelper = null;
        }
        mView = null;
    }
}
