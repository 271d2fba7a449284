package com.syterex.gundam.sdkcallback.bean;

/**
 * VIP 到期时间更新的回调内容
 */
public class FwVipDateResultInfo extends SyteRexCallBackBaseResultInfo {

    private static final long serialVersionUID = 1L;

    public String vipDate;
    /** 1 为 VIP */
    public int vipStatus;

    public FwVipDateResultInfo(int errorCode, String errorMsg, String vipDate, int vipStatus) {
        super(errorCode, errorMsg);
        this.vipDate = vipDate;
        this.vipStatus = vipStatus;
    }
}
