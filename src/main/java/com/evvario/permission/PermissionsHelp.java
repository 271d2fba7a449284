package com.evvario.permission;

import android.app.Activity;

/**
 * 权限申请入口（请求码由 PermissionsUtil 的代理Fragment自行管理）
 */
public class PermissionsHelp {

    public void requestPermission(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        PermissionsUtil.requestPermissions(activity, callback, permissions);
    }
}
