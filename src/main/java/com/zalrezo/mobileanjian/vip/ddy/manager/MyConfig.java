/*
 * Static holder for request configuration. init stores the authority, the logging switch, ids,
 * versions and the c4, c5 and app info strings, and the getters return them to request builders.
 * getBuilderPay turns the stored authority into an http Uri.Builder with one or two path segments
 * appended, so init or setAuthority must run before it.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager;

import android.net.Uri;
import android.text.TextUtils;

public class MyConfig {
    private static String sAuthority;

    public static void setAuthority(String authorityUrl) {
        if (!TextUtils.isEmpty(authorityUrl)) {
            if (authorityUrl.startsWith("http://")) {
                authorityUrl = authorityUrl.substring("http://".length());
            }
            sAuthority = authorityUrl;
        }
    }

    public static boolean sIsOpenLogger = false;

    public static String APP_2_DOMAIN_NAME;
    private static final String SCHEME = "http";
    private static String sAppVersion;
    private static int sAppType;
    private static long sTemplateFileId;
    private static long sAppid;
    private static String sTempVersionNumber;
    private static String c4;
    private static String c5;
    private static String sAppInfo;

    public static Uri.Builder getBuilderPay(String method) {
        // encodedAuthority inserts the authority without further escaping, while appendPath
        // encodes the method as a single path segment.
        return new Uri.Builder().scheme(SCHEME).encodedAuthority(sAuthority).appendPath(method);
    }

    public static Uri.Builder getBuilderPay(String method1, String method2) {
        return new Uri.Builder().scheme(SCHEME).encodedAuthority(sAuthority).appendPath(method1).appendPath(method2);
    }

    public static boolean isOutputLog() {
        return sIsOpenLogger;
    }

    public static void init(boolean isOpenLogNeed, String authority,
                     long appid,
                     long tempFileId,
                     String appVersion,
                     int appType,
                     String templateVersionNumber,
                     String c4,
                     String c5,
                     String appInfo) {
        // Unlike setAuthority, this stores the authority exactly as given, without stripping a
        // scheme prefix or skipping empty values.
        sAuthority = authority;
        sIsOpenLogger = isOpenLogNeed;
        sAppid = appid;
        sTemplateFileId = tempFileId;
        sAppVersion = appVersion;
        sAppType = appType;
        sTempVersionNumber = templateVersionNumber;
        MyConfig.c4=c4;
        MyConfig.c5=c5;
        sAppInfo = appInfo;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    public static long getTemplateFileId() {
        return sTemplateFileId;
    }

    public static long getAppid() {
        return sAppid;
    }

    public static int getAppType() {
        return sAppType;
    }

    public static String getTempVersionNumber() {
        return sTempVersionNumber;
    }

    public static String getC4() {
        return c4;
    }

    public static String getC5() {
        return c5;
    }

    public static String getAppInfo() {
        return sAppInfo;
    }
}
