/*
 * Copies a CloudDeviceInfo response into public fields for list display and adds a selection flag
 * that the response does not carry. The copy constructor maps thirteen fields one to one, and a
 * null argument leaves every field at its default of 0, null or false. getItemType always returns
 * 1, so a multi-item adapter treats every instance as the same row kind.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;

/**
 * 多层级设备信息
 */
public class LevelDeviceInfo implements MultiItemEntity {
    public long DeviceId;
    public long GroupId;
    public long DdyunDeviceOrderId;
    public String DeviceNo;
    public String CardType;
    public String Remark;
    public String CardIcon;
    public String ExpireTime;
    public String NameColor;
    public String IsUpgrade;
    public String StatusRemark;
    public String CardName;
    public String ExpirationTime;
    /**
     * The copy constructor never sets this, so each new instance starts unselected.
     */
    public boolean isSelect;

    public LevelDeviceInfo() {
    }

    /**
     * Copies field by field with no conversion, so string fields such as IsUpgrade keep the
     * response's text exactly.
     */
    public LevelDeviceInfo(CloudDeviceInfo cloudDeviceInfo) {
        if (null != cloudDeviceInfo) {
            this.DeviceId = cloudDeviceInfo.getDeviceId();
            this.DeviceNo = cloudDeviceInfo.getDeviceNo();
            this.CardType = cloudDeviceInfo.getCardType();
            this.Remark = cloudDeviceInfo.getRemark();
            this.DdyunDeviceOrderId = cloudDeviceInfo.getDdyunDeviceOrderId();
            this.GroupId = cloudDeviceInfo.getGroupId();
            this.ExpireTime = cloudDeviceInfo.getExpireTime();
            this.CardIcon = cloudDeviceInfo.getCardIcon();
            this.ExpirationTime = cloudDeviceInfo.getExpirationTime();
            this.NameColor = cloudDeviceInfo.getNameColor();
            this.IsUpgrade = cloudDeviceInfo.getIsUpgrade();
            this.StatusRemark = cloudDeviceInfo.getStatusRemark();
            this.CardName = cloudDeviceInfo.getCardName();
        }
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
