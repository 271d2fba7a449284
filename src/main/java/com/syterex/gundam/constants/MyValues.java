/*
 * Holds app-wide constants: local storage directories built under Constants.FENGWO_FILE, cache
 * file and key names, a remote config location and request timeouts. It also holds static request
 * metadata (IMEI, version name and code, channel), which initRequestInfoCache fills from the
 * Context held by SyteRexManager. Those static fields stay null or zero until that method runs.
 * Code that reads them depends on it having been called once SyteRexManager has a context.
 */
package com.syterex.gundam.constants;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalrezo.util.StringUtil;
import com.zalrezo.util.TelephoneUtil;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.utils.Util;

import java.io.File;

/**
 * 全局数据持有类
 *
 */
@SuppressWarnings("unchecked")
public class MyValues {

    /**
     * 从服务器获取脚本的本地目录
     */
    public static final String SOURCES_PATH = Constants.FENGWO_FILE + "sources"
            + File.separatorChar;


    /**
     * 在线脚本本地文件位置
     */
    public static final String SCRIPT_PATH = Constants.FENGWO_FILE + "script"
            + File.separatorChar;

    /**
     * 在线脚本解压zip包位置
     */
    public static final String SCRIPT_ZIP_PATH = SCRIPT_PATH + "zip"
            + File.separatorChar;
    /**
     * 在线脚本文件目录
     */
    public static final String SCRIPT_FILE_PATH = SCRIPT_PATH + "file"
            + File.separatorChar;


    /**
     * 崩溃日志目录
     */
    public static final String ERROR_LOG = Constants.FENGWO_FILE + "/Crash";

    /**
     * 请求脚本列表分页记录的 key
     */
    public static final String DATA_KEY = "data_key";
    /**
     * 不登陆 访问脚本列表
     */
    public static final String VISITOR_ONLY_KEY = "VISITOR_ONLY_KEY";

    // 用于缓存的文件名
    public static final String SHARE_VIP_FILE = "share_vip_file";

    // 跳转连接界面重用
    public static final String SPF_H5_PAGE_NAME = "h5_page_name";
    public static final String SPF_H5_PAGE_URL = "h5_page_url";

    // 图片广告更新
    public static final String SPF_IMG_WELCOME_URL = "welcomeImg_update_url";
    public static final String SPF_IMG_WELCOME_UPD = "welcomeImg_update_time";
    public static final String SPF_IMG_WELCOME_BEG = "welcomeImg_begin_time";
    public static final String SPF_IMG_WELCOME_END = "welcomeImg_end_time";

    // 专题跳转
    public static final String SPF_TOPIC_STID = "SPF_TOPIC_NAME";
    public static final String SPF_TYPE_IS_TOPIC = "SPF_TYPE_IS_TOPIC";
    // 脚本悬浮gridView跳转
    public static final String FLOAT_SCRIPT_NAME = "FLOAT_SCRIPT_NAME";

    /**
     * A fixed remote location that, unlike the paths above, does not depend on
     * Constants.FENGWO_FILE.
     */
    public static final String HEART_DOMAIN_NAME_PATH = "https://app.script-sdk.example/Config/AppSetting/appconfig.txt";
    public static final String TIME2 = "8:00:00";

    // 用于广告记录
    public static final String SHARE_CACHE_FILE = "share_cache_file";
    /**
     * share_cache_file- 用户令牌-节点
     */
    public static final String SHARE_CACHE_USER_TOKEN_NODE = "share_cache_user_token_node";
    public static final String SHARE_UUID_NODE = "share_uuid_node";
    public static final String SHARE_AD_INDEX_NODE = "share_ad_index_node";
    //自定义广告配置
    public static final String SHARE_CONFIG_FILE = "share_config_file";
    /**
     * share_config_file- 自定义广告数量 -节点
     */
    public static final String SHARE_CONFIG_SCRIPT_AD_NODE = "share_config_script_ad_node";
    /**
     * share_config_file- 悬浮按钮隐藏 -节点
     */
    public static final String SHARE_CONFIG_SCRIPT_HIDE_NODE = "share_config_script_hide_node";


    /**
     * These three fields, and ChannelName, are only filled by initRequestInfoCache and stay null
     * or 0 before it runs.
     */
    public static String versionName;
    public static int versionCode;
    public static String IMEI;
    /**
     * 渠道号
     */
    public static String ChannelName;

    /**
     * 超时时间
     */
    public static final int TIME_OUT = 10000;
    /**
     * The shown request code uses TIME_OUT for the run-permission request and TIME_OUT3 for the
     * heartbeat request.
     */
    public static final int TIME_OUT2 = 10000;
    public static final int TIME_OUT3 = 15000;


    /**
     * 填充请求信息的缓存数据
     */
    public static void initRequestInfoCache() {
        // The IMEI is looked up only while the cached value is empty, so once set it is kept
        // across later calls.
        if (StringUtil.isEmpty(MyValues.IMEI)) {
            MyValues.IMEI = TelephoneUtil.getIMEI(SyteRexManager.getInstance().getContext());
        }

        PackageInfo info;
        // SyteRexManager must already hold a context; the IMEI, package and channel lookups all use
        // it.
        Context context = SyteRexManager.getInstance().getContext();

        try {
            // Flag 0 asks for no extra package details; only versionName and versionCode are read
            // from the result.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Both checks assign whenever the field is unset or differs, so after a successful
            // lookup the fields always match the installed package.
            if (StringUtil.isEmpty(versionName) || !info.versionName.equals(versionName))
                versionName = info.versionName;
            if (versionCode == 0 || info.versionCode != versionCode)
                versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version fields keep their previous values and the channel
            // is still filled below.
            e.printStackTrace();
        }

        // Like the IMEI, the channel is resolved once and then reused from the static field.
        if (StringUtil.isEmpty(ChannelName))
            ChannelName = Util.getChannel(SyteRexManager.getInstance().getContext());
    }
}
