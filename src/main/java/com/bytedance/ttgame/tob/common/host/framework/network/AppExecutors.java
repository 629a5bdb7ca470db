/*
 * Single shared holder of two executors. The single-thread executor runs disk tasks one at a time
 * in submission order; the other posts each task to the main looper's handler.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors: one thread for disk work, the main thread for UI.
 */
public class AppExecutors {
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final AppExecutors sInstance = new AppExecutors();

    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post queues the task even when already on the main thread, so it runs later rather
            // than inline.
            handler.post(command);
        }
    };

    public static AppExecutors getInstance() {
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
