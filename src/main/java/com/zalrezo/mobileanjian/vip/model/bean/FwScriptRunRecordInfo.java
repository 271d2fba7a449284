package com.zalrezo.mobileanjian.vip.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 丰沃脚本的运行记录：与 MyFavoriteInfo 相同的字段（包名、游戏名为小写开头），每个 OnlyID 一条。
 */
@DatabaseTable(tableName = "ajjl_fw_script_run_record")
public class FwScriptRunRecordInfo {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String OnlyID;
    @DatabaseField
    public String ScriptName;
    @DatabaseField
    public long ScriptID;
    @DatabaseField
    public long ScriptAuthorID;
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
    public int CNum;
    @DatabaseField
    public int FansNum;
    @DatabaseField
    public int IfLike;
    @DatabaseField
    public String NickName;
    @DatabaseField
    public String TopTitle;
    @DatabaseField
    public String ScriptTitle;
    @DatabaseField
    public long TwitterID;
    @DatabaseField
    public String HeadImgPath;
    @DatabaseField
    public int TwitterIsDelete;
    @DatabaseField
    public int Likes;
    @DatabaseField
    public long UserID;
    @DatabaseField
    public String TwitterContent;
    @DatabaseField
    public String packageName;
    @DatabaseField
    public String gameName;
    /** 运行时间，用于按时间倒序列出记录 */
    @DatabaseField
    public long addTime = System.currentTimeMillis();

    public FwScriptRunRecordInfo() {
    }
}
