/*
 * Dropdown adapter that shows the server name of each server-and-role row in the shared one-line
 * option layout.
 */
package com.calvira.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvira.sdk.adapter.base.BaseViewAdapter;
import com.calvira.sdk.adapter.base.ViewHolder;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataListResponse;
import com.calvira.sdk.resource.ReflectResource;

import java.util.List;

/**
 * 区服下拉列表，每行显示区服名
 */
public class ServerNameAdapter extends BaseViewAdapter {

    public ServerNameAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getOrCreate(context, convertView, parent, "xj_item_text_option", position);
        // Items must be GetServerGameRoleInfoDataListResponse rows, the same row type
        // GamerRoleAdapter reads for the role name.
        GetServerGameRoleInfoDataListResponse row = (GetServerGameRoleInfoDataListResponse) items.get(position);
        // The text view is looked up by the name "item_text" at runtime.
        holder.setText(ReflectResource.getInstance(context).getWidgetViewID("item_text"), row.getServerName());
        return holder.getRootView();
    }
}
