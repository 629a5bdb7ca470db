/*
 * Singleton that owns one voice engine adapter, created by class name through reflection only when
 * the config allows it, together with the current room, its members, the muted set and the
 * microphone and speaker flags. Call init first: until it succeeds the engine is null, and
 * joining, leaving, toggling and registering listeners do nothing. A successful joinChannel only
 * stores the room as pending; the wrapper built in setVoiceListener makes it current when the
 * engine confirms the join, and clears all room state on leave or kick. Member lists come in
 * through setMembers, which recomputes per-member flags; toggleMute and toggleSpeaker then push
 * per-uid mute states to the engine.
 */
package com.calvira.sdk.function.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.base.voice.IXJVoiceAdapter;
import com.calvira.sdk.base.voice.XJVoiceConfigInfo;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.ReflectionFactory;
import com.calvira.sdk.function.voice.ui.XJVoiceChannelActivity;
import com.calvira.sdk.function.voice.ui.XJVoiceMainActivity;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;
import com.calvira.sdk.util.permission.PermissionRequester;
import com.calvira.sdk.util.permission.PermissionResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 组队语聊：统一管理语音引擎实例、频道成员与状态。
 */
public class VoiceManager extends ReflectionFactory {
    /**
     * Created eagerly, so every caller of getInstance shares all the state below.
     */
    private static final VoiceManager instance = new VoiceManager();
    /**
     * Stays null when teamRoomStatus does not allow it or when reflection returns null; then
     * engine calls are skipped and the toggles return the unchanged state.
     */
    private IXJVoiceAdapter agoraEngine;
    /**
     * Room the engine has confirmed joining, copied from pendingCheat on join success and cleared
     * on leave or reset; when non-null it enables refreshing, display names and the channel page.
     */
    private VoiceCheat currentCheat;
    /**
     * Room passed to a successful joinChannel, held until the join-success callback promotes it.
     */
    private VoiceCheat pendingCheat;
    /**
     * Both flags change locally first and are then sent to the engine; the speaker starts on and
     * the microphone off.
     */
    private boolean isSpeaker = true;
    private boolean isMicroPhone = false;
    /**
     * Raw list of VoiceMemberUserInfo; getMembers always returns this same object, and setMembers
     * refills it in place.
     */
    private List members = new ArrayList();

    /**
     * Created only at the end of a successful init, so fetchMemberList returns early before then.
     */
    private RequestManager httpClient;

    private VoiceManager() {

    }

    /**
     * 获取单例实例。
     */
    public static VoiceManager getInstance() {
        return instance;
    }

    /**
     * 返回当前语聊房间信息。
     */
    public VoiceCheat getCurrentCheat() {
        return currentCheat;
    }

    /**
     * 返回频道内成员列表。
     */
    public List getMembers() {
        return members;
    }

    /**
     * 返回当前麦克风状态。
     */
    public boolean isMicrophoneOn() {
        return isMicroPhone;
    }

    /**
     * 返回当前扬声器状态。
     */
    public boolean isSpeakerOn() {
        return isSpeaker;
    }

    /**
     * 离开语聊频道。
     */
    public boolean leaveChannel() {
        // Returns false without an engine; otherwise returns the engine's result.
        boolean res = false;
        if (agoraEngine == null) {
            return res;
        }
        res = agoraEngine.leaveChannel();
        // The room is cleared only on a reported success; members and mutes stay until the
        // onLeaveChannel callback runs resetState.
        if (res) {
            currentCheat = null;
        }
        return res;
    }


    /**
     * Public and recomputed by updateMemberFlags, but only when the session user appears in the
     * member list.
     */
    public boolean isOwner = false;

    /**
     * 设置频道成员列表。
     */
    public void setMembers(List members) {
        // The list is refilled rather than replaced, so anyone holding the list from getMembers
        // sees the new contents; null or empty input leaves it empty.
        this.members.clear();
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        updateMemberFlags();
    }

    /**
     * 初始化语音引擎。
     */
    public void init(Context context, Config config) {
        // The adapter is created only when teamRoomStatus is exactly 100.
        boolean canUseTeamRoom = canUseTeamRoom(config);
        if (canUseTeamRoom) {
            agoraEngine = (IXJVoiceAdapter) createInstance("com.calvira.sdk.voice.agora.XJVoiceAgoraAdapter");
        }
        // When this returns early, the appId is never applied and httpClient stays null.
        if (agoraEngine == null) {
            LogManager.getDefaultLogger().e("");
            return;
        }
        XJVoiceConfigInfo info = new XJVoiceConfigInfo();
        info.appId = config.teamRoomAppId;
        agoraEngine.init(context, info);
        httpClient = new RequestManager();
    }


    private boolean canUseTeamRoom(Config config) {
        return config.teamRoomStatus == 100;
    }

    /**
     * 加入语聊频道。
     */
    public boolean joinChannel(VoiceCheat cheat) {
        boolean res = false;
        if (agoraEngine == null) {
            return res;
        }
        // The room's id, token and uid go to the engine; success only marks the room as pending,
        // not current.
        res = agoraEngine.joinChannel(cheat.roomId, cheat.token, cheat.uid);
        if (res) {
            pendingCheat = cheat;
        }
        return res;
    }

