package com.zalrezo.mobileanjian.vip.ddy.util;

/**
 * 防止重复点击
 */
public class FastClickUtil {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private static FastClickUtil sInstance;

    private long mLastClickTime;

    private FastClickUtil() {
    }

    public static synchronized FastClickUtil getInstance() {
        if (sInstance == null) {
            sInstance = new FastClickUtil();
        }
        return sInstance;
    }

    /**
     * 距上一次（非快速）点击不足 1 秒时返回 true
     */
    public synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
