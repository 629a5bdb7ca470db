/*
 * Every 5 seconds asks VoiceManager to refresh its member list; refreshMemberListIfDue decides
 * whether a refresh actually happens.
 */
package com.calvira.sdk.function.task;

import android.content.Context;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.function.voice.VoiceManager;

public class VoiceStopTask extends IBaseHeartbeatTask {

    @Override
    protected void doTask(Context context) {
        VoiceManager.getInstance().refreshMemberListIfDue();
    }

    @Override
    protected int getInterValTime() {
        // 5 秒（心跳以秒计）
        return 5;
    }
}
