package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 工具箱里的一个脚本；打开脚本详情时作为 Intent extra 传递，下载过的脚本存入本表
 */
@DatabaseTable(tableName = "ajjl_script_list")
public class ScriptList implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public long ScriptID;
    @DatabaseField
    public String ScriptName;

    public ScriptList() {
    }
}
