package com.gallelia.moduleva.core.inf;

import com.gallelia.moduleva.core.models.AppData;

/**
 * 应用装入虚拟环境的各步结果
 */
public interface VAppStatueCallback {

    /** 已装入虚拟环境 */
    void addCallback(int userId);

    /**
     * 可以启动：mode 1 直接启动；mode 2 还缺 permissions 中的权限
     */
    void runCallback(int userId, String[] permissions, AppData result, int mode);

    /** 0 未找到应用，1 安装失败，3 装入后查不到 */
    void failCallback(int code);
}
