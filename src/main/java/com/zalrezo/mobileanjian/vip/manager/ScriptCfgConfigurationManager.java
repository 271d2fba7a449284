package com.zalrezo.mobileanjian.vip.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.model.bean.UserInfo;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 脚本配置方案（界面选项的保存文件）的命名与存放位置
 * <p>
 * 方案文件名 = 用户输入的名称 + 固定部分 "_" + 创建时的毫秒时间戳，重命名时保留固定部分；界面上只显示用户输入的名称。
 * 本地方案：/sdcard/MobileAnJianVip/UIConfig/LocalCfg/{脚本ID}/
 * 云端方案的本地副本：/sdcard/MobileAnJianVip/UIConfig/CloudCfg/{用户ID}/{脚本ID}/
 * 云端对象：{OssStoragePath}script_cfg/{用户ID}/{脚本ID}/{方案文件名}
 */
public class ScriptCfgConfigurationManager {

    private static final String DIR_LOCAL_CFG = "LocalCfg";
    private static final String DIR_CLOUD_CFG = "CloudCfg";
    private static final String OSS_DIR_CFG = "script_cfg";
    private static final String NAME_SEPARATOR = "_";
    /**
     * 固定部分：结尾的 "_" + 13 位毫秒时间戳
     */
    private static final Pattern FIXED_PART_PATTERN = Pattern.compile("_\\d{13}$");

    private static volatile ScriptCfgConfigurationManager sInstance;

    private ScriptCfgConfigurationManager() {
    }

    public static ScriptCfgConfigurationManager get() {
        if (sInstance == null) {
            synchronized (ScriptCfgConfigurationManager.class) {
                if (sInstance == null) {
                    sInstance = new ScriptCfgConfigurationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 用户输入的名称加上固定部分，得到方案文件名
     */
    public String getFinalConfigurationName(String configurationName) {
        return configurationName + NAME_SEPARATOR + System.currentTimeMillis();
    }

    /**
     * 方案文件名的固定部分，没有时返回 ""
     */
    public String getConfigurationNameFixedPart(String configurationName) {
        if (configurationName == null) {
            return "";
        }
        Matcher matcher = FIXED_PART_PATTERN.matcher(configurationName);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * 界面显示用的名称：去掉固定部分
     */
    public String getDealConfigurationName(String configurationName) {
        if (configurationName == null) {
            return "";
        }
        String fixedPart = getConfigurationNameFixedPart(configurationName);
        return configurationName.substring(0, configurationName.length() - fixedPart.length());
    }

    private String getUserId() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.UserID)) {
            return "0";
        }
        return userInfo.UserID;
    }

    /**
     * 脚本的本地方案目录（不存在则创建）
     */
    public String getCurrentLocalCfgFileDirectory(Context context, String scriptId) {
        String localRoot = FilenameUtils.concat(PathUtil.getMobileAnjianUIConfigPath(), DIR_LOCAL_CFG);
        return PathUtil.mkdirs(FilenameUtils.concat(localRoot, scriptId));
    }

    /**
     * 当前用户该脚本的云端方案本地副本目录（不存在则创建）
     */
    public String getCurrentCloudCfgFileDirectory(Context context, String scriptId) {
        return PathUtil.mkdirs(getCloudCfgDirectoryPath(scriptId));
    }

    private String getCloudCfgDirectoryPath(String scriptId) {
        String cloudRoot = FilenameUtils.concat(PathUtil.getMobileAnjianUIConfigPath(), DIR_CLOUD_CFG);
        String userRoot = FilenameUtils.concat(cloudRoot, getUserId());
        return FilenameUtils.concat(userRoot, scriptId);
    }

    /**
     * 本地方案文件（所在目录不存在则创建）
     */
    public File getLocalCfgFile(Context context, String scriptId, String configurationName) {
        return new File(getCurrentLocalCfgFileDirectory(context, scriptId), configurationName);
    }

    /**
     * 云端方案的本地副本文件（所在目录不存在则创建）
     */
    public File getCloudCfgFile(Context context, String scriptId, String configurationName) {
        return new File(getCurrentCloudCfgFileDirectory(context, scriptId), configurationName);
    }

    /**
     * 云端方案的本地副本文件，不创建目录
     */
    public File getCloudCfgFileWithoutAutoCreate(Context context, String scriptId, String configurationName) {
        return new File(getCloudCfgDirectoryPath(scriptId), configurationName);
    }

    /**
     * 脚本在云端的方案目录（对象键前缀，不以 "/" 结尾）
     */
    public String combineObjectKey(Context context, String ossStoragePath, String scriptId) {
        String root = ossStoragePath == null ? "" : ossStoragePath;
        if (root.length() > 0 && !root.endsWith("/")) {
            root = root + "/";
        }
        return root + OSS_DIR_CFG + "/" + getUserId() + "/" + scriptId;
    }

    /**
     * 方案在云端的对象键
     */
    public String combineObjectKey(Context context, String ossStoragePath, String scriptId, String configurationName) {
        return combineObjectKey(context, ossStoragePath, scriptId) + "/" + configurationName;
    }
}
