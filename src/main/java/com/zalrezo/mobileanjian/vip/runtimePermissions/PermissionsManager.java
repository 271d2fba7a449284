package com.zalrezo.mobileanjian.vip.runtimePermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.zalrezo.mobileanjian.vip.utils.SlLog;

/**
 * 运行时权限的查询，页面把系统的授权结果转交到这里
 */
public class PermissionsManager {

    private static final String TAG = PermissionsManager.class.getSimpleName();

    private static PermissionsManager sInstance;

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public synchronized boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized boolean hasAllPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 系统授权结果，逐项记录日志
     */
    public synchronized void notifyPermissionsChange(@NonNull String[] permissions, @NonNull int[] results) {
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            SlLog.i(TAG, "notifyPermissionsChange --> " + permissions[i] + " granted="
                    + (results[i] == PackageManager.PERMISSION_GRANTED));
        }
    }
}
