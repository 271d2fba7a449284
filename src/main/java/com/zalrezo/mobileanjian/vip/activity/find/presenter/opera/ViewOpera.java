package com.zalrezo.mobileanjian.vip.activity.find.presenter.opera;

/**
 * 发现页各界面网络操作类（opera）的标记接口
 */
public interface ViewOpera {
}
