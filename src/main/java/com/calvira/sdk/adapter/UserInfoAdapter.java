/*
 * Dropdown of locally saved accounts, each row showing the login account that UserSessionManager
 * derives. With showDelete, a row's delete icon removes that account from UserCache and from the
 * list, redraws, and then tells the optional DeleteListener.
 */
package com.calvira.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvira.sdk.adapter.base.BaseViewAdapter;
import com.calvira.sdk.adapter.base.ViewHolder;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.cache.UserCache;

import java.util.List;

/**
 * 本地账号下拉列表；showDelete 时每行带删除按钮，删除会从本地缓存与列表中移除该账号
 */
public class UserInfoAdapter extends BaseViewAdapter {

    public interface DeleteListener {
        void delete(UserInfo userInfo);
    }

    /**
     * Fixed per adapter; the two-argument constructor leaves delete hidden.
     */
    private final boolean showDelete;
    private DeleteListener deleteListener;

    public UserInfoAdapter(Context context, List items) {
        this(context, items, false);
    }

    public UserInfoAdapter(Context context, List items, boolean showDelete) {
        super(context, items);
        this.showDelete = showDelete;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getOrCreate(context, convertView, parent, "xj_item_user_account", position);
        // Captured by the click handler below, which is replaced each time the row view is bound
        // to a position.
        final UserInfo userInfo = (UserInfo) items.get(position);
        holder.setText(ReflectResource.getInstance(context).getWidgetViewID("tv_account"), UserSessionManager.getLoginAccount(userInfo));
        ImageView deleteView = holder.findImageView("iv_delete");
        deleteView.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // The handler is set even when the icon is GONE, where it cannot be clicked.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCache.getInstance().removeLoginUser(context, userInfo);
                // The list changes before notifyDataSetChanged and before the listener runs, so
                // the listener already sees the shortened list.
                items.remove(userInfo);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.delete(userInfo);
                }
            }
        });
        return holder.getRootView();
    }
}
