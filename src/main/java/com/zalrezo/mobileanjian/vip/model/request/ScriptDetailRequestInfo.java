package com.zalrezo.mobileanjian.vip.model.request;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;

/**
 * Request carrying an application ID. The long constructor copies shared base parameters, taken
 * from VariableAndConstantsManager for the application, and then stores AppId.
 */
public class ScriptDetailRequestInfo extends SLBaseRequestInfo {
    public ScriptDetailRequestInfo(SLBaseRequestInfo baseRequestInfo) {
        super(baseRequestInfo);
    }

    /**
     * Passes the manager's base parameters to the superclass before assigning AppId.
     */
    public ScriptDetailRequestInfo(long appid) {
        super(VariableAndConstantsManager.getInstance().getBaseRequestParams(BaseApplication.getInstance()));
        this.AppId = appid;
    }

    /**
     * 请求参数 应用ID
     */
    private long AppId;

    public long getAppId() {
        return AppId;
    }

    public void setAppId(long appId) {
        AppId = appId;
    }
}
