package com.zalrezo.mobileanjian.vip.activity.find.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个游戏（应用）
 */
public class Game implements Parcelable {

    public long GameID;
    public String GameName;

    public Game() {
    }

    protected Game(Parcel in) {
        GameID = in.readLong();
        GameName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(GameID);
        dest.writeString(GameName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
