package com.gallelia.moduleva.core.models;

/**
 * 安装在虚拟环境中的一个应用的状态
 */
public class PackageAppData implements AppData {

    public final String packageName;

    /**
     * 是否首次打开（首次打开时需要较长的加载）
     */
    public boolean isFirstOpen = true;

    public PackageAppData(String packageName) {
        this.packageName = packageName;
    }

    public PXKJGameInfo pxkjGameInfo;

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPXKJGameInfo(PXKJGameInfo gameInfo) {
        this.pxkjGameInfo = gameInfo;
    }
}
