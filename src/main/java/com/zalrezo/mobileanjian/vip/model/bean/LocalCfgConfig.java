package com.zalrezo.mobileanjian.vip.model.bean;

/**
 * 一个本地方案（脚本配置）文件。type 为 1 表示本地方案，2 表示下载到本地的云端方案。
 */
public class LocalCfgConfig {

    private String name;
    private String absolutePath;
    /** 文件最后修改时间（格式化后的文本） */
    private String time;
    private int type = 1;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
