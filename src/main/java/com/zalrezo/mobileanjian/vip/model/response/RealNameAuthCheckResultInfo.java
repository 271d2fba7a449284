package com.zalrezo.mobileanjian.vip.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable result of a real-name authentication check, holding a user center ID, the real-name
 * status as an int, and a timestamp. The Parcel constructor reads these fields in the same order
 * that writeToParcel writes them.
 */
public class RealNameAuthCheckResultInfo implements Parcelable {
    protected RealNameAuthCheckResultInfo(Parcel in) {
        ucid = in.readLong();
        isrealname = in.readInt();
        timestamps = in.readLong();
    }

    public static final Creator<RealNameAuthCheckResultInfo> CREATOR = new Creator<RealNameAuthCheckResultInfo>() {
        @Override
        public RealNameAuthCheckResultInfo createFromParcel(Parcel in) {
            return new RealNameAuthCheckResultInfo(in);
        }

        @Override
        public RealNameAuthCheckResultInfo[] newArray(int size) {
            return new RealNameAuthCheckResultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes long, int, long, the same order the Parcel constructor reads, so both must be changed
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeInt(isrealname);
        dest.writeLong(timestamps);
    }

    public long ucid;
    /**
     * 用户实名状态
     */
    public int isrealname;
    public long timestamps;
}
