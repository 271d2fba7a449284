package com.zalrezo.mobileanjian.vip.utils;

/**
 * 渠道相关的显示控制，由渠道包 BuildConfig 中的字段决定
 */
public class ChannelController {

    private static final String BUILD_CONFIG = "com.zalrezo.mobileanjian.vip.BuildConfig";

    private ChannelController() {
    }

    /**
     * 该渠道要隐藏的绿条跳转类型，未配置时返回 -1（不隐藏任何类型）
     */
    public static int getHideGreenbarType() {
        try {
            return Class.forName(BUILD_CONFIG).getDeclaredField("HIDE_GREENBAR_TYPE").getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 该渠道是否隐藏默认类型（0）的绿条
     */
    public static boolean shouldHideGreenbarDefaultType() {
        try {
            Class.forName(BUILD_CONFIG).getDeclaredField("HIDE_GREENBAR_DEFAULT_TYPE");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
