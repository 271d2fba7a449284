// Stand-in for VirtualApp's VirtualCore (the host engine that runs apps inside the app). It runs
// nothing itself: an install records the package (read from the APK, or from the host app whose
// APK it is), and the installed/launch queries answer from what was installed into it. Launching
// starts the host copy of the app.
package com.lody.virtual.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.remote.InstallOptions;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.remote.InstalledAppInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VirtualCore {

    private static final VirtualCore INSTANCE = new VirtualCore();

    private final Map<String, InstalledAppInfo> installed = new LinkedHashMap<>();

    private VirtualCore() {
    }

    public static VirtualCore get() {
        return INSTANCE;
    }

    /** The host application (the engine runs inside it). */
    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no host application", e);
        }
    }

    /** The host's own package manager, which sees the apps installed outside the engine. */
    public PackageManager getUnHookPackageManager() {
        return getContext().getPackageManager();
    }

    public synchronized boolean isAppInstalled(String packageName) {
        return installed.containsKey(packageName);
    }

    /** Whether the package is also installed on the host, outside the engine. */
    public boolean isOutsideInstalled(String packageName) {
        try {
            getUnHookPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized InstallResult installPackageSync(String apkPath, InstallOptions options) {
        PackageManager pm = getUnHookPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            packageInfo = findHostPackage(pm, apkPath);
        }
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return InstallResult.failure(null, "无法解析安装包: " + apkPath);
        }
        String packageName = packageInfo.packageName;
        InstalledAppInfo old = installed.get(packageName);
        if (old != null && options != null && options.updateStrategy == InstallOptions.UpdateStrategy.COMPARE_VERSION
                && packageInfo.versionCode < old.versionCode) {
            return InstallResult.failure(packageName, "已安装更高版本: " + old.versionCode);
        }
        installed.put(packageName, new InstalledAppInfo(packageName, apkPath, packageInfo.versionCode,
                packageInfo.applicationInfo));
        return InstallResult.success(packageName, old != null);
    }

    private static PackageInfo findHostPackage(PackageManager pm, String apkPath) {
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (apkPath != null && (apkPath.equals(info.sourceDir) || apkPath.equals(info.publicSourceDir))) {
                try {
                    return pm.getPackageInfo(info.packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public synchronized InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        return installed.get(packageName);
    }

    public synchronized List<InstalledAppInfo> getInstalledApps(int flags) {
        return new ArrayList<>(installed.values());
    }

    /** The engine runs every app as a 32-bit process. */
    public boolean isRun64BitProcess(String packageName) {
        return false;
    }

    /** The launch intent of an installed app, or null when it is not installed into the engine. */
    public Intent getLaunchIntent(String packageName, int userId) {
        if (!isAppInstalled(packageName)) {
            return null;
        }
        Intent intent = getUnHookPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Prepares an installed app for its first launch; nothing to prepare in the stand-in. */
    public void preOpt(String packageName) throws IOException {
        if (!isAppInstalled(packageName)) {
            throw new IOException("未安装: " + packageName);
        }
    }
}
