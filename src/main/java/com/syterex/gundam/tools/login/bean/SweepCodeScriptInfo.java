package com.syterex.gundam.tools.login.bean;

/**
 * 扫码（提取码）得到的脚本信息
 */
public class SweepCodeScriptInfo {

    public String OnlyID;
    public String ScriptName;
    public String AuthorName;
    public long ScriptID;
    public long ScriptAuthor;
    public String EncryptKey;
    public boolean IsEncrypt;
    public String ScriptVersion;
    public String ReleaseDateStr;
    public String ScriptIco;
    public String ScriptPath;
    public int ToolVip;
    public int Status;
    public long TopicID;
    public long addTime;
    public long TwitterID;
    public int StarLevel;
    public String UpdateTime;
    public int IsRunLast;
    public int IsVip;
}