    /**
     * 切换麦克风状态。
     */
    public boolean toggleMicrophone() {
        if (agoraEngine == null) {
            return isMicroPhone;
        }
        // The flag is flipped before the call, so the return value matches what was sent to the
        // engine.
        isMicroPhone = !isMicroPhone;
        agoraEngine.enableMicrophone(isMicroPhone);
        return isMicroPhone;
    }

    /**
     * 切换扬声器状态。
     */
    public boolean toggleSpeaker() {
        if (agoraEngine == null) {
            return isSpeaker;
        }
        isSpeaker = !isSpeaker;
        agoraEngine.setSpeakerphoneOn(isSpeaker);
        // Per-member mutes are applied again, but applyMuteState skips the work while the speaker
        // is off, so they are applied only when the speaker turns on.
        applyMuteState();
        return isSpeaker;
    }

    /**
     * 打开语聊页面：未在房间时进入主页，否则进入当前频道。
     */
    public void startVoiceActivity(Activity context) {
        VoiceCheat cheat = VoiceManager.getInstance().getCurrentCheat();
        Intent intent;
        if (cheat == null) {
            intent = XJVoiceMainActivity.createIntent(context);
        } else {
            intent = XJVoiceChannelActivity.createIntent(context, cheat);
        }
        context.startActivity(intent);
    }

    /**
     * 设置语音回调监听。
     */
    public void setVoiceListener(final IXJVoiceAdapter.OnVoiceListener voiceListener) {
        // Each call passes a new wrapper to addOnVoiceListener; even a null listener gets a
        // wrapper, so the state changes below still happen.
        if (agoraEngine != null) {
            agoraEngine.addOnVoiceListener(new IXJVoiceAdapter.OnVoiceListener() {
                @Override
                public void onJoinChannelSuccess(int uid) {
                    if (voiceListener != null) {
                        voiceListener.onJoinChannelSuccess(uid);
                    }
                    // The pending room becomes current only after the caller's listener has been
                    // notified.
                    currentCheat = pendingCheat;
                    LogManager.getDefaultLogger().log("自己加入语聊房间成功：" + uid);
                }

                @Override
                public void onLeaveChannel() {
                    if (voiceListener != null) {
                        voiceListener.onLeaveChannel();
                    }
                    // Clears the room, the members, the muted set and the one-time media flag.
                    resetState();
                    LogManager.getDefaultLogger().log("自己离开语聊成功");
                }

                @Override
                public void onKikOut() {
                    if (voiceListener != null) {
                        voiceListener.onKikOut();
                    }
                    resetState();
                    LogManager.getDefaultLogger().log("被踢出语聊成功");
                }

                @Override
                public void onUserOffline(int uid) {
                    if (voiceListener != null) {
                        voiceListener.onUserOffline(uid);
                    }
                    LogManager.getDefaultLogger().log("有玩家离开语聊房间：" + uid);
                }

                @Override
                public void onUserJoin(int uid) {
                    if (voiceListener != null) {
                        voiceListener.onUserJoin(uid);
                    }
                    LogManager.getDefaultLogger().log("有玩家加入语聊房间：" + uid);
                }

                @Override
                public void onAudioVolumeIndication(List speakers) {
                    if (voiceListener != null) {
                        voiceListener.onAudioVolumeIndication(speakers);
                    }

                }

                @Override
                public void addConnectSuc() {
                    if (voiceListener != null) {
                        voiceListener.addConnectSuc();
                    }

                }
            });
        }
    }

    /**
     * Precondition: currentCheat is non-null, which refreshMemberListIfDue checks. On success the
     * server list replaces members through setMembers; an error with app code 1011 leaves the
     * channel, and all other errors are ignored.
     */
    private void fetchMemberList() {
        if (httpClient == null) {
            return;
        }
        VoiceCheatRequest request = new VoiceCheatRequest();
        request.roomId = currentCheat.roomId;
        httpClient.addCall(NetworkApi.sendVoiceCheat(request), new RequestManager.ResultCallback<DataResponse<List<VoiceMemberUserInfo>>>() {
            @Override
            public void onSuccess(DataResponse<List<VoiceMemberUserInfo>> data) {
                LogManager.getDefaultLogger().log("获取成员列表成功");
                List<VoiceMemberUserInfo> cheats = data.data;
                setMembers(cheats);
            }

            @Override
            public void onError(XJNetworkException e) {
                if (e.getAppNetworkCode() == 1011) {
                    leaveChannel();
                    LogManager.getDefaultLogger().log("服务端掉线，本地直接退出");
                }
            }
        });
    }

    /**
     * Members the user chose not to hear; updateMemberFlags matches them by loginName.
     */
    private List<UserInfo> mutedMembers = new ArrayList<>();

