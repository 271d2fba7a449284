/*
 * Holds one APK entry for the app manager: its package name, whether that package is installed on
 * the device, and a flag marking the head of a list, on top of the path, label, icon and size kept
 * by CheckableItem.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.file;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApkItem extends CheckableItem {
    public static final int STATUS_INSTALLED = 1;
    public static final int STATUS_UNINSTALLED = 2;

    /**
     * Lint limits setInstalledStatus to the two constants, but a new item holds 0, which is
     * neither, until a status is set.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({STATUS_INSTALLED, STATUS_UNINSTALLED})
    public @interface InstallStatus {
    }

    private int installedStatus;
    private String packageName;
    /**
     * FindApkTask sets this only on the first item of each list it reports.
     */
    private boolean isFirst;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setInstalledStatus(@InstallStatus int installedStatus) {
        this.installedStatus = installedStatus;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getInstalledStatus() {
        return installedStatus;
    }

    public String getPackageName() {
        return packageName;
    }
}
