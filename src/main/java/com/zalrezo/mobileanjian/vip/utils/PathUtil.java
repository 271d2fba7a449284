/*
 * Builds absolute paths for the app's folders and files, mostly under a fixed folder at the root
 * of primary external storage, and creates each folder as it is asked for. Most getters join a
 * parent path with one name using FilenameUtils.concat and pass the result through mkdirs. Each
 * nested getter calls its parent getter, so one call walks and recreates the whole chain from the
 * storage root down. For example, getMobileanjianFindMqePath("a") runs mkdirs on MobileAnJianVip,
 * then Find, then Mqe, then a. The .lc file paths and the share script folder are built from
 * PathUtils and are not created here.
 */
package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zalrezo.share.util.PathUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

/**
 * 所有文件路径的工具类
 */
public class PathUtil {

    /**
     * MobileAnjian路径
     */
    private static final String DIR_MOBILEANJIAN = "MobileAnJianVip";
    /**
     * MobileFENGWOVip路径
     */
    private static final String DIR_MOBILEFENGWO = "MobileFENGWOVip";
    /**
     * 脚本
     */
    public static final String DIR_SCRIPT = "Script";
    /**
     * 日志
     */
    private static final String DIR_LOG = "Log";
    /**
     * 插件
     */
    private static final String DIR_PLUGIN = "Plugin";

    /**
     * 商城库
     */
    private static final String DIR_COMMANDLIB = "commandLib";
    /**
     * LC脚本编译软件路径
     */
    private static final String DIR_LC = "LC";
    /**
     * 界面配置的路径
     */
    private static final String DIR_UI_CONFIG = "UIConfig";
    /**
     * lc脚本文件名称
     */
    private static final String LC_FILENAME = "compile.lc";
    /**
     * 临时的lc脚本文件名称
     */
    private static final String TEMP_LC_FILENAME = "temp.lc";
    /**
     * 临时目录
     */
    private static final String DIR_CSTEMP = "CSTemp";
    /**
     * 缓存
     */
    private static final String DIR_CACHE = "Cache";
    /**
     * 录制目录
     */
    private static final String DIR_RECORD = "Record";
    /**
     * 包名
     */
    private static final String DIR_PACKAGE_NAME = "com.zalrezo.mobileanjian.vip";
    /**
     * 一键连点文件夹
     */
    private static final String DIR_ONE_CLICK = "Click";
    /**
     * 图像识别的临时文件夹
     */
    private static final String DIR_IMAGE = "Image";
    /**
     * 帮助文件夹
     */
    private static final String DIR_COMMANDHELP = "CommandHelp";
    /**
     * 浮窗找找
     */
    private static final String DIR_FIND = "Find";
    /**
     * 浮窗找找应用存放处
     */
    private static final String DIR_FIND_APP = "App";
    /**
     * 浮窗找找脚本存放处
     */
    private static final String DIR_FIND_Script = "Script";
    /**
     * 浮窗找找mqe存放处
     */
    private static final String DIR_FIND_MQE = "Mqe";
    /**
     * 连点临时文件夹
     */
    private static final String DIR_CLICK_TEMP = "ClickTemp";

    /**
     * 蜂窝助手
     */
    private static final String DIR_FENGWO_ZIP = "FengWoo";
    /**
     * 下载蜂窝助手的zip包文件夹
     */
    private static final String DIR_SCRIPT_ZIP = "zip";
    /**
     * 下载蜂窝助手并解压到此文件夹
     */
    private static final String DIR_SCRIPT_UNZIP = "script_unzip";

    /**
     * 识别库文件路径
     */
    private static final String TESS_DATA = "tessdata";

    /**
     * This is the root of every sdcard-based path in this class; the storage state is not checked,
     * so callers get a path even when storage is unmounted.
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * MobileanjianPath路径
     * /sdcard/MobileAnJianVip
     */
    public static String getMobileAnjianPath() {
        // Every getter below passes through here, so the base folder is checked and recreated on
        // each call, even if it was deleted since the last call.
        return mkdirs(FilenameUtils.concat(getSDCardPath(), DIR_MOBILEANJIAN));
    }

