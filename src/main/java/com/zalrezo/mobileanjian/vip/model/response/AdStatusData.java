package com.zalrezo.mobileanjian.vip.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable ad configuration holding banner ad entries, Pangle ad slots, the client and server
 * timestamps of the ad request, and three per-page ad switches. It is passed between components
 * through Parcel via CREATOR, and the field order in the Parcel constructor must match
 * writeToParcel exactly. Fields are public and also reachable through getters and setters.
 */
public class AdStatusData implements Parcelable {
    /**
     * Reads values in the exact order writeToParcel writes them, so both must change together.
     * Field initializers run before this body, so the switch defaults of 1 are replaced by the
     * values read from the parcel.
     */
    protected AdStatusData(Parcel in) {
        // Needs the CREATOR of each element type. A list written as null comes back as null rather
        // than empty.
        Advance = in.createTypedArrayList(AdStatusInfo.CREATOR);
        PangleAd = in.createTypedArrayList(PangolinAdInfo.CREATOR);
        ClientTimestamp = in.readLong();
        ServerTimestamp = in.readLong();
        BoutiqueAssistSwitch = in.readInt();
        FindSwitch = in.readInt();
        GameSwitch = in.readInt();
    }

    //首页banner广告位
    public List<AdStatusInfo> Advance;

    //穿山甲广告位置
    public List<PangolinAdInfo> PangleAd;
    //请求广告接口时，客户端生成的时间
    public long ClientTimestamp;
    //服务器生成的时间戳

    public long ServerTimestamp;

    //精选辅助广告开关
    public int BoutiqueAssistSwitch = 1;
    //发现页面广告开关
    public int FindSwitch = 1;
    //相关游戏广告开关
    public int GameSwitch = 1;

    /**
     * Android uses this to rebuild instances and arrays of the type from a Parcel.
     */
    public static final Creator<AdStatusData> CREATOR = new Creator<AdStatusData>() {
        @Override
        public AdStatusData createFromParcel(Parcel in) {
            return new AdStatusData(in);
        }

        @Override
        public AdStatusData[] newArray(int size) {
            return new AdStatusData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(Advance);
        dest.writeTypedList(PangleAd);
        dest.writeLong(ClientTimestamp);
        dest.writeLong(ServerTimestamp);
        dest.writeInt(BoutiqueAssistSwitch);
        dest.writeInt(FindSwitch);
        dest.writeInt(GameSwitch);
    }

    public List<AdStatusInfo> getAdvance() {
        return Advance;
    }

    public void setAdvance(List<AdStatusInfo> advance) {
        Advance = advance;
    }

    public List<PangolinAdInfo> getPangleAd() {
        return PangleAd;
    }

    public void setPangleAd(List<PangolinAdInfo> pangleAd) {
        PangleAd = pangleAd;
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

    public int getBoutiqueAssistSwitch() {
        return BoutiqueAssistSwitch;
    }

    public void setBoutiqueAssistSwitch(int boutiqueAssistSwitch) {
        BoutiqueAssistSwitch = boutiqueAssistSwitch;
    }

    public int getFindSwitch() {
        return FindSwitch;
    }

    public void setFindSwitch(int findSwitch) {
        FindSwitch = findSwitch;
    }

    public int getGameSwitch() {
        return GameSwitch;
    }

    public void setGameSwitch(int gameSwitch) {
        GameSwitch = gameSwitch;
    }

    /**
     * Static accessor for the same CREATOR instance.
     */
    public static Parcelable.Creator<AdStatusData> getCREATOR() {
        return CREATOR;
    }
}
