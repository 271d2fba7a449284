/*
 * Holds one shared table from ad keys such as PANGOLIN_SPLASH_ONE_AD_KEY (1) and
 * PANGOLIN_BOTTOM＿BANNER_AD_KEY (2) to PangolinAdInfo settings, written by putAdSetting and read
 * by getSettingByAdId. The instance comes from a double-checked getInstance, so every caller
 * shares the same table.
 */
package com.zalrezo.mobileanjian.vip.activity.find.manager;

import com.zalrezo.mobileanjian.vip.model.response.PangolinAdInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 穿山甲广告设置管理类
 */

public class PangolinAdConfigManager {

    /**
     * 落马启动页广告
     */
    public static final int PANGOLIN_SPLASH_ONE_AD_KEY = 0x000001;

    /**
     * 首页底部BANNER广告
     */
    public static final int PANGOLIN_BOTTOM＿BANNER_AD_KEY = 0x000002;

    /**
     * 0为禁用，1为开启
     */
    public static final int AD_DISABLE = 0;
    public static final int AD_ENABLE = 1;

    /**
     * 穿山甲广告设置表
     * K:广告KEY，V：广告设置信息
     */
    private HashMap<Integer, PangolinAdInfo> mAdsSettingMap = new LinkedHashMap<>();

    private long mPangolinAppId;

    private long mPangolinSplashOneAdId;

    private long mPangolinBottomBannerAdId;

    private static volatile PangolinAdConfigManager instance;

    private PangolinAdConfigManager() {

    }

    public static PangolinAdConfigManager getInstance() {
        if (instance == null) {
            synchronized (PangolinAdConfigManager.class) {
                if (instance == null) {
                    instance = new PangolinAdConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * 获取广告设置
     *
     * @param adId
     * @return PangolinAdInfo
     */
    public PangolinAdInfo getSettingByAdId(int adId) {
        PangolinAdInfo pangolinAdInfo = null;
        try {
            // An adId never put returns null, e.g. getSettingByAdId(2) before putAdSetting(2, ...)
            // gives null, so callers must check the result.
            pangolinAdInfo = mAdsSettingMap.get(adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pangolinAdInfo;
    }


    public void putAdSetting(int adId, PangolinAdInfo pangolinAdInfo) {
        try {
            // A repeated adId replaces the earlier PangolinAdInfo; a null info may be stored and
            // then reads back as null, just like a missing key.
            mAdsSettingMap.put(adId, pangolinAdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
