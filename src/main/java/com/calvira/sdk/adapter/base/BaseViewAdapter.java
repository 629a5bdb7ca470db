/*
 * A list-backed BaseAdapter whose getView asks the subclass for a row view through createItemView,
 * then runs bindViews on that view with the item at the same position. Counting and item lookup
 * treat a null items list as empty.
 */
package com.calvira.sdk.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseViewAdapter extends BaseAdapter {
    public Map viewBindings;
    public List items;
    public Context context;
    public LayoutInflater inflater;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param items   数据项
     */
    public BaseViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        if (null != context) {
            // Without a context the inflater is left null.
            this.inflater = LayoutInflater.from(context);
        }
    }

    // 视图绑定表中任何非空值都会抛出ClassCastException
    private void bindViews(View view, Integer position, Object object) {
        if (null != viewBindings) {
            for (Integer resId : (Set<Integer>) viewBindings.keySet()) {
                View cachedView = view.findViewById(resId);
                CastChecks.failIfNotNull(viewBindings.get(resId));
            }
        }
    }

    @Override
    public int getCount() {
        return (null == items ? 0 : items.size());
    }

    @Override
    public Object getItem(int position) {
        return (null == items ? null : items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = createItemView(position, convertView, parent);
        // Binding runs after the subclass has built or reused the view, so it works on the final
        // row view.
        bindViews(view, position, items.get(position));
        return view;
    }

    public abstract View createItemView(int position, View convertView, ViewGroup parent);

}
