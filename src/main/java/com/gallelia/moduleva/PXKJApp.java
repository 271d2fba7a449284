package com.gallelia.moduleva;

import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;

/**
 * 虚拟环境模块的全局入口：模块运行在宿主应用里，上下文就是宿主应用
 */
public class PXKJApp {

    private static final PXKJApp INSTANCE = new PXKJApp();

    private PXKJApp() {
    }

    public static PXKJApp getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return VirtualCore.get().getContext();
    }
}
