/*
 * Dropdown adapter that renders each DictArea as one text row, its code prefixed by "+".
 */
package com.calvira.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvira.sdk.adapter.base.BaseViewAdapter;
import com.calvira.sdk.adapter.base.ViewHolder;
import com.calvira.sdk.entity.DictArea;
import com.calvira.sdk.resource.ReflectResource;

import java.util.List;

/**
 * 区号下拉列表，每行显示 "+区号 地区名"
 */
public class AreaCodeAdapter extends BaseViewAdapter {

    public AreaCodeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getOrCreate(context, convertView, parent, "xj_item_text_option", position);
        // Every item must be a DictArea; anything else fails this cast.
        DictArea area = (DictArea) items.get(position);
        // A null name is dropped together with its space, so code 86 without a name shows "+86"
        // and with name N shows "+86 N".
        String name = area.getAreaName() == null ? "" : " " + area.getAreaName();
        holder.setText(ReflectResource.getInstance(context).getWidgetViewID("item_text"), "+" + area.getAreaCode() + name);
        return holder.getRootView();
    }
}
