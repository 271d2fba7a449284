package com.zalrezo.mobileanjian.vip.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用内的后台任务线程池
 */
public class ThreadPoolManager {

    private static final int POOL_SIZE = 4;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE);

    private ThreadPoolManager() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
