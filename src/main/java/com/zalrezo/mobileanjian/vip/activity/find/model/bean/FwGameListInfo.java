package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本机已安装、且丰沃有辅助脚本的一个游戏（专题）。由 FwLocalDataMatchService 配对得出，
 * 以 Gson JSON 缓存，并作为 Intent extra 传递。
 */
public class FwGameListInfo implements Parcelable {

    private String TopicName;
    private String PackageNames;
    private String GameNames;
    private String IconUrl;
    private long GameID;
    private String GameDesc;
    private int ScriptCount;

    public FwGameListInfo() {
    }

    protected FwGameListInfo(Parcel in) {
        TopicName = in.readString();
        PackageNames = in.readString();
        GameNames = in.readString();
        IconUrl = in.readString();
        GameID = in.readLong();
        GameDesc = in.readString();
        ScriptCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TopicName);
        dest.writeString(PackageNames);
        dest.writeString(GameNames);
        dest.writeString(IconUrl);
        dest.writeLong(GameID);
        dest.writeString(GameDesc);
        dest.writeInt(ScriptCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FwGameListInfo> CREATOR = new Creator<FwGameListInfo>() {
        @Override
        public FwGameListInfo createFromParcel(Parcel in) {
            return new FwGameListInfo(in);
        }

        @Override
        public FwGameListInfo[] newArray(int size) {
            return new FwGameListInfo[size];
        }
    };

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getPackageNames() {
        return PackageNames;
    }

    public void setPackageNames(String packageNames) {
        PackageNames = packageNames;
    }

    public String getGameNames() {
        return GameNames;
    }

    public void setGameNames(String gameNames) {
        GameNames = gameNames;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public long getGameID() {
        return GameID;
    }

    public void setGameID(long gameID) {
        GameID = gameID;
    }

    public String getGameDesc() {
        return GameDesc;
    }

    public void setGameDesc(String gameDesc) {
        GameDesc = gameDesc;
    }

    public int getScriptCount() {
        return ScriptCount;
    }

    public void setScriptCount(int scriptCount) {
        ScriptCount = scriptCount;
    }
}
