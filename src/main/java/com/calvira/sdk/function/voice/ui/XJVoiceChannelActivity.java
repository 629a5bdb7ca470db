/*
 * Screen for the voice room passed in the "entity" extra. initData reads the room, builds three
 * room-keyed requests, asks for the record permission, joins through VoiceManager and registers a
 * listener; join success triggers a server member fetch whose result is stored in VoiceManager. A
 * 1-second ticker on a static Handler updates the duration subtitle and copies VoiceManager's
 * members into the adapter list; that recomputes isOwner and the menu icon, and the first time it
 * also sets up the microphone and speaker controls. Pausing stops the ticker, resuming restarts it
 * while a room is current, and leave or kick callbacks close the screen.
 */
package com.calvira.sdk.function.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.base.voice.IXJVoiceAdapter;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.voice.OnMemberActionListener;
import com.calvira.sdk.function.voice.VoiceManager;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.AppUtils;
import com.calvira.sdk.util.logfeedback.LogManager;
import com.calvira.sdk.util.permission.PermissionResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 语聊频道页：加入频道、成员管理与麦克风/扬声器操作。
 */
public class XJVoiceChannelActivity extends BaseXJActivity {
    private VoiceCheat cheat;
    /**
     * All three requests are built in initRequests with the room id: status is used by exitRoom,
     * member by fetchMembers (its uid is set on join success) and microphone by the status
     * submits.
     */
    private VoiceCheatRequest statusRequest;
    private VoiceCheatRequest memberRequest;
    private VoiceCheatRequest microphoneRequest;
    /**
     * Static, so it is shared by every instance of this screen; the ticker is removed from it in
     * onPause.
     */
    public static Handler handler = new Handler();
    /**
     * Comes from the user's own entry in updateMembers and decides the menu icon, the menu action
     * and the initial microphone state.
     */
    private boolean isOwner;
    /**
     * Also the adapter's backing list; updateMembers refills it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList members = new ArrayList();

    /**
     * 成员列表适配器
     */
    private VoiceMemberAdapter memberAdapter;
    @Inject("tv_back")
    private TextView tvBack;
    @Inject("tv_title")
    private TextView tvTitle;
    @Inject("lv_list")
    private ListView lvList;
    /**
     * 麦克风
     */
    @Inject("iv_microphone")
    private ImageView ivMicrophone;
    @Inject("tv_microphone")
    private TextView tvMicroPhone;
    /**
     * 扬声器
     */
    @Inject("iv_voice")
    private ImageView ivVoice;
    @Inject("tv_voice")
    private TextView tvVoice;

    /**
     * 菜单：房主进入成员管理，其他成员退出房间
     */
    @Inject("iv_menu")
    private ImageView ivMenu;


    /**
     * Sends only when a room is current and the requests exist, with "100" for mic on and "101"
     * for off.
     */
    private void refreshMicrophoneState() {
        VoiceCheat cheat = VoiceManager.getInstance().getCurrentCheat();
        if (cheat == null) {
            return;
        }
        if (microphoneRequest == null) {
            return;
        }
        microphoneRequest.microphoneStatus = VoiceManager.getInstance().isMicrophoneOn() ? "100" : "101";
        sendMicrophoneStatus();
    }