    /**
     * * /sdcard/MobileAnJianVip/Script
     */
    public static String getMobileAnjianScriptPath() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_SCRIPT));
    }

    /**
     * * /sdcard/MobileAnJianVip/Log
     */
    public static String getMobileAnjianLogPath() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_LOG));
    }

    /**
     * * /sdcard/MobileAnJianVip/Plugin
     */
    public static String getMobileAnjianPluginPath() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_PLUGIN));
    }

    /**
     * * /sdcard/MobileAnJianVip/commandLib
     */
    public static String getMobileAnjianCommandLibPath() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_COMMANDLIB));
    }

    /**
     * * /sdcard/MobileAnJianVip/LC
     */
    public static String getMobileAnjianLCPath() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_LC));
    }

    /**
     * * /sdcard/MobileAnJianVip/UIConfig
     */
    public static String getMobileAnjianUIConfigPath() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_UI_CONFIG));
    }

    /**
     * This follows the same pattern as its neighbours: the base folder, then a CSTemp folder
     * created beneath it.
     */
    public static String getMobileAnjianCSTempPath() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_CSTEMP));
    }

    /**
     * MQ临时目录下的 compile.lc
     */
    public static String getDefaultLcPath() {
        // This only builds the file's path; neither the file nor its folder is created here.
        return new File(PathUtils.getMqTempPath(), LC_FILENAME).getAbsolutePath();
    }

    /**
     * MQ临时目录下的 temp.lc
     */
    public static String getTempLcPath() {
        return new File(PathUtils.getMqTempPath(), TEMP_LC_FILENAME).getAbsolutePath();
    }

    /**
     * 共享MQ临时目录下的 ${scriptName}.lc
     */
    public static String getShareLcPath(String scriptName) {
        // The script name becomes the file's base name, so "demo" gives demo.lc inside the shared
        // MQ temp folder.
        return new File(PathUtils.getShareMQTempPath(), scriptName + ".lc").getAbsolutePath();
    }

    /**
     * * /sdcard/MobileAnJianVip/Cache
     */
    public static String getMobileAnjianCachePath() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_CACHE));
    }

    /**
     * /sdcard/MobileAnJianVip/Script/${scriptName}
     */
    public static String getMobileAnjianScriptPath(String scriptName) {
        // The script name becomes a created folder; for example "abc" gives
        // .../MobileAnJianVip/Script/abc. concat normalizes the joined path, so any .. segments in
        // the name are resolved against the Script folder.
        return mkdirs(FilenameUtils.concat(getMobileAnjianScriptPath(), scriptName));
    }

    /**
     * * /sdcard/MobileAnJianVip/Record
     */
    public static String getMobileanjianRecordPath() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_RECORD));
    }

    /**
     * * /sdcard/MobileAnJianVip/Record/${recordName}
     */
    public static String getMobileanjianRecordPath(String recordName) {
        return mkdirs(FilenameUtils.concat(getMobileanjianRecordPath(), recordName));
    }

    /**
     * 共享脚本目录
     */
    public static String getMobileanjianSharePath() {
        // This is returned as PathUtils gives it, with no mkdirs, but the overload below creates a
        // child inside it, and File.mkdirs also creates any missing parents.
        return PathUtils.getShareMQScriptPath();
    }

    /**
     * 共享脚本目录/${scriptName}
     */
    public static String getMobileanjianSharePath(String scriptName) {
        return mkdirs(FilenameUtils.concat(getMobileanjianSharePath(), scriptName));
    }

    /**
     * * /sdcard/MobileAnJianVip/Click
     */
    public static String getMobileanjianClickPath() {
        // Unlike its neighbours, this returns the Click path without creating it; the overload
        // below creates the named child and, through File.mkdirs, any missing Click folder above
        // it.
        return FilenameUtils.concat(getMobileAnjianPath(), DIR_ONE_CLICK);
    }


    /**
     * * /sdcard/MobileAnJianVip/Click/${recordName}
     */
    public static String getMobileanjianClickPath(String recordName) {
        // The record name is turned into a folder beneath Click.
        return mkdirs(FilenameUtils.concat(getMobileanjianClickPath(), recordName));
    }

    /**
     * * /sdcard/MobileAnJianVip/Image
     */
    public static String getMobileanjianImage() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_IMAGE));
    }


    /**
     * command help文件路径
     * * /sdcard/MobileAnJianVip/CommandHelp
     */
    public static String getMobileanjianCommandHelp() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_COMMANDHELP));
    }

    /**
     * 获取该APP的数据目录
     */
    public static String getAppInstallPath(Context context) {
        // This asks the PackageManager about the app's own package, using no extra flags, and
        // returns the data directory recorded in its ApplicationInfo.
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        String packageName = context.getPackageName();
        try {
            info = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.applicationInfo.dataDir;
    }


    /**
     * 浮窗找找文件路径
     * * /sdcard/MobileAnJianVip/Find
     */
    public static String getMobileanjianFind() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_FIND));
    }


    /**
     * 浮窗找找文件应用路径
     * * /sdcard/MobileAnJianVip/Find/App
     */
    public static String getMobileanjianFindApp() {
        // The lookup goes base, then Find, then App, each created in turn if it is missing.
        return mkdirs(FilenameUtils.concat(getMobileanjianFind(), DIR_FIND_APP));
    }

    /**
     * 浮窗找找文件脚本路径
     * * /sdcard/MobileAnJianVip/Find/Script
     */
    public static String getMobileanjianFindScript() {
        return mkdirs(FilenameUtils.concat(getMobileanjianFind(), DIR_FIND_Script));
    }


    /**
     * 浮窗找找mqe路径
     * * /sdcard/MobileAnJianVip/Find/Mqe
     */
    public static String getMobileanjianFindMqe() {
        return mkdirs(FilenameUtils.concat(getMobileanjianFind(), DIR_FIND_MQE));
    }

    /**
     * 识别库文件路径
     */
    public static String getMobileAnJianRecognitionLibrary() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), TESS_DATA));
    }

    /**
     * This uses the fixed package-name constant, while getApkPath uses the runtime package name;
     * the two point to the same folder only when those names are equal.
     */
    public static String getSDCardPackageNameDir() {
        return mkdirs(FilenameUtils.concat(getSDCardPath(), DIR_PACKAGE_NAME));
    }

    /**
     * 浮窗找找mqe路径
     * * /sdcard/MobileAnJianVip/Find/Mqe/XXX
     */
    public static String getMobileanjianFindMqePath(String scriptName) {
        return mkdirs(FilenameUtils.concat(getMobileanjianFindMqe(), scriptName));
    }

    /**
     * 连点临时目录
     * * /sdcard/MobileAnJianVip/ClickTemp
     */
    public static String getMobileanjianClickTemp() {
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_CLICK_TEMP));
    }

    /**
     * root脚本临时目录
     *
     * @param tempRootKeyPath 传入标识
     *                        /sdcard/MobileAnJianVip/{tempRootKeyPath}
     */
    public static String getMobileananjianTempRootKeyPath(String tempRootKeyPath) {
        // The caller's identifier is used directly as a folder name under the base folder.
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), tempRootKeyPath));
    }

    /**
     * A path that already exists is returned untouched, whether it is a file or a folder. Only a
     * missing path is created.
     */
    public static String mkdirs(String fullPath) {
        File file = new File(fullPath);
        if (!file.exists()) {
            // The boolean result is ignored; success is judged by the isDirectory check that
            // follows.
            file.mkdirs();
            try {
                if (!file.isDirectory()) {
                    // If no folder could be made, the code tries to create an empty file at that
                    // path. An IOException is only printed.
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The absolute path is returned whatever happened above, so callers cannot tell from the
        // result whether anything exists there.
        return file.getAbsolutePath();
    }

    /**
     * MobileanjianPath蜂窝路径
     */
    private static String getFengWoZIP() {
        // This is the shared FengWoo parent for the three public getters below, which place zip,
        // script_unzip or a caller-named folder inside it.
        return mkdirs(FilenameUtils.concat(getMobileAnjianPath(), DIR_FENGWO_ZIP));
    }

    /**
     *获取蜂窝下载zip存放路径
     */
    public static String getFengWoScriptZip() {
        return mkdirs(FilenameUtils.concat(getFengWoZIP(), DIR_SCRIPT_ZIP));
    }

    /**
     * 获取蜂窝zip存放路径
     */
    public static String getFengWoScriptZip(String fileName) {
        // The given file name is created as a folder, so "a.zip" gives a folder FengWoo/a.zip, not
        // a file.
        return mkdirs(FilenameUtils.concat(getFengWoZIP(), fileName));
    }

    /**
     *获取蜂窝下载zip解压路径
     */
    public static String getFengWoScriptUnZip() {
        return mkdirs(FilenameUtils.concat(getFengWoZIP(), DIR_SCRIPT_UNZIP));
    }

    public static File getScriptRunStopLogFile(Context context){
        File file = null;
        // The method returns null when external storage is not mounted, so callers must handle a
        // null result.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePath = new File(getApkPath(context),"ScriptRunStop");

            // Only the ScriptRunStop folder under getApkPath is created here.
            if (!filePath.exists()){
                filePath.mkdirs();
            }
            // This only builds the File object; ScriptRunStop.txt itself is not created.
            file = new File(filePath,"ScriptRunStop.txt");

        }
        return file;
    }
    /**
     * 当前程序的SD卡路径
     */
    public static final String getApkPath(Context context) {
        // The path is joined as a string from the external storage folder and the runtime package
        // name, and nothing is created.
        return Environment.getExternalStorageDirectory() + File.separator
                + context.getPackageName();
    }
}
