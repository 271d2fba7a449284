package com.gallelia.moduleva.core.models;

/**
 * 虚拟环境中的一个应用
 */
public interface AppData {

    String getPackageName();
}
