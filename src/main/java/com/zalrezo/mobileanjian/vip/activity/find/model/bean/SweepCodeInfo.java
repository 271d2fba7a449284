package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 扫码得到的丰沃脚本，缓存在本地（每个 OnlyID 一条，addTime 为扫码时间）
 */
@DatabaseTable(tableName = "ajjl_sweep_code_info")
public class SweepCodeInfo {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String OnlyID;
    @DatabaseField
    public String ScriptName;
    @DatabaseField
    public String AuthorName;
    @DatabaseField
    public long ScriptID;
    @DatabaseField
    public long ScriptAuthor;
    @DatabaseField
    public String EncryptKey;
    @DatabaseField
    public boolean IsEncrypt;
    @DatabaseField
    public String ScriptVersion;
    @DatabaseField
    public String ReleaseDateStr;
    @DatabaseField
    public String ScriptIco;
    @DatabaseField
    public String ScriptPath;
    @DatabaseField
    public int ToolVip;
    @DatabaseField
    public int Status;
    @DatabaseField
    public long TopicID;
    @DatabaseField
    public long addTime;
    @DatabaseField
    public long TwitterID;
    @DatabaseField
    public int StarLevel;
    @DatabaseField
    public String UpdateTime;
    @DatabaseField
    public int IsRunLast;
    @DatabaseField
    public int IsVip;

    public SweepCodeInfo() {
    }
}
