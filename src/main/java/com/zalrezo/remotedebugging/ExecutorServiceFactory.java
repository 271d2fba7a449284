package com.zalrezo.remotedebugging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台工作线程池
 */
public class ExecutorServiceFactory {

    private ExecutorService mWorkPool;

    /**
     * 创建工作线程池
     */
    public synchronized void initWorkLoopGroup() {
        if (mWorkPool == null || mWorkPool.isShutdown()) {
            mWorkPool = Executors.newCachedThreadPool();
        }
    }

    /**
     * 在工作线程中执行任务，须先调用 initWorkLoopGroup
     */
    public void execWorkTask(Runnable runnable) {
        mWorkPool.execute(runnable);
    }
}
