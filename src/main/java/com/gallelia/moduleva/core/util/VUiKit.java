package com.gallelia.moduleva.core.util;

import org.jdeferred.android.AndroidDeferredManager;

/**
 * 异步任务：defer().when(Callable) 在后台线程执行，done/fail 回调在主线程执行
 */
public class VUiKit {

    private static final AndroidDeferredManager sDeferredManager = new AndroidDeferredManager();

    private VUiKit() {
    }

    public static AndroidDeferredManager defer() {
        return sDeferredManager;
    }
}
