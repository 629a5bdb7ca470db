/*
 * Runs submitted tasks on one static thread pool that keeps 5 core threads, grows to 100 and
 * buffers up to 10 waiting tasks. When the core threads are busy, new tasks wait in the queue.
 * Once the queue is full, extra threads are started up to 100. Beyond that, the executor's default
 * policy rejects the task. Threads above the core count end after 10000 idle seconds.
 */
package com.calvira.sdk.service;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager {

    private static int corePoolSize = 5;//核心线程池数量;
    private static int maximumPoolSize = 100;//最大线程池数量;
    private static int keepAliveTime = 10000;//线程活动保持时间（秒）
    private static BlockingQueue workQueue = new ArrayBlockingQueue(10);//缓冲队列,容量10

    /**
     * 实现一个ThreadFactory接口
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger integer = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 0, so the first thread is named "myThreadPool thread:0".
            return new Thread(r, "myThreadPool thread:" + integer.getAndIncrement());
        }
    };

    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
        keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory);

    {
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue,
            threadFactory);
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }

    public void shutdown() {
        // shutdownNow interrupts running tasks and drops queued ones. After this, execute rejects
        // any new task.
        executor.shutdownNow();
    }
}
