/*
 * Runs background work on one lazily created shared pool with no core threads and no queue: each
 * task goes straight to an idle or new thread, idle threads end after 30 seconds, and null tasks
 * or tasks after shutdown are dropped without error.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IOThreadManager {
    private ExecutorService mThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue());
    private static volatile IOThreadManager INSTANCE;

    public void execute(Runnable task) {
        if (task != null && !this.mThreadPool.isShutdown() && !this.mThreadPool.isTerminated()) {
            this.mThreadPool.execute(task);
        }
    }

    public static IOThreadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ObsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IOThreadManager();
                }
            }
        }
        return INSTANCE;
    }
}
