/*
 * A LitePal entity that records one install batch: the batch id together with the app name,
 * package name and server URL of the APK it installs. Extending LitePalSupport gives it save,
 * update and delete methods, with the fields below as its stored columns. The class itself only
 * holds the fields and prints them.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean;

import org.litepal.crud.LitePalSupport;

public class InstallBatch extends LitePalSupport {

    /**
     * 安装批次id
     */
    private String batchId;

    /**
     * app名称
     */
    private String appName;

    /**
     * apk包名
     */
    private String apkPackageName;

    /**
     * apk服务器url
     */
    private String apkServerUrl;

    /**
     * The arguments come in a different order from the fields, with batchId last. All four are
     * Strings, so swapping batchId with appName compiles without any error.
     */
    public InstallBatch(String appName, String apkPackageName, String apkServerUrl, String batchId) {
        this.batchId = batchId;
        this.appName = appName;
        this.apkPackageName = apkPackageName;
        this.apkServerUrl = apkServerUrl;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public String getApkServerUrl() {
        return apkServerUrl;
    }

    public void setApkServerUrl(String apkServerUrl) {
        this.apkServerUrl = apkServerUrl;
    }

    @Override
    public String toString() {
        // Prints each field with the string values in single quotes, and null fields appear as
        // null.
        return "InstallBatch{" +
                "batchId='" + batchId + '\'' +
                ", appName='" + appName + '\'' +
                ", apkPackageName='" + apkPackageName + '\'' +
                ", apkServerUrl='" + apkServerUrl + '\'' +
                '}';
    }
}
