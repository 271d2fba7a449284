package com.zalrezo.core.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的 Activity 栈，栈顶为当前界面
 */
public class ActivitysManager {

    private static ActivitysManager sActivitysManager;

    private final Stack<Activity> mActivityStack = new Stack<>();

    private ActivitysManager() {
    }

    public static synchronized ActivitysManager getActivitysManager() {
        if (sActivitysManager == null) {
            sActivitysManager = new ActivitysManager();
        }
        return sActivitysManager;
    }

    public synchronized void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * 当前（最后加入）的 Activity，栈为空时返回 null
     */
    public synchronized Activity currentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /**
     * 移出栈并关闭（已销毁的不再关闭，如配置变化时重建前的旧实例）
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.remove(activity);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }
}
