/*
 * Holds display and install details for one app, with equality and hashing both keyed on
 * packageName so that instances naming the same package match in sets and maps.
 */
package com.gallelia.moduleva.core.models;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public Drawable icon;
    public CharSequence name;
    public String packageName;
    public String[] requestedPermissions;
    public boolean isLocalInstall;
    public PXKJGameInfo gameInfo;
    public int targetSdkVersion;
    public String path;
    public int cloneCount;
    public boolean cloneMode;
    public boolean fastOpen;


    @Override
    public boolean equals(Object obj) {
        // Equal when the other's packageName is non-null and equals this one's; otherwise only the
        // same instance is equal, and a null name hashes to 0.
        if (!(obj instanceof AppInfo)) return false;
        AppInfo i = (AppInfo) obj;
        return (i.packageName != null && i.packageName.equals(this.packageName)) || super.equals(obj);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
