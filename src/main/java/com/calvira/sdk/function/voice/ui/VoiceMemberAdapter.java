/*
 * Binds voice-chat members to rows with the login name, a host or self tag, and an action button
 * whose meaning is fixed per adapter. The public constructor gives toggle-listen; the
 * package-private one gives kick when passed ACTION_KICK. Taps report only the row position and
 * that action code to the OnMemberActionListener, which must map the position back to its own
 * member list.
 */
package com.calvira.sdk.function.voice.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.function.voice.OnMemberActionListener;
import com.calvira.sdk.resource.ReflectResource;

import java.util.List;

/**
 * 语聊成员列表：账号、房主/我的标记，以及对他人的操作按钮（频道页：收听/不听；成员管理页：踢出）。
 */
public class VoiceMemberAdapter extends BaseAdapter {

    /** 操作：频道页切换是否收听 */
    public static final int ACTION_TOGGLE_LISTEN = 0;
    /** 操作：成员管理页踢出 */
    public static final int ACTION_KICK = 1;

    private final Context context;
    /**
     * Raw List whose elements getView casts to VoiceMemberUserInfo.
     */
    private final List members;
    private final OnMemberActionListener listener;
    /**
     * Any value other than ACTION_KICK is labelled as toggle-listen.
     */
    private final int action;

    public VoiceMemberAdapter(Context context, List members, OnMemberActionListener listener) {
        this(context, members, listener, ACTION_TOGGLE_LISTEN);
    }

    /**
     * Package-private, so only code in this package can build a kick adapter.
     */
    VoiceMemberAdapter(Context context, List members, OnMemberActionListener listener, int action) {
        this.context = context;
        this.members = members;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReflectResource resource = ReflectResource.getInstance(context);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource.getLayoutId("xj_item_voice_member"), parent, false);
        }
        VoiceMemberUserInfo member = (VoiceMemberUserInfo) members.get(position);
        TextView name = (TextView) resource.getWidgetView(convertView, "xj_member_name");
        TextView role = (TextView) resource.getWidgetView(convertView, "xj_member_role");
        TextView actionView = (TextView) resource.getWidgetView(convertView, "xj_member_action");
        name.setText(member.getLoginName());
        // roomRole 100 gives the host tag and wins over the self tag, so a host's own row shows
        // the host label.
        role.setText(member.roomRole == 100 ? "房主" : (member.isMe ? "我" : ""));
        // The user's own row hides the button; other rows always reset it to VISIBLE, so a
        // recycled row that was hidden reappears.
        if (member.isMe) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            if (action == ACTION_KICK) {
                actionView.setText("踢出");
            } else {
                // A member with isNoListenHer set gets the listen label; otherwise the button
                // offers to stop listening.
                actionView.setText(member.isNoListenHer ? "收听" : "不听");
            }
        }
        // The listener is attached even to the hidden button and captures position, so it reports
        // the row index at bind time, not a member id.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberAction(position, action);
                }
            }
        });
        return convertView;
    }
}
