/*
 * Request body for remote debugging. It copies a base request from an existing SLBaseRequestInfo
 * and adds a UCID, a debug id code, a password and a client type.
 */
package com.zalrezo.mobileanjian.vip.remotedebugging.entity.request;

import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;

public class BaseRDInfo extends SLBaseRequestInfo {

    /**
     * The base part comes from the given request; the added string fields start as null.
     */
    public BaseRDInfo(SLBaseRequestInfo baseRequestInfo) {
        super(baseRequestInfo);

    }

    private String UCID;
    private String DebugIDCode;
    private String DebugIDPassword;
    /**
     * Stays 2 unless setClientType changes it.
     */
    private int ClientType = 2;


    public String getUCID() {
        return UCID;
    }

    public void setUCID(String UCID) {
        this.UCID = UCID;
    }

    public String getDebugIDCode() {
        return DebugIDCode;
    }

    public void setDebugIDCode(String debugIDCode) {
        DebugIDCode = debugIDCode;
    }

    public String getDebugIDPassword() {
        return DebugIDPassword;
    }

    public void setDebugIDPassword(String debugIDPassword) {
        DebugIDPassword = debugIDPassword;
    }

    public int getClientType() {
        return ClientType;
    }

    public void setClientType(int clientType) {
        ClientType = clientType;
    }
}
