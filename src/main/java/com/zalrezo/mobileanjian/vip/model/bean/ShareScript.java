/*
 * Holds one long script id, with a getter and a setter.
 */
package com.zalrezo.mobileanjian.vip.model.bean;

public class ShareScript {
    private long ScriptId;

    public long getScriptId() {
        return ScriptId;
    }

    public void setScriptId(long scriptId) {
        ScriptId = scriptId;
    }
}
