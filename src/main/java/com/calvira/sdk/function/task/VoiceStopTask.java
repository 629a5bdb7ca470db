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
        // Returns 5 * 1000 = 5000, in whatever unit the base heartbeat class uses.
        return 5 * 1000;
    }
}
