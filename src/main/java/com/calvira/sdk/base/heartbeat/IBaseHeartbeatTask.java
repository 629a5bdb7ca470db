package com.calvira.sdk.base.heartbeat;

import android.content.Context;

/**
 * 心跳任务：由 BaseHeartbeatHelper 的心跳线程每隔 getInterValTime() 秒调用一次 doTask
 */
public abstract class IBaseHeartbeatTask {

    /**
     * 距上次执行已过去的秒数；暂停心跳时保留，恢复后继续累计
     */
    private int elapsedSeconds;

    /**
     * 在心跳线程中执行，涉及界面的操作需自行切到主线程
     */
    protected abstract void doTask(Context context);

    /**
     * 执行间隔（秒）；小于 1 时按 1 秒计
     */
    protected abstract int getInterValTime();

    /**
     * 心跳线程每秒调用一次，到达间隔时执行任务
     */
    final void onTick(Context context) {
        elapsedSeconds++;
        if (elapsedSeconds < Math.max(1, getInterValTime())) {
            return;
        }
        elapsedSeconds = 0;
        doTask(context);
    }
}
