/*
 * Shared executors for downloads: an unbounded cached pool for transfer work, one single thread so
 * listener calls run in order, and a main-thread poster.
 */
package com.bytedance.ttgame.tob.common.host.framework.download.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloaderExecutors {
    public static final Executor downloadIO = Executors.newCachedThreadPool();
    public static final Executor listenerThread = Executors.newSingleThreadExecutor();
    public static final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post queues the task even when the caller is already on the main thread.
            handler.post(command);
        }
    };
}
