/*
 * An OrmLite-mapped row of table "ajjl_share_script" that can also be passed in a Parcel.
 * ScriptUUId is the id column, and the other eight fields are plain columns. writeToParcel and the
 * Parcel constructor handle the nine fields in one matching order: eight strings, with UserId
 * written as an int between savePath and key. OrmLite builds instances through the no-argument
 * constructor. toString leaves out key.
 */
package com.zalrezo.mobileanjian.vip.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ajjl_share_script")
public class ShareScriptDetail implements Parcelable {

    /**
     * id = true makes ScriptUUId the table's primary key, so the table can hold at most one row
     * per UUID.
     */
    @DatabaseField(id = true)
    private String ScriptUUId;
    @DatabaseField
    private String ScriptName;
    @DatabaseField
    private String DownloadURL;
    @DatabaseField
    private String ScriptSize;
    @DatabaseField
    private String UserName;
    @DatabaseField
    private String ScriptFileMD5;
    @DatabaseField
    private String savePath;
    /**
     * An int column that stays 0 until set.
     */
    @DatabaseField
    private int UserId;
    @DatabaseField
    private String key;

    /**
     * OrmLite needs a no-argument constructor to create objects from query results.
     */
    public ShareScriptDetail() {

    }

    /**
     * The read order must mirror writeToParcel exactly; if the one readInt is moved, every later
     * field shifts.
     */
    protected ShareScriptDetail(Parcel in) {
        ScriptUUId = in.readString();
        ScriptName = in.readString();
        DownloadURL = in.readString();
        ScriptSize = in.readString();
        UserName = in.readString();
        ScriptFileMD5 = in.readString();
        savePath = in.readString();
        UserId = in.readInt();
        key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ScriptUUId);
        dest.writeString(ScriptName);
        dest.writeString(DownloadURL);
        dest.writeString(ScriptSize);
        dest.writeString(UserName);
        dest.writeString(ScriptFileMD5);
        dest.writeString(savePath);
        // UserId is the only non-string value in the Parcel, and its position between savePath and
        // key is part of the format.
        dest.writeInt(UserId);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getScriptFileMD5() {
        return ScriptFileMD5;
    }

    public void setScriptFileMD5(String scriptFileMD5) {
        this.ScriptFileMD5 = scriptFileMD5;
    }

    public String getScriptUUId() {
        return ScriptUUId;
    }

    public void setScriptUUId(String ScriptUUId) {
        this.ScriptUUId = ScriptUUId;
    }

    public String getScriptName() {
        return ScriptName;
    }

    public void setScriptName(String ScriptName) {
        this.ScriptName = ScriptName;
    }

    public String getDownloadURL() {
        return DownloadURL;
    }

    public void setDownloadURL(String DownloadURL) {
        this.DownloadURL = DownloadURL;
    }

    public String getScriptSize() {
        return ScriptSize;
    }

    public void setScriptSize(String ScriptSize) {
        this.ScriptSize = ScriptSize;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }


    /**
     * Android uses this to rebuild objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ShareScriptDetail> CREATOR = new Creator<ShareScriptDetail>() {
        @Override
        public ShareScriptDetail createFromParcel(Parcel in) {
            return new ShareScriptDetail(in);
        }

        @Override
        public ShareScriptDetail[] newArray(int size) {
            return new ShareScriptDetail[size];
        }
    };

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        // key is not included in this text.
        return "ShareScriptDetail{" +
                "ScriptUUId='" + ScriptUUId + '\'' +
                ", ScriptName='" + ScriptName + '\'' +
                ", DownloadURL='" + DownloadURL + '\'' +
                ", ScriptSize='" + ScriptSize + '\'' +
                ", UserName='" + UserName + '\'' +
                ", ScriptFileMD5='" + ScriptFileMD5 + '\'' +
                ", savePath='" + savePath + '\'' +
                ", UserId=" + UserId +
                '}';
    }
}
