package com.zalrezo.mobileanjian.vip.ddy.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池代理：后台执行任务
 */
public class ThreadPoolProxy {

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    public void executeRunnable(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
