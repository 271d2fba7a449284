// Stand-in for the cloud-phone SDK's DdyOrderInfo: one cloud-phone order (device) as the order
// service reports it. OrderStatus: 2 running, 5 rebooting, 7 resetting.
package com.zalrezo.ddysdk.order.base.bean;

public class DdyOrderInfo {

    public long OrderId;
    public int OrderStatus;

    @Override
    public String toString() {
        return "DdyOrderInfo{OrderId=" + OrderId + ", OrderStatus=" + OrderStatus + "}";
    }
}
