/*
 * Shares one cached thread pool across the process through an eagerly created singleton; submitted
 * tasks run on reused idle threads or on new ones.
 */
package com.dalvevel.tony.smarthouse.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPoolUtils {

  private static final ThreadPoolUtils threadPoolUtils = new ThreadPoolUtils();
  ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

  public static ThreadPoolUtils newInstance() {

    return threadPoolUtils;
  }

  /**
   * 添加任务
   */
  public void addExecuteTask(Runnable runnable) {
    // A null task is dropped silently instead of reaching the pool.
    if (null == runnable) {
      return;
    }
    cachedThreadPool.execute(runnable);
  }

  /**
   * 关闭线程池
   */
  public void shutdownThreadPool() {
    // Lets running and queued tasks finish but refuses new ones. The pool is never rebuilt, so
    // addExecuteTask is rejected afterwards.
    cachedThreadPool.shutdown();
  }

  /**
   * 关闭线程池
   */
  public void shutdownNowThreadPool() {
    cachedThreadPool.shutdownNow();
  }

}
