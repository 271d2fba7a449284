/*
 * Carries the account values a socket connection needs (UCID, debug ID code and password, IM
 * token, client type) plus a script-running flag. As a Parcelable, it lets these values travel
 * between Android components. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR is how the platform rebuilds an instance from a parcel.
 */
package com.zalrezo.remotedebugging.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrezo.remotedebugging.pbmsg.RemoteDebug;

public class ServiceParam implements Parcelable {

    public static final int SUCCESS_CODE = 0;
    public static final int FAILURE_CODE = -1;

    // Socket连接所需跟帐户相关的的参数
    private long mUCID;
    private String mDebugIDCode;
    private String mDebugIDPassword;
    private String mIMToken;
    /**
     * Defaults to Mobile; writeToParcel calls name() on it, so setting it to null makes writing
     * throw a NullPointerException.
     */
    private RemoteDebug.ClientTypeEnum mClientType = RemoteDebug.ClientTypeEnum.Mobile;

    private boolean isScriptRunning;

    public ServiceParam() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: a long, three strings, the enum
     * name, then one byte; reordering either side shifts every later value.
     */
    protected ServiceParam(Parcel in) {
        mUCID = in.readLong();
        mDebugIDCode = in.readString();
        mDebugIDPassword = in.readString();
        mIMToken = in.readString();
        // valueOf throws IllegalArgumentException if the stored name matches no ClientTypeEnum
        // constant.
        mClientType = RemoteDebug.ClientTypeEnum.valueOf(in.readString());
        isScriptRunning = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUCID);
        dest.writeString(mDebugIDCode);
        dest.writeString(mDebugIDPassword);
        dest.writeString(mIMToken);
        dest.writeString(mClientType.name());
        // The flag travels as a byte, 1 for true and 0 for false; on reading, any nonzero byte
        // becomes true.
        dest.writeByte((byte) (isScriptRunning ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ServiceParam> CREATOR = new Creator<ServiceParam>() {
        @Override
        public ServiceParam createFromParcel(Parcel in) {
            return new ServiceParam(in);
        }

        @Override
        public ServiceParam[] newArray(int size) {
            return new ServiceParam[size];
        }
    };

    public long getUCID() {
        return mUCID;
    }

    public void setUCID(long UCID) {
        mUCID = UCID;
    }

    public String getDebugIDCode() {
        return mDebugIDCode;
    }

    public void setDebugIDCode(String debugIDCode) {
        mDebugIDCode = debugIDCode;
    }

    public String getDebugIDPassword() {
        return mDebugIDPassword;
    }

    public void setDebugIDPassword(String debugIDPassword) {
        mDebugIDPassword = debugIDPassword;
    }

    public String getIMToken() {
        return mIMToken;
    }

    public void setIMToken(String IMToken) {
        mIMToken = IMToken;
    }

    public RemoteDebug.ClientTypeEnum getClientType() {
        return mClientType;
    }

    public void setClientType(RemoteDebug.ClientTypeEnum clientType) {
        mClientType = clientType;
    }

    public boolean isScriptRunning() {
        return isScriptRunning;
    }

    public void setScriptRunning(boolean scriptRunning) {
        isScriptRunning = scriptRunning;
    }

    public static Creator<ServiceParam> getCREATOR() {
        return CREATOR;
    }

}
