package com.syterex.gundam.fengwoscript.bean;

/**
 * 运行权限接口返回的脚本信息：唯一 id、脚本 id 和解密参数
 */
public class SZScriptInfo {

    public String OnlyID;
    public long ScriptID;
    public boolean IsEncrypt;
    public String NewEncryptKey;

    @Override
    public String toString() {
        return "SZScriptInfo{" +
                "OnlyID='" + OnlyID + '\'' +
                ", ScriptID=" + ScriptID +
                ", IsEncrypt=" + IsEncrypt +
                '}';
    }
}
