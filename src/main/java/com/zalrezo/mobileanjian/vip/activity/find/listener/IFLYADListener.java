package com.zalrezo.mobileanjian.vip.activity.find.listener;

import com.iflytek.voiceads.IFLYNativeListener;

/**
 * 讯飞原生广告回调的基类，页面只需实现广告加载成功与失败
 */
public abstract class IFLYADListener implements IFLYNativeListener {
}
