package com.syterex.gundam.sdkcallback.bean;

import java.io.Serializable;

/**
 * SDK 回调广播（key_syterex_callback_content）的内容：结果码和信息
 */
public class SyteRexCallBackBaseResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int errorCode;
    public String errorMsg;

    public SyteRexCallBackBaseResultInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
