/*
 * Lazily creates one shared ThreadPoolProxy with double-checked locking; the volatile field and
 * the class lock make concurrent first calls build it only once and return the same instance.
 */
package com.zalrezo.mobileanjian.vip.ddy.executor;

public class ThreadPoolProxyFactory {

    private static volatile ThreadPoolProxy sNormalThreadPool;

    public static ThreadPoolProxy getNormalThreadPool() {
        if (sNormalThreadPool == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (sNormalThreadPool == null) {
                    sNormalThreadPool = new ThreadPoolProxy();
                }
            }
        }
        return sNormalThreadPool;
    }
}