    /**
     * 切换是否收听该成员。
     */
    public void toggleMute(VoiceMemberUserInfo member) {
        // Present entries are removed and absent ones added, so each call flips the member; the
        // flags and the engine mutes are then brought up to date.
        if (mutedMembers.contains(member)) {
            mutedMembers.remove(member);
        } else {
            mutedMembers.add(member);
        }
        updateMemberFlags();
        applyMuteState();
    }

    /**
     * Example: muted [A] and members [A, B] give A isNoListenHer true and B false. The entry whose
     * loginName matches the session user gets isMe, and isOwner becomes true when its roomRole is
     * 100.
     */
    private void updateMemberFlags() {
        if (members == null || members.isEmpty()) {
            return;
        }
        UserInfo current = UserSessionManager.getCurrentUserInfo();
        for (VoiceMemberUserInfo m : (List<VoiceMemberUserInfo>) members) {
            boolean currentNoListen = false;
            for (UserInfo noListenMember : mutedMembers) {
                if (m.getLoginName().equals(noListenMember.getLoginName())) {
                    currentNoListen = true;
                }
            }
            m.isNoListenHer = currentNoListen;

            if (current.getLoginName().equals(m.getLoginName())) {
                m.isMe = true;
                isOwner = m.roomRole == 100;
            }
        }
    }

    /**
     * Sends each member's isNoListenHer as the mute flag for their uid; nothing is sent without an
     * engine or while the speaker is off.
     */
    private void applyMuteState() {
        if (agoraEngine == null) {
            return;
        }
        if (!isSpeakerOn()) {
            return;
        }
        for (VoiceMemberUserInfo m : (List<VoiceMemberUserInfo>) members) {
            agoraEngine.muteRemoteAudioStream(m.uid, m.isNoListenHer);
        }
    }

    /**
     * Makes applyInitialMediaState run once per room; resetState clears it.
     */
    private boolean mediaApplied = false;

    /**
     * 应用房间内麦克风/扬声器初始状态，只执行一次。
     */
    public void applyInitialMediaState(boolean isOwner) {
        // If the engine or the current room is missing, it returns without setting mediaApplied,
        // so a later call can try again.
        if (mediaApplied) {
            return;
        }
        if (agoraEngine == null) {
            return;
        }
        VoiceCheat cheat = getCurrentCheat();
        if (cheat == null) {
            return;
        }

        // The parameter hides the field. For an owner the mic is on when microphoneStatus is 100;
        // for others it is on when joinRoomStatus is not 100.
        if (isOwner) {
            isMicroPhone = cheat.microphoneStatus == 100;
        } else {

            isMicroPhone = cheat.joinRoomStatus != 100;
        }

        agoraEngine.enableMicrophone(isMicroPhone);
        // The speaker keeps its current value and is only sent to the engine again.
        agoraEngine.setSpeakerphoneOn(isSpeaker);
        mediaApplied = true;
    }

    /**
     * Set when the singleton is built, so the first fetch happens at least 5 seconds after
     * construction.
     */
    private long lastRefreshTime = System.currentTimeMillis();

    /**
     * 定时刷新成员列表（最多 5 秒一次）。
     */
    public void refreshMemberListIfDue() {
        UserInfo info = UserSessionManager.getCurrentUserInfo();
        if (info == null) return;
        if (currentCheat == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastRefreshTime;
        // Example: last refresh at 10,000 ms, a call at 13,000 has diff 3,000 and is skipped,
        // while a call at 15,000 fetches. The timestamp is updated after the request is queued,
        // whatever its outcome.
        if (diff < 5000) {
            return;
        }
        fetchMemberList();
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * The microphone, speaker and isOwner values are not reset here, so they carry over to the
     * next room.
     */
    private void resetState() {
        currentCheat = null;
        members.clear();
        mutedMembers.clear();
        pendingCheat = null;
        mediaApplied = false;
    }

    /**
     * 申请录音权限。
     */
    public void requestRecordPermission(Activity activity, PermissionResultCallback callback) {
        String[] permissions = {"android.permission.RECORD_AUDIO"};
        // The result of the runtime request is passed to the callback.
        PermissionRequester.request(activity, permissions, callback);
    }

    /**
     * 根据说话者 uid 生成展示名称。
     */
    public String getDisplayName(List speaker) {
        // Returns empty text with no current room. For a non-empty list the first element is read
        // as a uid: 0 gives empty text, a matching member gives its loginName, and no match gives
        // the room name. A null or empty list also gives the room name. Example: [42] with a
        // member of uid 42 named amy gives amy.
        String displayName = "";
        if (currentCheat == null) {
            return displayName;
        }
        if (speaker != null && !speaker.isEmpty()) {
            int uid = (int) speaker.get(0);
            if (uid == 0) {
                return "";
            }
            boolean isFind = false;
            for (VoiceMemberUserInfo text : (List<VoiceMemberUserInfo>) members) {
                if (text.uid == uid) {
                    displayName += text.getLoginName() + "";
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                displayName += currentCheat.roomName;
            }
        } else {
            displayName += currentCheat.roomName;
        }
        return displayName;
    }

}
