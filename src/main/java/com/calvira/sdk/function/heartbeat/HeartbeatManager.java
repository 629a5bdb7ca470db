/*
 * Supplies the heartbeat task set through one eagerly created instance. The base helper passes in
 * a list, and addTaskList fills it with five task objects in a fixed order.
 */
package com.calvira.sdk.function.heartbeat;

import com.calvira.sdk.base.heartbeat.BaseHeartbeatHelper;
import com.calvira.sdk.function.task.LoginHeartbeatTask;
import com.calvira.sdk.function.task.OnlineTimeReportTask;
import com.calvira.sdk.function.task.VisitorTimeTask;
import com.calvira.sdk.function.task.VoiceStopTask;
import com.calvira.sdk.function.task.VpnCheckTask;

import java.util.List;

/**
 * 心跳管理器
 */
public class HeartbeatManager extends BaseHeartbeatHelper {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static HeartbeatManager instance = new HeartbeatManager();

    private HeartbeatManager() {
    }

    public static HeartbeatManager getInstance() {
        return instance;
    }

    @Override
    protected void addTaskList( List tasks) {
        // Each call adds fresh task instances rather than reusing earlier ones.
        tasks.add(new LoginHeartbeatTask());
        tasks.add(new OnlineTimeReportTask());
        tasks.add(new VpnCheckTask());
        tasks.add(new VisitorTimeTask());
        tasks.add(new VoiceStopTask());
    }
}
