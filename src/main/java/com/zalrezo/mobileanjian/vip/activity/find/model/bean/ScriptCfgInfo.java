/*
 * Maps one row of the ajjl_script_cfg_info table through ORMLite annotations, with each annotated
 * field stored in a column of the same name. The getters and setters simply mirror the public
 * fields. toString prints every column for logging.
 */
package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ajjl_script_cfg_info")
public class ScriptCfgInfo {


    /**
     * generatedId means ORMLite assigns this key when the row is created, so a new object keeps 0
     * until then. Update and delete find the row by this value, so changing it with setId
     * retargets them.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "ScriptID")
    public String ScriptID;

    @DatabaseField(columnName = "ScriptName")
    public String ScriptName;

    @DatabaseField(columnName = "ScriptCfgName")
    public String ScriptCfgName;

    @DatabaseField(columnName = "CfgAbsolutePath")
    public String CfgAbsolutePath;

    /**
     * An int column, so a record whose ConfigType was never set is stored as 0 rather than null.
     */
    @DatabaseField(columnName = "ConfigType")
    public int ConfigType;

    /**
     * ORMLite creates objects reflectively through a no-argument constructor when it reads rows,
     * so this constructor has to stay.
     */
    public ScriptCfgInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScriptID() {
        return ScriptID;
    }

    public void setScriptID(String scriptID) {
        ScriptID = scriptID;
    }

    public String getScriptName() {
        return ScriptName;
    }

    public void setScriptName(String scriptName) {
        ScriptName = scriptName;
    }

    public String getScriptCfgName() {
        return ScriptCfgName;
    }

    public void setScriptCfgName(String scriptCfgName) {
        ScriptCfgName = scriptCfgName;
    }

    public String getCfgAbsolutePath() {
        return CfgAbsolutePath;
    }

    public void setCfgAbsolutePath(String cfgAbsolutePath) {
        CfgAbsolutePath = cfgAbsolutePath;
    }

    public int getConfigType() {
        return ConfigType;
    }

    public void setConfigType(int configType) {
        ConfigType = configType;
    }

    /**
     * Each string column is wrapped in single quotes, so a null value prints as 'null' and can be
     * told apart from an empty one.
     */
    @Override
    public String toString() {
        return "ScriptCfgInfo{" +
                "id=" + id +
                ", ScriptID='" + ScriptID + '\'' +
                ", ScriptName='" + ScriptName + '\'' +
                ", ScriptCfgName='" + ScriptCfgName + '\'' +
                ", CfgAbsolutePath='" + CfgAbsolutePath + '\'' +
                ", ConfigType=" + ConfigType +
                '}';
    }
}
