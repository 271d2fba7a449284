package com.zalrezo.mobileanjian.vip.manager;

import android.content.Context;

/**
 * 悬浮窗脚本管理（运行、录制、点击）的基类，生命周期跟随 FloatService
 */
public abstract class BaseScriptManager {

    protected Context mContext;

    public BaseScriptManager(Context context) {
        mContext = context;
    }

    /**
     * 创建悬浮窗
     */
    public abstract void onCreate();

    /**
     * 保存当前状态
     */
    public abstract void onSave();

    /**
     * 恢复之前的状态
     */
    public abstract void restore();

    /**
     * 移除所有悬浮窗
     */
    public abstract void onDestory();
}
