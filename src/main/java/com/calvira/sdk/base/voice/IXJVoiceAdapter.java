/*
 * Contract for a voice engine. It is initialised with its config, joins or leaves a room channel
 * with a token and numeric uid, and controls the microphone, speaker and remote streams. Channel
 * events are reported to listeners registered through addOnVoiceListener.
 */
package com.calvira.sdk.base.voice;

import android.content.Context;

import java.util.List;

/**
 * 语音引擎适配器，由 VoiceManager 按类名反射创建（无参构造）
 */
public interface IXJVoiceAdapter {

    void init(Context context, XJVoiceConfigInfo configInfo);

    boolean joinChannel(String roomId, String token, int uid);

    boolean leaveChannel();

    void enableMicrophone(boolean enabled);

    void setSpeakerphoneOn(boolean on);

    void muteRemoteAudioStream(int uid, boolean muted);

    void addOnVoiceListener(OnVoiceListener listener);

    /**
     * 语音频道事件
     */
    interface OnVoiceListener {

        void onJoinChannelSuccess(int uid);

        void onLeaveChannel();

        /** 被踢出频道 */
        void onKikOut();

        void onUserOffline(int uid);

        void onUserJoin(int uid);

        /** 说话者音量提示 */
        void onAudioVolumeIndication(List speakers);

        /** 连接成功 */
        void addConnectSuc();
    }
}