    /**
     * Errors from the submit are ignored.
     */
    private void sendMicrophoneStatus() {
        if (requestManager == null) {
            return;
        }
        requestManager.addCall(NetworkApi.voiceCheatSubmit(microphoneRequest), new RequestManager.ResultCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> data) {
                LogManager.getDefaultLogger().log("");
            }

            @Override
            public void onError(XJNetworkException e) {

            }
        });
    }

    /**
     * On success the list is stored in VoiceManager, not here; the ticker later copies it into
     * this screen. Any error leaves the channel.
     */
    private void fetchMembers() {
        if (requestManager == null) {
            return;
        }
        requestManager.addCall(NetworkApi.voiceCheatResult(memberRequest), new RequestManager.ResultCallback<DataResponse<List<VoiceMemberUserInfo>>>() {
            @Override
            public void onSuccess(DataResponse<List<VoiceMemberUserInfo>> data) {
                List<VoiceMemberUserInfo> cheats = data.data;
                VoiceManager.getInstance().setMembers(cheats);
            }

            @Override
            public void onError(XJNetworkException e) {
                VoiceManager.getInstance().leaveChannel();
                showToast("");
            }
        });
    }

    /**
     * Set when the engine confirms the join, even while finishing; onResume uses it to close the
     * screen once the room is gone.
     */
    private boolean joinRequested = false;

    private void onJoinSuccess() {
        joinRequested = true;
        if (isFinishing() || isDestroyed()) return;
        fetchMembers();
    }

    public static Intent createIntent(Activity activity, VoiceCheat voiceCheat) {
        Intent intent = new Intent(activity, XJVoiceChannelActivity.class);
        // initData reads the room back with getSerializableExtra under the same key.
        intent.putExtra("entity", voiceCheat);
        return intent;
    }

    /**
     * Shows elapsed time only when roomDurationStatus is 100, syncs the members, and posts itself
     * again every 1000 ms until onPause removes it.
     */
    private Runnable durationTicker = new Runnable() {
        @Override
        public void run() {
            if (cheat.roomDurationStatus == 100) {
                tvSubTitle.setText(cheat.getChannelTimeShow());
            }
            tickMemberList();
            handler.postDelayed(durationTicker, 1000);
        }
    };

    /**
     * Skipped once the screen is finishing or destroyed; the copy runs through runOnUiThread.
     */
    private void tickMemberList() {
        if (isFinishing() || isDestroyed()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List members = VoiceManager.getInstance().getMembers();
                updateMembers(members);
            }
        });
    }

    /**
     * Makes initControls run only on the first member update, once isOwner is known.
     */
    private boolean firstLaunch = true;

    @Override
    protected String getLayoutName() {
        return "activity_xj_voice_channel";
    }

    @Override
    protected void initData() {
        cheat = (VoiceCheat) getIntent().getSerializableExtra("entity");
        // Without a room the screen closes and none of the setup runs.
        if (cheat == null) {
            finish();
            return;
        }
        tvTitle.setText(cheat.roomId + "");
        initRequests();
        VoiceManager.getInstance().requestRecordPermission(ActivityStackManager.getInstance().getActivity(), new PermissionResultCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    // When a room is already current, for example when the screen is reopened, it
                    // does not join again; onResume starts the ticker instead.
                    if (VoiceManager.getInstance().getCurrentCheat() != null) {
                        return;
                    }
                    // A failed join or a denied permission shows a toast and closes the screen.
                    boolean canJoin = VoiceManager.getInstance().joinChannel(cheat);
                    if (canJoin) {
                        startDurationTicker();
                    } else {
                        showToast("");
                        finish();
                    }
                } else {
                    showToast("");
                    finish();
                }
            }
        });
        // Registered right after the permission request is issued, before its result may arrive.
        VoiceManager.getInstance().setVoiceListener(voiceListener);
    }

    private IXJVoiceAdapter.OnVoiceListener voiceListener = new IXJVoiceAdapter.OnVoiceListener() {
        @Override
        public void onJoinChannelSuccess(int uid) {
            // The engine's uid is stored before the member fetch that uses this request.
            memberRequest.uid = uid;
            onJoinSuccess();
        }

        @Override
        public void onLeaveChannel() {
            // Closing goes through runOnUiThread and is skipped when the screen is already
            // closing; the kick callback does the same.
            if (!isFinishing() && !isDestroyed()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }

        @Override
        public void onKikOut() {
            if (!isFinishing() && !isDestroyed()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }

        @Override
        public void onUserOffline(int uid) {

        }

        @Override
        public void onUserJoin(int uid) {

        }

        @Override
        public void onAudioVolumeIndication(List speaker) {

        }

        @Override
        public void addConnectSuc() {

        }
    };
    @Inject("tv_subtitle")
    private TextView tvSubTitle;

    /**
     * Runs once the owner role is known, so the initial media state uses it. A speaker click
     * changes local state only; a microphone click also reports the new state to the server.
     */
    private void initControls() {
        VoiceManager.getInstance().applyInitialMediaState(isOwner);
        refreshMicrophoneIcon();
        refreshVoiceIcon();
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceManager.getInstance().toggleSpeaker();
                refreshVoiceIcon();
            }
        });
        ivMicrophone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceManager.getInstance().toggleMicrophone();
                refreshMicrophoneIcon();
                refreshMicrophoneState();
            }
        });
        // 首次进入也同步一次麦克风状态
        refreshMicrophoneState();
    }

    /**
     * The menu is shown once members arrive: a settings icon for the owner and an exit icon for
     * others.
     */
    private void updateMenuIcon() {
        ivMenu.setVisibility(View.VISIBLE);
        if (isOwner) {
            ivMenu.setImageDrawable(ReflectResource.getInstance(this).getDrawable("ic_xj_setting"));
        } else {

            ivMenu.setImageDrawable(ReflectResource.getInstance(this).getDrawable("ic_xj_voice_out"));
        }
    }

    private void initRequests() {
        statusRequest = new VoiceCheatRequest();
        statusRequest.roomId = cheat.roomId;
        memberRequest = new VoiceCheatRequest();
        memberRequest.roomId = cheat.roomId;
        microphoneRequest = new VoiceCheatRequest();
        microphoneRequest.roomId = cheat.roomId;
    }

    private void exitRoomWithToast() {
        exitRoom();
    }

    /**
     * Does nothing without a requestManager. On success it shows a toast and leaves the channel,
     * and the engine's leave callback then closes this screen; errors are ignored.
     */
    private void exitRoom() {
        if (requestManager == null) {
            return;
        }
        requestManager.addCall(NetworkApi.voiceCheatVerify(statusRequest), new RequestManager.ResultCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> data) {
                showToast("退出房间成功！");
                VoiceManager.getInstance().leaveChannel();
            }

            @Override
            public void onError(XJNetworkException e) {

            }
        });
    }

    /**
     * Reads the state from VoiceManager so the icon follows the shared flag; refreshVoiceIcon
     * works the same way for the speaker.
     */
    private void refreshMicrophoneIcon() {
        boolean status = VoiceManager.getInstance().isMicrophoneOn();
        LogManager.getDefaultLogger().log("" + status);
        tvMicroPhone.setText(status ? "" : "");
        Drawable image = status ? ReflectResource.getInstance(this).getDrawable("ic_xj_microphone") : ReflectResource.getInstance(this).getDrawable("ic_xj_microphone_close");
        ivMicrophone.setImageDrawable(image);
    }

    private void refreshVoiceIcon() {
        boolean status = VoiceManager.getInstance().isSpeakerOn();
        LogManager.getDefaultLogger().log("" + status);
        tvVoice.setText(status ? "" : "");
        Drawable image = status ? ReflectResource.getInstance(this).getDrawable("ic_xj_voice_open") : ReflectResource.getInstance(this).getDrawable("ic_xj_voice_close");
        ivVoice.setImageDrawable(image);
    }

    /**
     * The subtitle is shown only when roomDurationStatus is 100; the first tick runs after 1000
     * ms.
     */
    private void startDurationTicker() {
        if (cheat == null) {
            return;
        }
        if (cheat.roomDurationStatus != 100) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(durationTicker, 1000);
    }

    @Override
    protected void initViews() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter shares the members list; any action on a row toggles muting of that member,
        // whatever the action value, and the next tick shows the new isNoListenHer.
        memberAdapter = new VoiceMemberAdapter(ActivityStackManager.getInstance().getActivity(), members, new OnMemberActionListener() {
            @Override
            public void onMemberAction(int position, int action) {
                UserInfo member = (UserInfo) members.get(position);
                VoiceManager.getInstance().toggleMute((VoiceMemberUserInfo) member);
            }
        });
        lvList.setAdapter(memberAdapter);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwner) {
                    // The owner opens member management with the room and the current list; other
                    // users exit the room.
                    startActivity(XJVoiceMemberManagerActivity.createIntent(XJVoiceChannelActivity.this, cheat, members));
                } else {
                    exitRoomWithToast();
                }
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cheat == null) {
                    return;
                }
                // Tapping the title copies the room id.
                AppUtils.copyTextToClipboard(XJVoiceChannelActivity.this, cheat.roomId);
                showToast("房间ID复制成功！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null still registers a wrapper that only updates VoiceManager state.
        VoiceManager.getInstance().setVoiceListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ticker stops while paused, and onResume starts it again.
        handler.removeCallbacks(durationTicker);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a current room the icons are refreshed and the ticker restarted; with no room after
        // a join, the room has ended, so the screen closes.
        if (VoiceManager.getInstance().getCurrentCheat() != null) {
            refreshMicrophoneIcon();
            refreshVoiceIcon();
            startDurationTicker();
        } else if (joinRequested) {
            finish();
        }
    }

    /**
     * addAll copies references, so the isMe flags set here land on the same objects VoiceManager
     * holds. isOwner is updated only when the session user is in the list.
     */
    private void updateMembers(List<VoiceMemberUserInfo> members) {
        this.members.clear();
        if (members != null) {
            this.members.addAll(members);
        }
        UserInfo current = UserSessionManager.getCurrentUserInfo();
        for (VoiceMemberUserInfo u : (List<VoiceMemberUserInfo>) this.members) {
            if (current.getLoginName().equals(u.getLoginName())) {
                u.isMe = true;
                isOwner = u.roomRole == 100;
            }
        }
        memberAdapter.notifyDataSetChanged();
        updateMenuIcon();
        if (firstLaunch) {
            initControls();
            firstLaunch = false;
        }
    }

    private void showToast(String text) {
        // Shows the toast on the current activity from the stack.
        ToastUtil.showToast(ActivityStackManager.getInstance().getCurrentActivity(), text, 0);
    }
}
