// Stand-in for VirtualApp's PermissionCompat: the engine holds an app's runtime permissions on
// its behalf, so they must be granted to the host before such an app runs.
package com.lody.virtual.helper.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lody.virtual.client.core.VirtualCore;

public final class PermissionCompat {

    private PermissionCompat() {
    }

    /**
     * True on runtime-permission systems for apps built before runtime permissions, which never
     * ask for them themselves.
     */
    public static boolean isCheckPermissionRequired(ApplicationInfo info) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && info != null
                && info.targetSdkVersion < Build.VERSION_CODES.M;
    }

    /** True when the host holds every permission given. */
    public static boolean checkPermissions(String[] permissions, boolean is64bit) {
        if (permissions == null) {
            return true;
        }
        Context context = VirtualCore.get().getContext();
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
