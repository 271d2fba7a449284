package com.syterex.gundam.model.request;

/**
 * 操作采集：功能编码、功能 id、功能名
 */
public class EventRequestInfo extends BaseRequestInfo {

    private static final long serialVersionUID = 1L;

    private String FCode;
    private long FID;
    private String FName;

    public void setFCode(String FCode) {
        this.FCode = FCode;
    }

    public void setFID(long FID) {
        this.FID = FID;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }
}
