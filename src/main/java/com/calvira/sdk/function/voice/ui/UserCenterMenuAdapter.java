/*
 * Binds menu items to grid cells. Each cell resolves its icon by name through ReflectResource,
 * shows the title, and reports the item's id to the ResultCallback on tap. Item id 6 shows a red
 * dot while SocketService.totalMsgCount is positive. That count is read only when a cell is bound,
 * so the dot changes only after the grid is redrawn.
 */
package com.calvira.sdk.function.voice.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.function.http.response.XJUserCenterMainItem;
import com.calvira.sdk.function.usercenter.ResultCallback;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.service.SocketService;

import java.util.ArrayList;

/**
 * 用户中心功能菜单：图标按名字取，点击回调菜单 id；客服项（6）有未读消息时显示红点。
 */
public class UserCenterMenuAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as passed; changes to it show up after notifyDataSetChanged.
     */
    private final ArrayList<XJUserCenterMainItem> items;
    private final ResultCallback callback;

    public UserCenterMenuAdapter(Context context, ArrayList<XJUserCenterMainItem> items, ResultCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the menu id as the item id, so GridView item-click handlers receive it as the id;
        // duplicate ids are not rejected.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReflectResource resource = ReflectResource.getInstance(context);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource.getLayoutId("xj_item_user_center_menu"), parent, false);
        }
        final XJUserCenterMainItem item = items.get(position);
        ImageView icon = (ImageView) resource.getWidgetView(convertView, "xj_menu_icon");
        TextView title = (TextView) resource.getWidgetView(convertView, "xj_menu_title");
        View redDot = resource.getWidgetView(convertView, "xj_menu_red_dot");
        // The icon string is a drawable resource name, looked up each time a cell is bound.
        icon.setImageDrawable(resource.getDrawable(item.getIcon()));
        title.setText(item.getTitle());
        // Item 6 with 3 unread messages shows the dot, while item 6 with 0 or any other item hides
        // it; GONE is always set, so a recycled cell loses a stale dot.
        redDot.setVisibility(item.getId() == 6 && SocketService.totalMsgCount > 0 ? View.VISIBLE : View.GONE);
        // The whole cell is clickable; with a null callback, taps do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onResult(item.getId());
                }
            }
        });
        return convertView;
    }
}
