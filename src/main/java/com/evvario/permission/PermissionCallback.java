package com.evvario.permission;

import android.support.annotation.NonNull;

/**
 * 权限申请的结果
 */
public interface PermissionCallback {

    /**
     * 申请的权限全部已授予
     */
    void requestPermissionsSuccess();

    /**
     * 有权限被拒绝
     */
    void denyPermission(@NonNull String[] permissionName);

    /**
     * 有权限被拒绝且勾选了不再询问
     */
    void denyNotRemindPermission(@NonNull String[] permissionName);
}
