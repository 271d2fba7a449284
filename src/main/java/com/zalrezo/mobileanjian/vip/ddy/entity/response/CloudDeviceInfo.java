/*
 * Describes one cloud device: ids, number, card type and icon, remark, group, expiry in several
 * forms, status and token, plus client-side fields for selection, row type and display labels.
 * Every one of the 21 instance fields, the client-side ones included, is written by writeToParcel
 * and read back by the Parcel constructor. As a result, a copy passed between components keeps its
 * checked and selected state. Both methods use an order that differs from the declaration order,
 * so they must be changed together whenever a field is added.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云设备信息
 */
public class CloudDeviceInfo implements Parcelable {

    /**
     * These are the values the type field takes. A no-arg instance starts as NORMAL (2) through
     * the field initializer, while a parceled instance takes whatever int was written.
     */
    public static  int ADD = 1;
    public static  int NORMAL=2;

    /**
     * 设备id
     */
    private long DeviceId;

    /**
     * 设备编号
     */
    private String DeviceNo;

    /**
     * 卡类型
     */
    private String CardType;

    /**
     * 云设备标签/备注
     */
    private String Remark;

    /**
     * 订单id号
     */
    private long DdyunDeviceOrderId;

    /**
     * 云设备分组
     */
    private long GroupId;

    /**
     * 设备过期时间
     */
    private String ExpireTime;

    /**
     * 卡类型Icon
     */
    private String CardIcon;

    /**
     * 过期时间
     */
    private String ExpirationTime;

    /**
     * 设备名称颜色
     */
    private String NameColor;

    /**
     * 是否可以升级
     */
    private String IsUpgrade;

    /**
     * 设备状态说明
     */
    private String StatusRemark;
    /**
     * 设备状态
     */
    private int Status;

    /**
     * 过期时间戳
     */
    private long ExpireTimeStamp;

    /**
     * 索引备注
     */
    public String indexRemark;
    /**
     * 标记是否选中
     */
    private boolean isChecked;
    /**
     * NORMAL为设备单独的item，ADD为添加新设备
     */
    private int type = NORMAL;
    /**
     * ExpireTimeSecond, ExpireTimeStamp and the two expiry strings are each set on their own;
     * nothing in this class derives one from another.
     */
    private long ExpireTimeSecond;
    /**
     * 标记卡名
     */
    public String CardName;

    /**
     * isSelect and isChecked are separate flags. Each is written as one byte and travels
     * independently of the other.
     */
    public boolean isSelect;
    /**
     * 设备的唯一标识
     */
    private String DeviceToken;


    /**
     * Numeric fields start at 0, strings at null, both booleans at false, and type at NORMAL.
     */
    public CloudDeviceInfo() {
    }

    /**
     * Must mirror writeToParcel step for step; for example, DeviceToken is read right after
     * Status, not where it is declared. Swapping two reads of the same type silently moves values
     * between fields, and a type mismatch misreads everything after it.
     */
    protected CloudDeviceInfo(Parcel in) {
        DeviceId = in.readLong();
        DeviceNo = in.readString();
        CardType = in.readString();
        Remark = in.readString();
        DdyunDeviceOrderId = in.readLong();
        GroupId = in.readLong();
        ExpireTime = in.readString();
        CardIcon = in.readString();
        ExpirationTime = in.readString();
        NameColor = in.readString();
        IsUpgrade = in.readString();
        StatusRemark = in.readString();
        Status = in.readInt();
        DeviceToken = in.readString();
        ExpireTimeSecond = in.readLong();
        ExpireTimeStamp = in.readLong();
        // A written 1 becomes true; any nonzero byte reads as true and 0 reads as false.
        isSelect = in.readByte() != 0;
        indexRemark = in.readString();
        CardName = in.readString();
        // The parceled int replaces the NORMAL default, so an ADD row stays an ADD row after the
        // round trip.
        type = in.readInt();
        isChecked = in.readByte() != 0;
    }

