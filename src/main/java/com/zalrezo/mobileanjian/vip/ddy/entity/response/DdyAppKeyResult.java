/*
 * Carries a contact field, two SDK app key strings, an SDK type int and client and server
 * timestamps, and can travel as a Parcelable. writeToParcel and the Parcel constructor keep the
 * same order: three strings, one int, then two longs. Both timestamps are plain longs stored as
 * given; nothing here compares them or derives an offset between them.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class DdyAppKeyResult implements Parcelable {

    /**
     * Read and written only as the first string in the parcel.
     */
    private String ContactQQ;
    private String DDYSdkAppKey;
    /**
     * The two key fields are independent. getDDYSdkAppKey and getDDYCommonSdkAppKey each return
     * only their own field, with no fallback from one to the other.
     */
    private String DDYCommonSdkAppKey;
    //    SDK类型
    private int DDYSDKType;

    //    客户端时间戳
    private long ClientTimestamp;
    //    服务器时间戳
    private long ServerTimestamp;


    /**
     * Strings start null, and the SDK type and both timestamps start at 0.
     */
    public DdyAppKeyResult() {
    }

    /**
     * The order is string, string, string, int, long, long, exactly as writeToParcel writes it;
     * the client timestamp comes before the server one on both sides.
     */
    protected DdyAppKeyResult(Parcel in) {
        ContactQQ = in.readString();
        DDYSdkAppKey = in.readString();
        DDYCommonSdkAppKey = in.readString();
        DDYSDKType = in.readInt();
        ClientTimestamp = in.readLong();
        ServerTimestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ContactQQ);
        dest.writeString(DDYSdkAppKey);
        dest.writeString(DDYCommonSdkAppKey);
        dest.writeInt(DDYSDKType);
        dest.writeLong(ClientTimestamp);
        dest.writeLong(ServerTimestamp);
    }

    public String getContactQQ() {
        return ContactQQ;
    }

    public void setContactQQ(String ContactQQ) {
        this.ContactQQ = ContactQQ;
    }

    public String getDDYSdkAppKey() {
        return DDYSdkAppKey;
    }

    public void setDDYSdkAppKey(String DDYSdkAppKey) {
        this.DDYSdkAppKey = DDYSdkAppKey;
    }

    public long getClientTimestamp() {
        return ClientTimestamp;
    }

    public void setClientTimestamp(long ClientTimestamp) {
        this.ClientTimestamp = ClientTimestamp;
    }

    public long getServerTimestamp() {
        return ServerTimestamp;
    }

    public void setServerTimestamp(long ServerTimestamp) {
        this.ServerTimestamp = ServerTimestamp;
    }

    /**
     * Returns the CREATOR declared at the end of the class.
     */
    public static Creator<DdyAppKeyResult> getCREATOR() {
        return CREATOR;
    }

    public String getDDYCommonSdkAppKey() {
        return DDYCommonSdkAppKey;
    }

    public void setDDYCommonSdkAppKey(String DDYCommonSdkAppKey) {
        this.DDYCommonSdkAppKey = DDYCommonSdkAppKey;
    }

    public int getDDYSDKType() {
        return DDYSDKType;
    }

    public void setDDYSDKType(int DDYSDKType) {
        this.DDYSDKType = DDYSDKType;
    }

    public static final Creator<DdyAppKeyResult> CREATOR = new Creator<DdyAppKeyResult>() {
        @Override
        public DdyAppKeyResult createFromParcel(Parcel in) {
            return new DdyAppKeyResult(in);
        }

        @Override
        public DdyAppKeyResult[] newArray(int size) {
            return new DdyAppKeyResult[size];
        }
    };
}
