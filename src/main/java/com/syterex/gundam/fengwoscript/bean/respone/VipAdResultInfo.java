package com.syterex.gundam.fengwoscript.bean.respone;

import com.syterex.gundam.fengwoscript.bean.SZScriptInfo;

/**
 * 运行权限接口的返回：运行权限、提示信息和脚本信息
 */
public class VipAdResultInfo {

    public RunPerm RunPerm;
    public String Msg;
    public SZScriptInfo ScriptInfo;

    public static class RunPerm {
        /** 是否显示广告 */
        public boolean ShowAd;
        /** 账号已在别处登录（被踢下线） */
        public boolean KickedOut;
    }
}