    /**
     * Writes 21 values: the first twelve fields in declaration order, then Status, DeviceToken,
     * ExpireTimeSecond, ExpireTimeStamp, isSelect, indexRemark, CardName, type and isChecked.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(DeviceId);
        dest.writeString(DeviceNo);
        dest.writeString(CardType);
        dest.writeString(Remark);
        dest.writeLong(DdyunDeviceOrderId);
        dest.writeLong(GroupId);
        dest.writeString(ExpireTime);
        dest.writeString(CardIcon);
        dest.writeString(ExpirationTime);
        dest.writeString(NameColor);
        dest.writeString(IsUpgrade);
        dest.writeString(StatusRemark);
        dest.writeInt(Status);
        dest.writeString(DeviceToken);
        dest.writeLong(ExpireTimeSecond);
        dest.writeLong(ExpireTimeStamp);
        // Booleans travel as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(indexRemark);
        dest.writeString(CardName);
        dest.writeInt(type);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(long DeviceId) {
        this.DeviceId = DeviceId;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String DeviceNo) {
        this.DeviceNo = DeviceNo;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String CardType) {
        this.CardType = CardType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public long getDdyunDeviceOrderId() {
        return DdyunDeviceOrderId;
    }

    public void setDdyunDeviceOrderId(long DdyunDeviceOrderId) {
        this.DdyunDeviceOrderId = DdyunDeviceOrderId;
    }

    public long getGroupId() {
        return GroupId;
    }

    public void setGroupId(long GroupId) {
        this.GroupId = GroupId;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String ExpireTime) {
        this.ExpireTime = ExpireTime;
    }

    public String getCardIcon() {
        return CardIcon;
    }

    public void setCardIcon(String CardIcon) {
        this.CardIcon = CardIcon;
    }

    public String getExpirationTime() {
        return ExpirationTime;
    }

    public void setExpirationTime(String ExpirationTime) {
        this.ExpirationTime = ExpirationTime;
    }

    public String getNameColor() {
        return NameColor;
    }

    public void setNameColor(String NameColor) {
        this.NameColor = NameColor;
    }

    public String getIsUpgrade() {
        return IsUpgrade;
    }

    public void setIsUpgrade(String IsUpgrade) {
        this.IsUpgrade = IsUpgrade;
    }


    public String getStatusRemark() {
        return StatusRemark;
    }

    public void setStatusRemark(String StatusRemark) {
        this.StatusRemark = StatusRemark;
    }

    /**
     * Returns the same CREATOR instance that is declared at the end of the class; it is assigned
     * during class initialization.
     */
    public static Creator<CloudDeviceInfo> getCREATOR() {
        return CREATOR;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getExpireTimeStamp() {
        return ExpireTimeStamp;
    }

    public void setExpireTimeStamp(long expireTimeStamp) {
        ExpireTimeStamp = expireTimeStamp;
    }

    public String getIndexRemark() {
        return indexRemark;
    }

    public void setIndexRemark(String indexRemark) {
        this.indexRemark = indexRemark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getExpireTimeSecond() {
        return ExpireTimeSecond;
    }

    public void setExpireTimeSecond(long expireTimeSecond) {
        ExpireTimeSecond = expireTimeSecond;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String DeviceToken) {
        this.DeviceToken = DeviceToken;
    }

    /**
     * CloudDeviceData passes this to createTypedArrayList, and UserDeviceData reaches it through
     * readParcelable with this class's loader. Renaming or removing it breaks both.
     */
    public static final Creator<CloudDeviceInfo> CREATOR = new Creator<CloudDeviceInfo>() {
        @Override
        public CloudDeviceInfo createFromParcel(Parcel in) {
            return new CloudDeviceInfo(in);
        }

        @Override
        public CloudDeviceInfo[] newArray(int size) {
            return new CloudDeviceInfo[size];
        }
    };
}
