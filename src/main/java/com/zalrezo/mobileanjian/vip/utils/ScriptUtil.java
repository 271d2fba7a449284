package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;

import com.zalrezo.mobileanjian.ipc.uip.UipHelper;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * 脚本界面配置工具类
 */
public class ScriptUtil {

    private static final String TAG = ScriptUtil.class.getSimpleName();

    private ScriptUtil() {
    }

    /**
     * 把配置方案文件中的选项值应用到当前脚本界面
     *
     * @param uiFile  脚本的界面文件（uip 优先），为 null 时没有界面可配置
     * @param cfgFile 配置方案文件
     */
    public static void parseOptionJson(Context context, UipHelper uipHelper, File uiFile, File cfgFile) {
        if (uipHelper == null || uiFile == null || cfgFile == null || !cfgFile.exists()) {
            SlLog.i(TAG, "parseOptionJson --> nothing to apply");
            return;
        }
        try {
            String json = FileUtils.readFileToString(cfgFile, "UTF-8");
            uipHelper.configViewFromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.i(TAG, "parseOptionJson --> ex=" + e.getMessage());
        }
    }
}
