package com.zalrezo.mobileanjian.vip.ddy.netstatus;

/**
 * 网络状态变化回调
 */
public interface NetworkStatusReceiverListener {

    void onReceive(boolean isConnect);
}
