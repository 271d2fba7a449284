/*
 * Holds a cloud access key id, secret and security token, an expiry value, the OSS endpoint,
 * bucket and storage path, and a client and a server timestamp, and moves them between Android
 * components as a Parcelable. The only constructor reads from a Parcel, so instances come from
 * CREATOR, a subclass or same-package code, and the setters then adjust them. writeToParcel and
 * the constructor must list the nine fields in one shared order.
 */
package com.zalrezo.remotedebugging.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ALiCloudInfo implements Parcelable {

    private String AliCloundAccessKeyId;
    private String AliCloundAccessKeySecret;
    private String AliCloundSecurityToken;
    private long AliCloundExpireTime;
    private String OssEndpoint;
    private String OssBucket;
    private String OssStoragePath;
    private long ClientTimestamp;
    private long ServerTimestamp;

    /**
     * The read sequence is three strings, one long, three strings and two longs, matching
     * writeToParcel. Parcel stores no field names, so adding a string before OssEndpoint on only
     * one side would shift every later read and fill the timestamps from the wrong bytes.
     */
    protected ALiCloudInfo(Parcel in) {
        AliCloundAccessKeyId = in.readString();
        AliCloundAccessKeySecret = in.readString();
        AliCloundSecurityToken = in.readString();
        AliCloundExpireTime = in.readLong();
        OssEndpoint = in.readString();
        OssBucket = in.readString();
        OssStoragePath = in.readString();
        ClientTimestamp = in.readLong();
        ServerTimestamp = in.readLong();
    }

    /**
     * Flags are ignored, and a null string field is written as null and read back as null by the
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AliCloundAccessKeyId);
        dest.writeString(AliCloundAccessKeySecret);
        dest.writeString(AliCloundSecurityToken);
        dest.writeLong(AliCloundExpireTime);
        dest.writeString(OssEndpoint);
        dest.writeString(OssBucket);
        dest.writeString(OssStoragePath);
        dest.writeLong(ClientTimestamp);
        dest.writeLong(ServerTimestamp);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Creator<ALiCloudInfo> CREATOR = new Creator<ALiCloudInfo>() {
        @Override
        public ALiCloudInfo createFromParcel(Parcel in) {
            return new ALiCloudInfo(in);
        }

        @Override
        public ALiCloudInfo[] newArray(int size) {
            return new ALiCloudInfo[size];
        }
    };

    public String getAliCloundAccessKeyId() {
        return AliCloundAccessKeyId;
    }

    public void setAliCloundAccessKeyId(String aliCloundAccessKeyId) {
        AliCloundAccessKeyId = aliCloundAccessKeyId;
    }

    public String getAliCloundAccessKeySecret() {
        return AliCloundAccessKeySecret;
    }

    public void setAliCloundAccessKeySecret(String aliCloundAccessKeySecret) {
        AliCloundAccessKeySecret = aliCloundAccessKeySecret;
    }

    public String getAliCloundSecurityToken() {
        return AliCloundSecurityToken;
    }

    public void setAliCloundSecurityToken(String aliCloundSecurityToken) {
        AliCloundSecurityToken = aliCloundSecurityToken;
    }

    /**
     * Returned as stored; the class attaches no unit or range check to the expiry value.
     */
    public long getAliCloundExpireTime() {
        return AliCloundExpireTime;
    }

    public void setAliCloundExpireTime(long aliCloundExpireTime) {
        AliCloundExpireTime = aliCloundExpireTime;
    }

    public String getOssEndpoint() {
        return OssEndpoint;
    }

    public void setOssEndpoint(String ossEndpoint) {
        OssEndpoint = ossEndpoint;
    }

    public String getOssBucket() {
        return OssBucket;
    }

    public void setOssBucket(String ossBucket) {
        OssBucket = ossBucket;
    }

    public String getOssStoragePath() {
        return OssStoragePath;
    }

    public void setOssStoragePath(String ossStoragePath) {
        OssStoragePath = ossStoragePath;
    }

    public long getClientTimestamp() {
        return ClientTimestamp;
    }

    public void setClientTimestamp(long clientTimestamp) {
        ClientTimestamp = clientTimestamp;
    }

    public long getServerTimestamp() {
        return ServerTimestamp;
    }

    public void setServerTimestamp(long serverTimestamp) {
        ServerTimestamp = serverTimestamp;
    }
}
