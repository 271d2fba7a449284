// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.ThreadUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers: runs a
// task's doInBackground on an IO thread pool and hands its result (or failure) to the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ExecutorService sIoPool;

    private ThreadUtils() {
    }

    public static <T> void executeByIo(final SimpleTask<T> task) {
        ioPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(t);
                        }
                    });
                }
            }
        });
    }

    private static synchronized ExecutorService ioPool() {
        if (sIoPool == null) {
            int size = 2 * Runtime.getRuntime().availableProcessors() + 1;
            final AtomicInteger count = new AtomicInteger();
            ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "util-io-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
            pool.allowCoreThreadTimeOut(true);
            sIoPool = pool;
        }
        return sIoPool;
    }

    /** A background task: doInBackground runs on the IO pool, the callbacks on the main thread. */
    public abstract static class SimpleTask<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        /** Called instead of onSuccess when doInBackground throws. */
        public void onFail(Throwable t) {
            Log.e("ThreadUtils", "onFail: ", t);
        }
    }
}
