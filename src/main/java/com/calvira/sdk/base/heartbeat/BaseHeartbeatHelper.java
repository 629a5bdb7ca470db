/*
 * Drives a once-per-second tick that hands each registered task to its onTick, and the task
 * decides from its own counter whether to run. startThread fills the task list on its first call
 * only, stores the application context, and posts one self-reposting Runnable; stopThread removes
 * that Runnable and clears the field. The list and context are shared between the synchronized
 * start and stop calls and the tick, which runs on the main looper.
 */
package com.calvira.sdk.base.heartbeat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳基类：主线程上每秒跳动一次（Handler 按系统时钟计时），按各任务的间隔执行任务。
 * 页面 onResume 时 startThread，onPause 时 stopThread；任务只在第一次启动时创建，之后一直复用。
 */
public abstract class BaseHeartbeatHelper {
    private static final String TAG = "Heartbeat";
    /** 心跳周期：1 秒 */
    private static final long TICK_MILLIS = 1000L;

    /**
     * Filled once by the subclass through addTaskList and never cleared, so tasks and their
     * elapsed counters survive stop and start cycles.
     */
    private final List<IBaseHeartbeatTask> tasks = new ArrayList<>();
    private boolean tasksAdded = false;
    /**
     * Main-looper handler, so the tick and every task run on the main thread whichever thread
     * calls startThread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Set while the heartbeat is scheduled and null after stopThread. It also serves as the
     * identity check that stops an old Runnable from reposting itself.
     */
    private Runnable heartbeat;

    /**
     * 添加心跳任务（IBaseHeartbeatTask）
     */
    protected abstract void addTaskList(List tasks);

    /**
     * 启动心跳；已在运行时只更新上下文
     */
    public synchronized void startThread(Activity activity) {
        if (activity == null) {
            return;
        }
        // Keeps the application context rather than the activity. It is refreshed on every call,
        // including when the heartbeat is already running.
        context = activity.getApplicationContext();
        if (!tasksAdded) {
            addTaskList(tasks);
            tasksAdded = true;
        }
        // Already running: returning here avoids posting a second Runnable, which would tick twice
        // a second.
        if (heartbeat != null) {
            return;
        }
        heartbeat = new Runnable() {
            @Override
            public void run() {
                tick();
                // Reposts only while this Runnable is still the current one. After stopThread, or
                // a stop followed by a new start, a run already in progress ends its chain instead
                // of adding a second loop.
                if (heartbeat == this) {
                    handler.postDelayed(this, TICK_MILLIS);
                }
            }
        };
        // The first tick comes one second after start, not immediately.
        handler.postDelayed(heartbeat, TICK_MILLIS);
    }

    /**
     * 停止心跳
     */
    public synchronized void stopThread() {
        if (heartbeat != null) {
            // Removes any pending post; a run already executing is stopped by the identity check.
            handler.removeCallbacks(heartbeat);
            heartbeat = null;
        }
    }

    private void tick() {
        for (IBaseHeartbeatTask task : tasks) {
            try {
                // Each task counts its own seconds, so a task with interval 5 runs on every fifth
                // tick.
                task.onTick(context);
            } catch (Throwable t) {
                // 一个任务出错不影响其他任务和后续心跳
                Log.e(TAG, task.getClass().getSimpleName() + " 执行失败", t);
            }
        }
    }
}
