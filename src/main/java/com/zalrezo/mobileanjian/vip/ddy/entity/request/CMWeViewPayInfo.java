/*
 * Payment request for one or more devices, with payment method, order type, quantity, service
 * pack, upgrade-card type and platform type. Its only constructor copies base fields.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.request;

import android.os.Parcelable;

import java.util.List;

public class CMWeViewPayInfo extends CMBaseRequestValueInfo implements Parcelable {

    public CMWeViewPayInfo(CMBaseRequestValueInfo baseRequestValueInfo) {
        super(baseRequestValueInfo);
    }

    //设备ID列表
    public List<Long> DeviceIds;
    //兑换值类型名称
    public String CashPayPlatformTypeValue;
    //支付方式
    public int PaymentMethod;

    public int UpgradeCardType;
    //单台设备ID
    public long DeviceId;

    //购买类型
    public int OrderType;
    //购买数量
    public int BuyNum;
    public long ServicePackId;
    public int CashPayPlatformType;
}
