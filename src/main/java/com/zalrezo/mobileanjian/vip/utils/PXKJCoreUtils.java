package com.zalrezo.mobileanjian.vip.utils;

import com.lody.virtual.client.ipc.VActivityManager;

/**
 * 免 ROOT（虚拟空间）中启动应用
 */
public class PXKJCoreUtils {

    private static final String TAG = PXKJCoreUtils.class.getSimpleName();

    private PXKJCoreUtils() {
    }

    /**
     * @param packageName 包名
     * @param userId      虚拟空间中的应用 id
     */
    public static void launchApp(String packageName, int userId) {
        boolean result = VActivityManager.get().launchApp(userId, packageName);
        SlLog.i(TAG, "launchApp --> packageName=" + packageName + ", userId=" + userId + ", result=" + result);
    }
}
