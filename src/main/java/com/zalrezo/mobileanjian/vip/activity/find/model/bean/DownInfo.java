package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一条下载记录：下载地址和保存路径
 */
@DatabaseTable(tableName = "ajjl_down_info")
public class DownInfo {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String url;
    @DatabaseField
    public String savePath;

    public DownInfo() {
    }
}
