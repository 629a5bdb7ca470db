/*
 * Lets the user create a voice room, or join one by its ID, and then opens the channel page for
 * that room. A click goes to either createRoom or joinRoom. Each sends a request through the
 * inherited requestManager and, on success, passes a VoiceCheat to enterRoom. enterRoom starts
 * XJVoiceChannelActivity and closes this page. A failure in either request shows the exception
 * message as a toast. Fields marked @Inject are filled by view id name.
 */
package com.calvira.sdk.function.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.resource.Inject;

import java.util.List;

/**
 * 语音对战首页：创建房间，或输入房间ID加入房间，成功后进入频道页。
 */
public class XJVoiceMainActivity extends BaseXJActivity implements View.OnClickListener {

    @Inject("tv_back")
    private TextView tvBack;
    @Inject("et_room_id")
    private EditText etRoomId;
    @Inject("tv_join")
    private TextView tvJoin;
    @Inject("tv_create")
    private TextView tvCreate;

    /**
     * Builds the intent that opens this page; it carries no extras.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, XJVoiceMainActivity.class);
    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_voice_main";
    }

    @Override
    protected void initViews() {
        // All three clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        tvBack.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The branches compare against the ids of the injected views, so each of the three views
        // needs its own id.
        if (v.getId() == tvBack.getId()) {
            finish();
        } else if (v.getId() == tvCreate.getId()) {
            createRoom();
        } else if (v.getId() == tvJoin.getId()) {
            // The input is trimmed, so an ID made only of spaces counts as empty and joinRoom
            // rejects it.
            joinRoom(etRoomId.getText().toString().trim());
        }
    }

    private void createRoom() {
        // Sends an empty VoiceCheatRequest with no room id, and the single VoiceCheat returned
        // becomes the room to enter.
        requestManager.addCall(NetworkApi.createTeamRoom(new VoiceCheatRequest()), new RequestManager.ResultCallback<DataResponse<VoiceCheat>>() {
            @Override
            public void onSuccess(DataResponse<VoiceCheat> response) {
                // If data is null, enterRoom does nothing and this page stays open.
                enterRoom(response.data);
            }

            @Override
            public void onError(XJNetworkException e) {
                showToast(e.getMessage());
            }
        });
    }

    private void joinRoom(String roomId) {
        // A blank ID never reaches the network; the user is prompted instead.
        if (TextUtils.isEmpty(roomId)) {
            showToast("请输入房间ID");
            return;
        }
        VoiceCheatRequest request = new VoiceCheatRequest();
        request.roomId = roomId;
        // The check returns a list, and a null or empty list means no room matched the ID.
        requestManager.addCall(NetworkApi.voiceCheatCheck(request), new RequestManager.ResultCallback<DataResponse<List<VoiceCheat>>>() {
            @Override
            public void onSuccess(DataResponse<List<VoiceCheat>> response) {
                if (response.data == null || response.data.isEmpty()) {
                    showToast("房间不存在");
                    return;
                }
                // If the server returns several rooms, only the first is used.
                enterRoom(response.data.get(0));
            }

            @Override
            public void onError(XJNetworkException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Opens the channel page and then finishes this one, so this page is no longer in the back
     * stack.
     */
    private void enterRoom(VoiceCheat cheat) {
        if (cheat == null) {
            return;
        }
        startActivity(XJVoiceChannelActivity.createIntent(this, cheat));
        finish();
    }

    private void showToast(String text) {
        ToastUtil.showToast(this, text, 0);
    }
}
