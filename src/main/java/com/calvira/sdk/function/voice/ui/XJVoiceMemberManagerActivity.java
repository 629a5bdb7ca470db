/*
 * Shows a room's members and lets each one be kicked out. createIntent packs the room and the
 * member list as extras. initViews reads them back, closing the page if the room is missing, and
 * copies the members into the list the adapter shows. A row action calls kickOut, which sends the
 * room id and the member's uid. On success it removes that member locally and refreshes the list.
 */
package com.calvira.sdk.function.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.voice.OnMemberActionListener;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.resource.Inject;

import java.util.ArrayList;

/**
 * 房主的成员管理页：把成员踢出房间。
 */
public class XJVoiceMemberManagerActivity extends BaseXJActivity {

    @Inject("tv_back")
    private TextView tvBack;
    @Inject("lv_list")
    private ListView lvList;

    private VoiceCheat cheat;
    /**
     * Backing list of the adapter, final so the adapter always holds the same instance, which is
     * updated in place. Its elements are cast to VoiceMemberUserInfo when a member is kicked.
     */
    private final ArrayList members = new ArrayList();
    private VoiceMemberAdapter adapter;

    /**
     * Both extras are read back with getSerializableExtra, so the room and every element of the
     * list must be Serializable.
     */
    public static Intent createIntent(Activity activity, VoiceCheat cheat, ArrayList members) {
        Intent intent = new Intent(activity, XJVoiceMemberManagerActivity.class);
        intent.putExtra("entity", cheat);
        intent.putExtra("members", members);
        return intent;
    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_voice_member_manager";
    }

    @Override
    protected void initViews() {
        cheat = (VoiceCheat) getIntent().getSerializableExtra("entity");
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("members");
        // Without a room there is no room id to send, so the page closes.
        if (cheat == null) {
            finish();
            return;
        }
        // A missing member list just leaves the page empty.
        if (list != null) {
            members.addAll(list);
        }
    }

    @Override
    protected void initData() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // position indexes members directly, matching the adapter rows. action is not read,
        // because the adapter is built only with ACTION_KICK.
        adapter = new VoiceMemberAdapter(this, members, new OnMemberActionListener() {
            @Override
            public void onMemberAction(int position, int action) {
                kickOut((VoiceMemberUserInfo) members.get(position));
            }
        }, VoiceMemberAdapter.ACTION_KICK);
        lvList.setAdapter(adapter);
    }

    private void kickOut(final VoiceMemberUserInfo member) {
        VoiceCheatRequest request = new VoiceCheatRequest();
        // The room id together with the member's uid identifies whom to remove.
        request.roomId = cheat.roomId;
        request.uid = member.uid;
        requestManager.addCall(NetworkApi.voiceCheatQuery(request), new RequestManager.ResultCallback<DataResponse<VoiceCheat>>() {
            @Override
            public void onSuccess(DataResponse<VoiceCheat> response) {
                // remove(Object) drops the member captured at click time rather than a position,
                // so rows shifted by earlier removals do not matter.
                members.remove(member);
                adapter.notifyDataSetChanged();
                ToastUtil.showToast(XJVoiceMemberManagerActivity.this, "已踢出 " + member.getLoginName(), 0);
            }

            @Override
            public void onError(XJNetworkException e) {
                ToastUtil.showToast(XJVoiceMemberManagerActivity.this, e.getMessage(), 0);
            }
        });
    }
}
