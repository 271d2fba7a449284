package com.zalrezo.mobileanjian.vip.manager;

/**
 * 友盟推送相关，类名用作日志标签
 */
public class UMManager {

    private UMManager() {
    }
}
