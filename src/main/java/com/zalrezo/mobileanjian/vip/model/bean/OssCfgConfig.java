package com.zalrezo.mobileanjian.vip.model.bean;

/**
 * 云端（OSS）上的一个方案文件：所属脚本 id、方案名、对象 key 和最后修改时间。
 */
public class OssCfgConfig {

    private String name;
    private String scriptId;
    private String objectKey;
    private String time;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
