/*
 * Carries one game's catalogue entry and the details of its matched local install between
 * components through a Parcel. CREATOR rebuilds instances from a Parcel, and clone makes a shallow
 * copy. writeToParcel and the Parcel constructor must handle the same fields in the same order:
 * the long id, then nine strings, then the int display type.
 */
package com.gallelia.moduleva.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏信息
 */
public class PXKJGameInfo implements Parcelable, Cloneable {
    /**
     * Android looks up this static field by name when unparcelling, and createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<PXKJGameInfo> CREATOR = new Creator<PXKJGameInfo>() {
        @Override
        public PXKJGameInfo createFromParcel(Parcel source) {
            return new PXKJGameInfo(source);
        }

        @Override
        public PXKJGameInfo[] newArray(int size) {
            return new PXKJGameInfo[size];
        }
    };
    /**
     * 匹配游戏成功后的id
     */
    public long GameId;
    /**
     * 游戏名称
     */
    public String GameName;
    /**
     * 游戏包名
     */
    public String Package;
    /**
     * 匹配游戏的key
     */
    public String MatchKey;
    /**
     * 显示的图标地址
     */
    public String GameIco;
    /**
     * 别名(游戏名拼音)
     */
    public String Weights;
    /**
     * 匹配成功后用于显示的游戏名字
     */
    public String localGameName;
    /**
     * 匹配成功后用于显示的游戏Package
     */
    public String localGamePackage;
    /**
     * 游戏名首字母
     */
    public String letter;
    /**
     * 匹配成功后用于显示的游戏版本号
     */
    public String localVersonName;
    /**
     * 显示类型
     */
    public int ShowType;

    public PXKJGameInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one side and
     * not the other, or put at a different position, shifts every later read onto the wrong value.
     */
    protected PXKJGameInfo(Parcel in) {
        this.GameId = in.readLong();
        this.GameName = in.readString();
        this.Package = in.readString();
        this.MatchKey = in.readString();
        this.GameIco = in.readString();
        this.Weights = in.readString();
        this.localGameName = in.readString();
        this.localGamePackage = in.readString();
        this.letter = in.readString();
        this.localVersonName = in.readString();
        this.ShowType = in.readInt();
    }

    /**
     * Shallow copy from Object.clone, so the copy shares the String fields with the original.
     * Because String is immutable, changing a field on one copy does not change the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "PXKJGameInfo{" +
                "GameId=" + GameId +
                ", GameName='" + GameName + '\'' +
                ", Package='" + Package + '\'' +
                ", MatchKey='" + MatchKey + '\'' +
                ", GameIco='" + GameIco + '\'' +
                ", Weights='" + Weights + '\'' +
                ", localGameName='" + localGameName + '\'' +
                ", localGamePackage='" + localGamePackage + '\'' +
                ", letter='" + letter + '\'' +
                ", localVersonName='" + localVersonName + '\'' +
                ", ShowType=" + ShowType +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. Any string field may be null: writeString records it and readString in
     * the constructor returns null again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.GameId);
        dest.writeString(this.GameName);
        dest.writeString(this.Package);
        dest.writeString(this.MatchKey);
        dest.writeString(this.GameIco);
        dest.writeString(this.Weights);
        dest.writeString(this.localGameName);
        dest.writeString(this.localGamePackage);
        dest.writeString(this.letter);
        dest.writeString(this.localVersonName);
        dest.writeInt(this.ShowType);
    }
}
