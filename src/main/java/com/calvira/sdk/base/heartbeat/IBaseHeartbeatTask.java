/*
 * Base for heartbeat tasks. The helper calls onTick once a second, and onTick runs doTask when
 * this task's second counter reaches its interval.
 */
package com.calvira.sdk.base.heartbeat;

import android.content.Context;

/**
 * 心跳任务：由 BaseHeartbeatHelper 的心跳在主线程每隔 getInterValTime() 秒调用一次 doTask
 */
public abstract class IBaseHeartbeatTask {

    /**
     * 距上次执行已过去的秒数；暂停心跳时保留，恢复后继续累计
     */
    private int elapsedSeconds;

    /**
     * 在主线程执行，耗时操作（网络请求）需异步进行
     */
    protected abstract void doTask(Context context);

    /**
     * 执行间隔（秒）；小于 1 时按 1 秒计
     */
    protected abstract int getInterValTime();

    /**
     * 心跳每秒调用一次，到达间隔时执行任务
     */
    final void onTick(Context context) {
        // Example with interval 3: counts 1 and 2 return early, and at 3 doTask runs, so the task
        // fires every third tick. An interval of 0 or less is treated as 1, so the task runs on
        // every tick.
        elapsedSeconds++;
        if (elapsedSeconds < Math.max(1, getInterValTime())) {
            return;
        }
        // Reset happens before doTask, so a task that throws still starts a fresh interval.
        elapsedSeconds = 0;
        doTask(context);
    }
}
