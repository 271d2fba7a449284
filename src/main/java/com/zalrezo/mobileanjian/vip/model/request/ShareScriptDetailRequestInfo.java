package com.zalrezo.mobileanjian.vip.model.request;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;

/**
 * Request carrying a script ID, built either from an existing base info or from the manager's base
 * parameters for the application.
 */
public class ShareScriptDetailRequestInfo extends SLBaseRequestInfo {
    public ShareScriptDetailRequestInfo(SLBaseRequestInfo baseRequestInfo) {
        super(baseRequestInfo);
    }

    public ShareScriptDetailRequestInfo(long scriptId) {
        super(VariableAndConstantsManager.getInstance().getBaseRequestParams(BaseApplication.getInstance()));
        this.ScriptId = scriptId;
    }

    /**
     * 请求参数 脚本ID
     */
    private long ScriptId;

    /**
     * Despite their names, this getter and the setter below read and write ScriptId; the class has
     * no separate app ID field.
     */
    public long getAppId() {
        return ScriptId;
    }

    public void setAppId(long appId) {
        this.ScriptId = appId;
    }
}
