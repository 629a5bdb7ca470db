package com.calvira.sdk.base.heartbeat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳基类：一个每秒跳动一次的后台线程，按各任务的间隔执行任务。
 * 页面 onResume 时 startThread，onPause 时 stopThread；任务只在第一次启动时创建，之后一直复用。
 */
public abstract class BaseHeartbeatHelper {
    private static final String TAG = "Heartbeat";
    /** 心跳周期：1 秒 */
    private static final long TICK_MILLIS = 1000L;

    private final List<IBaseHeartbeatTask> tasks = new ArrayList<>();
    private boolean tasksAdded = false;
    private volatile Context context;
    private volatile Thread heartbeatThread;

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
        context = activity.getApplicationContext();
        if (!tasksAdded) {
            addTaskList(tasks);
            tasksAdded = true;
        }
        if (heartbeatThread != null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runLoop();
            }
        }, "XJHeartbeat");
        thread.setDaemon(true);
        heartbeatThread = thread;
        thread.start();
    }

    /**
     * 停止心跳；正在执行的任务会执行完
     */
    public synchronized void stopThread() {
        Thread thread = heartbeatThread;
        heartbeatThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void runLoop() {
        Thread self = Thread.currentThread();
        while (heartbeatThread == self) {
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            if (heartbeatThread != self) {
                return;
            }
            for (IBaseHeartbeatTask task : tasks) {
                try {
                    task.onTick(context);
                } catch (Throwable t) {
                    // 一个任务出错不影响其他任务和后续心跳
                    Log.e(TAG, task.getClass().getSimpleName() + " 执行失败", t);
                }
            }
        }
    }
}
