package com.zalrezo.mobileanjian.vip.config;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告管理对象的持有类
 */
public class TTAdManagerHolder {

    /**
     * 穿山甲广告管理对象，用它创建广告加载对象(createAdNative)
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
