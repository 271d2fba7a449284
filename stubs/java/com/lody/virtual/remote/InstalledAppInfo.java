// Stand-in for VirtualApp's InstalledAppInfo: one app installed into the virtual host.
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;

public class InstalledAppInfo {

    public final String packageName;
    public final String apkPath;
    public final int versionCode;
    private final ApplicationInfo applicationInfo;

    public InstalledAppInfo(String packageName, String apkPath, int versionCode, ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.versionCode = versionCode;
        this.applicationInfo = applicationInfo;
    }

    /** A copy of the app's ApplicationInfo as seen by the given virtual user. */
    public ApplicationInfo getApplicationInfo(int userId) {
        ApplicationInfo info = new ApplicationInfo(applicationInfo);
        info.sourceDir = apkPath;
        info.publicSourceDir = apkPath;
        return info;
    }
}
