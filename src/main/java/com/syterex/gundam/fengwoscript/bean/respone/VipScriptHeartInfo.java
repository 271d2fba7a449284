package com.syterex.gundam.fengwoscript.bean.respone;

/**
 * 心跳接口的返回：运行状态
 */
public class VipScriptHeartInfo {

    public int Status;
}
