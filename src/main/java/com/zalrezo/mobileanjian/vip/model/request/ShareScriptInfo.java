/*
 * Mutable holder for a shared script's file MD5, UUID, name, icon, source package and download
 * links, size, and the sharing user's ID and name, filled through setters.
 */
package com.zalrezo.mobileanjian.vip.model.request;

/**
 * No constructor is declared, so the implicit no-argument one needs a no-argument constructor in
 * SLBaseRequestInfo. Every field starts as null, or 0 for UserId, until its setter is called.
 */
public class ShareScriptInfo extends SLBaseRequestInfo {
    /**
     * 请求参数 脚本文件MD5
     */
    private String ScriptFileMD5;
    /**
     * 请求参数 脚本UUID
     */
    private String ScriptUUId;
    /**
     * 请求参数 脚本名称
     */
    private String ScriptName;
    /**
     * 请求参数 应用ICON链接
     */
    private String ScriptIconURL;
    /**
     * 请求参数 应用源码包链接
     */
    private String SourcePackagesURL;
    /**
     * 请求参数 下载链接
     */
    private String DownloadURL;
    /**
     * 请求参数 文件大小
     */
    private String ScriptSize;
    /**
     * 请求参数 用户ID
     */
    private long UserId;
    /**
     * 请求参数 用户名
     */
    private String UserName;

    public String getScriptFileMD5() {
        return ScriptFileMD5;
    }

    public void setScriptFileMD5(String scriptFileMD5) {
        ScriptFileMD5 = scriptFileMD5;
    }

    public String getScriptUUId() {
        return ScriptUUId;
    }

    public void setScriptUUId(String scriptUUId) {
        ScriptUUId = scriptUUId;
    }

    public String getScriptName() {
        return ScriptName;
    }

    public void setScriptName(String scriptName) {
        ScriptName = scriptName;
    }

    public String getScriptIconURL() {
        return ScriptIconURL;
    }

    public void setScriptIconURL(String scriptIconURL) {
        ScriptIconURL = scriptIconURL;
    }

    public String getSourcePackagesURL() {
        return SourcePackagesURL;
    }

    public void setSourcePackagesURL(String sourcePackagesURL) {
        SourcePackagesURL = sourcePackagesURL;
    }

    public String getDownloadURL() {
        return DownloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        DownloadURL = downloadURL;
    }

    public String getScriptSize() {
        return ScriptSize;
    }

    /**
     * The size is held as text, so no unit or numeric check is applied here.
     */
    public void setScriptSize(String scriptSize) {
        ScriptSize = scriptSize;
    }

    public long getUserId() {
        return UserId;
    }

    /**
     * A long user ID; it stays 0 if this is never called.
     */
    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
