package com.zalrezo.mobileanjian.vip.activity.find.inf.fw;

import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;

/**
 * 蜂窝脚本运行权限的回调
 */
public interface FwScriptRunPerInf {

    void acquireSuccessAuthority(VipAdResultInfo vipAdResultInfo);

    void acquireFailureAuthority();
}
