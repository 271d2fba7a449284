package com.gallelia.moduleva.core.models;

/**
 * 装入虚拟环境所需的应用信息
 */
public class AppInfoLite {

    public String packageName;
    public String path;
    public boolean fastOpen;
    public PXKJGameInfo gameInfo;

    public AppInfoLite(String packageName, String path, boolean fastOpen, PXKJGameInfo gameInfo) {
        this.packageName = packageName;
        this.path = path;
        this.fastOpen = fastOpen;
        this.gameInfo = gameInfo;
    }
}
