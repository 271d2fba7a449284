/*
 * Carries a debug code and a debug password as a Parcelable, so the pair can pass between Android
 * components by writing both strings to a Parcel and rebuilding the object through CREATOR in the
 * same order.
 */
package com.zalrezo.remotedebugging.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteDebuggingInfo implements Parcelable {

    private String debugCode;
    private String debugPassword;

    public RemoteDebuggingInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and swapping the two reads
     * would put the password into debugCode. A null string written by writeString comes back as
     * null.
     */
    protected RemoteDebuggingInfo(Parcel in) {
        this.debugCode = in.readString();
        this.debugPassword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(debugCode);
        dest.writeString(debugPassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RemoteDebuggingInfo> CREATOR = new Creator<RemoteDebuggingInfo>() {
        @Override
        public RemoteDebuggingInfo createFromParcel(Parcel in) {
            return new RemoteDebuggingInfo(in);
        }

        @Override
        public RemoteDebuggingInfo[] newArray(int size) {
            return new RemoteDebuggingInfo[size];
        }
    };

    public String getDebugCode() {
        return debugCode;
    }

    public void setDebugCode(String debugCode) {
        this.debugCode = debugCode;
    }

    public String getDebugPassword() {
        return debugPassword;
    }

    public void setDebugPassword(String debugPassword) {
        this.debugPassword = debugPassword;
    }

    public static Creator<RemoteDebuggingInfo> getCREATOR() {
        return CREATOR;
    }
}
