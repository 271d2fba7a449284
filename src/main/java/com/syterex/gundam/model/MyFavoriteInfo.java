package com.syterex.gundam.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个丰沃脚本（收藏列表、推荐列表里的一项）。ScriptPath 为脚本压缩包的下载地址。
 */
public class MyFavoriteInfo implements Parcelable {

    public String OnlyID;
    public String ScriptName;
    public long ScriptID;
    public long ScriptAuthorID;
    public String EncryptKey;
    public boolean IsEncrypt;
    public String ScriptVersion;
    public String ReleaseDateStr;
    public String ScriptIco;
    public String ScriptPath;
    public int ToolVip;
    public int Status;
    public long TopicID;
    public int CNum;
    public int FansNum;
    public int IfLike;
    public String NickName;
    public String TopTitle;
    public String ScriptTitle;
    public long TwitterID;
    public String HeadImgPath;
    public int TwitterIsDelete;
    public int Likes;
    public long UserID;
    public String TwitterContent;
    public String PackageName;
    public String GameName;

    public MyFavoriteInfo() {
    }

    protected MyFavoriteInfo(Parcel in) {
        OnlyID = in.readString();
        ScriptName = in.readString();
        ScriptID = in.readLong();
        ScriptAuthorID = in.readLong();
        EncryptKey = in.readString();
        IsEncrypt = in.readByte() != 0;
        ScriptVersion = in.readString();
        ReleaseDateStr = in.readString();
        ScriptIco = in.readString();
        ScriptPath = in.readString();
        ToolVip = in.readInt();
        Status = in.readInt();
        TopicID = in.readLong();
        CNum = in.readInt();
        FansNum = in.readInt();
        IfLike = in.readInt();
        NickName = in.readString();
        TopTitle = in.readString();
        ScriptTitle = in.readString();
        TwitterID = in.readLong();
        HeadImgPath = in.readString();
        TwitterIsDelete = in.readInt();
        Likes = in.readInt();
        UserID = in.readLong();
        TwitterContent = in.readString();
        PackageName = in.readString();
        GameName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(OnlyID);
        dest.writeString(ScriptName);
        dest.writeLong(ScriptID);
        dest.writeLong(ScriptAuthorID);
        dest.writeString(EncryptKey);
        dest.writeByte(IsEncrypt ? (byte) 1 : (byte) 0);
        dest.writeString(ScriptVersion);
        dest.writeString(ReleaseDateStr);
        dest.writeString(ScriptIco);
        dest.writeString(ScriptPath);
        dest.writeInt(ToolVip);
        dest.writeInt(Status);
        dest.writeLong(TopicID);
        dest.writeInt(CNum);
        dest.writeInt(FansNum);
        dest.writeInt(IfLike);
        dest.writeString(NickName);
        dest.writeString(TopTitle);
        dest.writeString(ScriptTitle);
        dest.writeLong(TwitterID);
        dest.writeString(HeadImgPath);
        dest.writeInt(TwitterIsDelete);
        dest.writeInt(Likes);
        dest.writeLong(UserID);
        dest.writeString(TwitterContent);
        dest.writeString(PackageName);
        dest.writeString(GameName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyFavoriteInfo> CREATOR = new Creator<MyFavoriteInfo>() {
        @Override
        public MyFavoriteInfo createFromParcel(Parcel in) {
            return new MyFavoriteInfo(in);
        }

        @Override
        public MyFavoriteInfo[] newArray(int size) {
            return new MyFavoriteInfo[size];
        }
    };
}
