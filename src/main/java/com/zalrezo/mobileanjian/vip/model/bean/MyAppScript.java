/*
 * A Parcelable entry for one script: its path, package, set enum, type, runtime and checked flags,
 * file length text, modification time and a nested Script. Equality and hashing ignore every field
 * except one token taken from scriptPath: the text from the last "(" up to, but not including, the
 * last ")". When a path has no such pair, an entry equals only itself. setData copies every field
 * from another entry, and the Parcel methods write and read the fields in one fixed order.
 */
package com.zalrezo.mobileanjian.vip.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrezo.mobileanjian.vip.model.ScriptSetEnum;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

public class MyAppScript implements Parcelable {

    public String scriptPath;
    public String packageName;
    public ScriptSetEnum scriptSetEnum;

    /**
     * @see ScriptType
     */
    public ScriptType type;
    // 是否是当前运行状态true:是,false:不是
    public boolean isCurrentRuntime;
    // 文件长度
    public String fileLength;
    public boolean isChecked;
    public long lastModifyTime;
    public Script script;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MyAppScript))
            return false;
        MyAppScript myAppScript = (MyAppScript) o;
        // When both keys are null this still returns false, so entries without a bracketed token
        // never match each other.
        String s = pathKey(scriptPath);

        String s1 = pathKey(myAppScript.scriptPath);
        if (s != null && s.equals(s1))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        String s = pathKey(scriptPath);
        // Null keys hash to 0, and equal keys hash the same, which keeps hashCode consistent with
        // equals.
        return s == null ? 0 : s.hashCode();
    }

    private static String pathKey(String path) {
        if (path == null)
            return null;
        // For "a(b)c(12)x", start is 5 and end is 8, so the key is "(12": it includes the opening
        // bracket and leaves out the closing one.
        int start = path.lastIndexOf("(");
        int end = path.lastIndexOf(")");
        // A missing ")" gives end -1, and a ")" before the last "(" (as in "x)(y") also gives end
        // < start; both cases return null.
        if (start < 0 || end < start)
            return null;
        return path.substring(start, end);
    }

    public void setData(MyAppScript item) {
        this.scriptPath = item.scriptPath;
        this.packageName = item.packageName;
        this.scriptSetEnum = item.scriptSetEnum;
        this.type = item.type;
        this.isCurrentRuntime = item.isCurrentRuntime;
        this.fileLength = item.fileLength;
        this.isChecked = item.isChecked;
        this.lastModifyTime = item.lastModifyTime;
        // This copies the reference, so both entries then share the same Script object.
        this.script = item.script;
    }

    @Override
    public String toString() {
        return "MyAppScript{" +
                "scriptPath='" + scriptPath + '\'' +
                ", packageName='" + packageName + '\'' +
                ", scriptSetEnum=" + scriptSetEnum +
                ", type=" + type +
                ", isCurrentRuntime=" + isCurrentRuntime +
                ", fileLength='" + fileLength + '\'' +
                ", isChecked=" + isChecked +
                ", lastModifyTime=" + lastModifyTime +
                ", script=" + script +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scriptPath);
        dest.writeString(this.packageName);
        // -1 marks null. Any other value is an ordinal, so it is read back correctly only while
        // the enum constants keep their declaration order.
        dest.writeInt(this.scriptSetEnum == null ? -1 : this.scriptSetEnum.ordinal());
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        // Booleans travel as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.isCurrentRuntime ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileLength);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastModifyTime);
        // The nested Script is written with flags 0. When read back, it is loaded through Script's
        // class loader.
        dest.writeParcelable(this.script, 0);
    }

    public MyAppScript() {
    }

    protected MyAppScript(Parcel in) {
        this.scriptPath = in.readString();
        this.packageName = in.readString();
        int tmpScriptSetEnum = in.readInt();
        // Maps the ordinal back through values(); -1 restores null.
        this.scriptSetEnum = tmpScriptSetEnum == -1 ? null : ScriptSetEnum.values()[tmpScriptSetEnum];
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : ScriptType.values()[tmpType];
        this.isCurrentRuntime = in.readByte() != 0;
        this.fileLength = in.readString();
        this.isChecked = in.readByte() != 0;
        this.lastModifyTime = in.readLong();
        this.script = in.readParcelable(Script.class.getClassLoader());
    }

    public static final Parcelable.Creator<MyAppScript> CREATOR = new Parcelable.Creator<MyAppScript>() {
        @Override
        public MyAppScript createFromParcel(Parcel source) {
            return new MyAppScript(source);
        }

        @Override
        public MyAppScript[] newArray(int size) {
            return new MyAppScript[size];
        }
    };
}
