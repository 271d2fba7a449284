package com.zalrezo.share.util;

import android.os.Environment;

import java.io.File;

/**
 * 脚本引擎使用的目录（都在 /sdcard/MobileAnJianVip 下，取路径时自动创建）
 */
public class PathUtils {

    private static final String DIR_ROOT = "MobileAnJianVip";
    private static final String DIR_SCRIPT = "Script";
    private static final String DIR_MQ_TEMP = "MQTemp";
    private static final String DIR_SHARE = "Share";
    private static final String DIR_SHARE_MQ_TEMP = "ShareMQTemp";

    private PathUtils() {
    }

    private static String getRootPath() {
        return mkdirs(new File(Environment.getExternalStorageDirectory(), DIR_ROOT));
    }

    /**
     * 编译脚本的临时目录 /sdcard/MobileAnJianVip/MQTemp
     */
    public static String getMqTempPath() {
        return mkdirs(new File(getRootPath(), DIR_MQ_TEMP));
    }

    /**
     * 分享脚本时编译打包的临时目录 /sdcard/MobileAnJianVip/ShareMQTemp
     */
    public static String getShareMQTempPath() {
        return mkdirs(new File(getRootPath(), DIR_SHARE_MQ_TEMP));
    }

    /**
     * 分享脚本目录 /sdcard/MobileAnJianVip/Share
     */
    public static String getShareMQScriptPath() {
        return mkdirs(new File(getRootPath(), DIR_SHARE));
    }

    /**
     * 脚本目录 /sdcard/MobileAnJianVip/Script
     */
    public static String getMobileAnjianScriptPath() {
        return mkdirs(new File(getRootPath(), DIR_SCRIPT));
    }

    private static String mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
