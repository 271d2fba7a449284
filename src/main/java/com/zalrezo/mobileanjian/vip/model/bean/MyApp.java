package com.zalrezo.mobileanjian.vip.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.io.Serializable;

/**
 * 脚本分类（“我的应用”里的一个文件夹）。一行对应一个目录，目录路径 dirPathName 是主键。
 * type 以枚举名字存储（DatabaseHelper 插入的默认行写的就是 'CLICK'、'RECORD'、'ONOE'）。
 */
@DatabaseTable(tableName = "ajjl_myapp")
public class MyApp implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String dirPathName;
    /** 分类显示名 */
    @DatabaseField
    public String userName;
    @DatabaseField
    public String packageName;
    @DatabaseField
    public String imagePath;
    @DatabaseField
    public ScriptType type;

    /** 以下只在界面上使用，不入库 */
    public int scriptNum;
    public boolean isChecked;
    public boolean isCurrentApp;
    public long lastModifie;

    public MyApp() {
    }

    /**
     * 同一目录即同一分类
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyApp)) {
            return false;
        }
        MyApp other = (MyApp) o;
        return dirPathName == null ? other.dirPathName == null : dirPathName.equals(other.dirPathName);
    }

    @Override
    public int hashCode() {
        return dirPathName == null ? 0 : dirPathName.hashCode();
    }

    @Override
    public String toString() {
        return "MyApp{" +
                "dirPathName='" + dirPathName + '\'' +
                ", userName='" + userName + '\'' +
                ", type=" + type +
                ", scriptNum=" + scriptNum +
                '}';
    }
}
