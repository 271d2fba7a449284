package com.gallelia.moduleva.core.repo;

import com.gallelia.moduleva.core.models.PackageAppData;
import com.lody.virtual.client.core.VirtualCore;

import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟环境中已安装应用的状态缓存，按包名取得；未安装的应用没有状态
 */
public class PackageAppDataStorage {

    private static final PackageAppDataStorage INSTANCE = new PackageAppDataStorage();

    private final Map<String, PackageAppData> packageDataMap = new HashMap<String, PackageAppData>();

    private PackageAppDataStorage() {
    }

    public static PackageAppDataStorage get() {
        return INSTANCE;
    }

    public PackageAppData acquire(String packageName) {
        synchronized (packageDataMap) {
            PackageAppData data = packageDataMap.get(packageName);
            if (data == null && VirtualCore.get().isAppInstalled(packageName)) {
                data = new PackageAppData(packageName);
                packageDataMap.put(packageName, data);
            }
            return data;
        }
    }
}
