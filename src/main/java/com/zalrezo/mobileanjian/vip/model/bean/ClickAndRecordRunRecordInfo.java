package com.zalrezo.mobileanjian.vip.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 点一点 / 录制脚本的运行记录。每个 scriptId 只保留一条（ClickAndRecordRunDao 先删后插）。
 */
@DatabaseTable(tableName = "ajjl_click_record_run_record")
public class ClickAndRecordRunRecordInfo {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String scriptId;
    @DatabaseField
    public String name;
    /** "CLICK" 或 "RECORD" */
    @DatabaseField
    public String recordType;
    @DatabaseField
    public String propPath;
    @DatabaseField
    public String gameName;
    @DatabaseField
    public String packageName;
    @DatabaseField
    public long addTime;

    public ClickAndRecordRunRecordInfo() {
    }
}
