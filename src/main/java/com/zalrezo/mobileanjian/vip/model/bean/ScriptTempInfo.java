package com.zalrezo.mobileanjian.vip.model.bean;

import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.io.Serializable;

/**
 * 交给浮窗服务的“当前脚本”：脚本 id、.prop 路径、所在分类目录、脚本类型，以及是否以编辑方式打开。
 */
public class ScriptTempInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String propPath;
    private String categoryPath;
    private ScriptType mScriptType;
    private boolean isEdit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPropPath() {
        return propPath;
    }

    public void setPropPath(String propPath) {
        this.propPath = propPath;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public ScriptType getmScriptType() {
        return mScriptType;
    }

    public void setmScriptType(ScriptType mScriptType) {
        this.mScriptType = mScriptType;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public String toString() {
        return "ScriptTempInfo{" +
                "id='" + id + '\'' +
                ", propPath='" + propPath + '\'' +
                ", categoryPath='" + categoryPath + '\'' +
                ", mScriptType=" + mScriptType +
                ", isEdit=" + isEdit +
                '}';
    }
}
