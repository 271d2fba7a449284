package com.zalrezo.mobileanjian.vip.view.floatview.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import java.io.File;

/**
 * 一个脚本。Gson 从 .prop 文件读出的字段名与 ScriptHelpManager.witePROPFile 写入的键一致：
 * id, Name, repeat, duration, setStatue, scriptType, isFirst, gameName, gamePkg。
 * 其余文件（.mq .oc .atc .ui .uip .uis .rtd .lc .mqe）与 .prop 文件同目录、同名（name(id)）。
 * 文件与分类字段为 transient，Gson 不读写它们。
 */
public class Script implements Parcelable, Cloneable {

    private String id;
    private String Name;
    private int repeat = 1;
    private int duration = 1;
    private ScriptSetStatue setStatue = ScriptSetStatue.RUN_NUM;
    private ScriptType scriptType = ScriptType.ONOE;
    private boolean isFirst = true;
    private String gameName;
    private String gamePkg;

    private transient boolean checked;
    private transient String customizedConfigPath;
    private transient File PROPFile;
    private transient File lcFile;
    private transient Category category;

    public Script() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasId() {
        return id != null && id.length() > 0;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public ScriptSetStatue getSetStatue() {
        return setStatue;
    }

    public void setSetStatue(ScriptSetStatue setStatue) {
        this.setStatue = setStatue;
    }

    public ScriptType getType() {
        return scriptType;
    }

    public void setType(ScriptType type) {
        this.scriptType = type;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGamePkg() {
        return gamePkg;
    }

    public void setGamePkg(String gamePkg) {
        this.gamePkg = gamePkg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 运行时使用的方案（配置）文件路径
     */
    public void setCustomizedConfigPath(String customizedConfigPath) {
        this.customizedConfigPath = customizedConfigPath;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public File getPROPFile() {
        return PROPFile;
    }

    public void setPROPFile(File PROPFile) {
        this.PROPFile = PROPFile;
    }

    /**
     * 同目录同名、扩展名不同的伴随文件，例如 a(1).prop 对应 a(1).mq
     */
    private File getSiblingFile(String ext) {
        String path = PROPFile.getAbsolutePath();
        int dot = path.lastIndexOf('.');
        int sep = path.lastIndexOf(File.separatorChar);
        if (dot > sep) {
            path = path.substring(0, dot);
        }
        return new File(path + ext);
    }

    public File getMQFile() {
        return getSiblingFile(".mq");
    }

    public File getMQEFile() {
        return getSiblingFile(".mqe");
    }

    public File getOCFile() {
        return getSiblingFile(".oc");
    }

    public File getATCFile() {
        return getSiblingFile(".atc");
    }

    public File getUIFile() {
        return getSiblingFile(".ui");
    }

    public File getUIPFile() {
        return getSiblingFile(".uip");
    }

    public File getUisFile() {
        return getSiblingFile(".uis");
    }

    public File getRTDFile() {
        return getSiblingFile(".rtd");
    }

    /**
     * 编译后的 lc 文件；未单独设置时为同名 .lc 文件
     */
    public File getLcFile() {
        if (lcFile != null) {
            return lcFile;
        }
        return getSiblingFile(".lc");
    }

    public void setLcFile(File lcFile) {
        this.lcFile = lcFile;
    }

    /**
     * 浅拷贝：文件对象与分类和原脚本共用（File 本身不可变）
     */
    @Override
    public Script clone() throws CloneNotSupportedException {
        return (Script) super.clone();
    }

    @Override
    public String toString() {
        return "Script{" +
                "id='" + id + '\'' +
                ", Name='" + Name + '\'' +
                ", repeat=" + repeat +
                ", duration=" + duration +
                ", setStatue=" + setStatue +
                ", scriptType=" + scriptType +
                ", isFirst=" + isFirst +
                ", gameName='" + gameName + '\'' +
                ", gamePkg='" + gamePkg + '\'' +
                ", PROPFile=" + PROPFile +
                ", category=" + category +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(Name);
        dest.writeInt(repeat);
        dest.writeInt(duration);
        dest.writeInt(setStatue == null ? -1 : setStatue.ordinal());
        dest.writeInt(scriptType == null ? -1 : scriptType.ordinal());
        dest.writeByte(isFirst ? (byte) 1 : (byte) 0);
        dest.writeString(gameName);
        dest.writeString(gamePkg);
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
        dest.writeString(customizedConfigPath);
        dest.writeString(PROPFile == null ? null : PROPFile.getPath());
        dest.writeString(lcFile == null ? null : lcFile.getPath());
        dest.writeString(category == null || category.getCategoryFile() == null ? null
                : category.getCategoryFile().getPath());
    }

    protected Script(Parcel in) {
        id = in.readString();
        Name = in.readString();
        repeat = in.readInt();
        duration = in.readInt();
        int tmpSetStatue = in.readInt();
        setStatue = tmpSetStatue == -1 ? null : ScriptSetStatue.values()[tmpSetStatue];
        int tmpType = in.readInt();
        scriptType = tmpType == -1 ? null : ScriptType.values()[tmpType];
        isFirst = in.readByte() != 0;
        gameName = in.readString();
        gamePkg = in.readString();
        checked = in.readByte() != 0;
        customizedConfigPath = in.readString();
        String prop = in.readString();
        PROPFile = prop == null ? null : new File(prop);
        String lc = in.readString();
        lcFile = lc == null ? null : new File(lc);
        String categoryPath = in.readString();
        category = categoryPath == null ? null : new Category(new File(categoryPath));
    }

    public static final Creator<Script> CREATOR = new Creator<Script>() {
        @Override
        public Script createFromParcel(Parcel source) {
            return new Script(source);
        }

        @Override
        public Script[] newArray(int size) {
            return new Script[size];
        }
    };
}
