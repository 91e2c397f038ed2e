package com.dalvevel.tony.smarthouse.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's two shared thread pools: a normal one for background work and a single-thread one
 * for work that must run in order.
 */
public class ThreadPoolProxyFactory {

    private static ThreadPoolProxy normalThreadPoolProxy;
    private static ThreadPoolProxy singleThreadPoolProxy;

    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = new ThreadPoolProxy(8);
        }
        return normalThreadPoolProxy;
    }

    public static synchronized ThreadPoolProxy getSingleThreadPoolProxy() {
        if (singleThreadPoolProxy == null) {
            singleThreadPoolProxy = new ThreadPoolProxy(1);
        }
        return singleThreadPoolProxy;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor executor;

        ThreadPoolProxy(int size) {
            executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable task) {
            executor.execute(task);
        }

        /** Drops a task that has not started yet. */
        public void remove(Runnable task) {
            executor.remove(task);
        }
    }
}
