/*
 * Holds a debug code and its client and server timestamps, all as strings. It is Parcelable, so it
 * can travel in a Parcel, for example inside an Intent or Bundle, and be rebuilt through CREATOR.
 */
package com.zalrezo.mobileanjian.vip.remotedebugging.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 调试码实体类
 */
public class DebugCodeData implements Parcelable {

    private String DebugCode;
    private String ClientTimestamp;
    private String ServerTimestamp;

    /**
     * The fields are read in the same order writeToParcel writes them; a new field must be added
     * to both at the same spot, or values shift into the wrong fields.
     */
    protected DebugCodeData(Parcel in) {
        DebugCode = in.readString();
        ClientTimestamp = in.readString();
        ServerTimestamp = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DebugCode);
        dest.writeString(ClientTimestamp);
        dest.writeString(ServerTimestamp);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel;
     * the only constructor takes a Parcel.
     */
    public static final Creator<DebugCodeData> CREATOR = new Creator<DebugCodeData>() {
        @Override
        public DebugCodeData createFromParcel(Parcel in) {
            return new DebugCodeData(in);
        }

        @Override
        public DebugCodeData[] newArray(int size) {
            return new DebugCodeData[size];
        }
    };

    public String getDebugCode() {
        return DebugCode;
    }

    public void setDebugCode(String debugCode) {
        DebugCode = debugCode;
    }

    public String getClientTimestamp() {
        return ClientTimestamp;
    }

    public void setClientTimestamp(String clientTimestamp) {
        ClientTimestamp = clientTimestamp;
    }

    public String getServerTimestamp() {
        return ServerTimestamp;
    }

    public void setServerTimestamp(String serverTimestamp) {
        ServerTimestamp = serverTimestamp;
    }
}
