package com.zalrezo.mobileanjian.connection.service;

import android.content.Context;

/**
 * 连接模块使用的全局Context，由ConnectionService创建时设置
 */
public class BaseContext {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
