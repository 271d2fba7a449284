package com.zalrezo.mobileanjian.vip.ddy.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 云手机界面的Activity栈
 */
public class ActivitysManager {

    private static ActivitysManager sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized ActivitysManager getActivitysManager() {
        if (sInstance == null) {
            sInstance = new ActivitysManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * 移出栈并结束（已在结束中或已销毁的不再结束）
     */
    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
