// Stand-in for the SDK's voice-engine adapter module (an IXJVoiceAdapter over the Agora RTC engine,
// which is not in this build and has no audio device here). No audio: it keeps the channel, mic,
// speaker and muted members, logs each, and answers on the main thread as the engine would: a
// join succeeds once init had an app id and the room id and token are set; a leave is reported
// after leaving a joined channel.
package com.calvira.sdk.voice.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calvira.sdk.base.voice.IXJVoiceAdapter;
import com.calvira.sdk.base.voice.XJVoiceConfigInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XJVoiceAgoraAdapter implements IXJVoiceAdapter {
    private static final String TAG = "XJVoiceAgoraAdapter";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnVoiceListener> listeners = new ArrayList<>();
    private final Set<Integer> mutedUids = new HashSet<>();
    private String appId;
    private String channel;
    private boolean microphone;
    private boolean speaker = true;

    @Override
    public void init(Context context, XJVoiceConfigInfo configInfo) {
        appId = configInfo == null ? null : configInfo.appId;
        Log.i(TAG, "init appId=" + appId);
    }

    @Override
    public boolean joinChannel(String roomId, final String token, final int uid) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token)) {
            return false;
        }
        channel = roomId;
        Log.i(TAG, "join " + roomId + " uid=" + uid);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnVoiceListener listener : new ArrayList<>(listeners)) {
                    listener.addConnectSuc();
                    listener.onJoinChannelSuccess(uid);
                }
            }
        });
        return true;
    }

    @Override
    public boolean leaveChannel() {
        if (channel == null) {
            return false;
        }
        Log.i(TAG, "leave " + channel);
        channel = null;
        mutedUids.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnVoiceListener listener : new ArrayList<>(listeners)) {
                    listener.onLeaveChannel();
                }
            }
        });
        return true;
    }

    @Override
    public void enableMicrophone(boolean enabled) {
        microphone = enabled;
        Log.i(TAG, "microphone " + enabled);
    }

    @Override
    public void setSpeakerphoneOn(boolean on) {
        speaker = on;
        Log.i(TAG, "speaker " + on);
    }

    @Override
    public void muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            mutedUids.add(uid);
        } else {
            mutedUids.remove(uid);
        }
        Log.i(TAG, "mute " + uid + " " + muted);
    }

    @Override
    public void addOnVoiceListener(OnVoiceListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
