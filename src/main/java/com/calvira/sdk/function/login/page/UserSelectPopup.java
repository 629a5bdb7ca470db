/*
 * Builds a drop-down list of locally cached login accounts and shows it under an anchor view in a
 * PopupWindow. show(PopupConfig) must run first. It inflates the pop_options layout once, refills
 * the shared items list from UserCache filtered by the config, and binds a new UserInfoAdapter
 * over that list. showPopup then creates the PopupWindow on its first call, sized from the
 * config's anchor width and dip values, and later calls reuse that window. Item and delete
 * listeners go to the ListView and to the adapter made by the latest show call.
 */
package com.calvira.sdk.function.login.page;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvira.sdk.adapter.UserInfoAdapter;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用用户选择弹窗工具。
 * <p>
 * 用来统一处理：
 * <ul>
 *     <li>构造 pop_options.xml 的 View；</li>
 *     <li>根据 LoginType 过滤本地缓存账号；</li>
 *     <li>托管 UserInfoAdapter 并展示 PopupWindow。</li>
 * </ul>
 */
public final class UserSelectPopup {

    private final Activity activity;
    /**
     * Every adapter gets this one list; show clears and refills it in place, so the adapter and
     * getFirstUser always see the same data.
     */
    private final ArrayList<UserInfo> items = new ArrayList<>();

    /**
     * This is the inflated popup content, not the view the popup hangs under, which is
     * config.anchorView.
     */
    private View anchorView;
    private ListView listView;
    private UserInfoAdapter adapter;
    private PopupWindow popupWindow;
    private PopupConfig config;

    UserSelectPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * 根据配置初始化弹窗数据源。
     */
    public void show(PopupConfig config) {
        this.config = config;
        // The layout is inflated only on the first show; later calls reuse the same view and
        // ListView, so a PopupWindow already built around it stays valid.
        if (anchorView == null) {
            anchorView = ReflectResource.getInstance(activity).getLayoutView("pop_options");
            listView = (ListView) ReflectResource.getInstance(activity).getWidgetView(anchorView, "list");
        }
        // Clearing first stops repeated show calls from piling up duplicate accounts.
        items.clear();

        // 过滤本地账号
        List<UserInfo> users = UserCache.getInstance().getLoginUsers(config.loginType);
        if (users != null && !users.isEmpty()) {
            if (config.onlyWithPassword) {
                for (UserInfo user : users) {
                    // Drops null entries and users CheckUtil.checkNull treats as having no
                    // password. The unfiltered branch keeps the list as returned.
                    if (user != null && !CheckUtil.checkNull(user.getLoginPwd())) {
                        items.add(user);
                    }
                }
            } else {
                items.addAll(users);
            }
        }

        // Each show creates a new adapter, so a delete listener set earlier through
        // setAdapterListener stays on the old adapter and must be set again after show.
        if (config.showDelete) {
            adapter = new UserInfoAdapter(activity, items, true);
        } else {
            adapter = new UserInfoAdapter(activity, items);
        }
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    public UserInfoAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns null when the filtered list is empty, for example when onlyWithPassword dropped
     * every cached user.
     */
    public UserInfo getFirstUser() {
        return items.isEmpty() ? null : items.get(0);
    }

    public void showPopup() {
        // config is only set by show, so this check also covers the case where show was never
        // called and adapter is still null.
        if (config == null || config.anchorView == null) {
            return;
        }
        // The size is fixed when the window is first created: the anchor's width at that moment
        // plus extraWidth, and height from config.height. A later config with other sizes does not
        // resize it. An anchor that has not been laid out yet reports width 0.
        if (popupWindow == null) {
            int width = config.anchorView.getWidth() + ScreenUtil.dip2px(activity, config.extraWidth);
            int height = ScreenUtil.dip2px(activity, config.height);
            popupWindow = new PopupWindow(anchorView, width, height, true);
            // PopupWindow needs a background drawable for outside touches to dismiss it, so both
            // are set together.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(ReflectResource.getInstance(activity).getDrawable("yl_bg_transparent"));
            popupWindow.setFocusable(true);
        }
        popupWindow.showAsDropDown(config.anchorView,
                ScreenUtil.dip2px(activity, config.offsetX),
                ScreenUtil.dip2px(activity, config.offsetY));
        // The adapter is refreshed after showing so that the rows match the items list filled by
        // show.
        adapter.notifyDataSetChanged();
    }

    /**
     * listView is null until show has inflated the layout, so show must come first.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setAdapterListener(UserInfoAdapter.DeleteListener listener) {
        if (adapter != null) {
            adapter.setDeleteListener(listener);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 弹窗配置对象，记录偏移、宽高及过滤条件。
     */
    public static final class PopupConfig {
        public View anchorView;
        public LoginType loginType;
        public boolean showDelete;
        public boolean onlyWithPassword;
        public int offsetX;
        /**
         * These defaults apply only when a PopupConfig is built directly rather than through the
         * two factories.
         */
        public int offsetY = 5;
        public int extraWidth;
        public int height = 160;

        /**
         * Preset for the verification-code login: it lists VALID_CODE users with delete buttons, 5
         * dip wider than the anchor, 160 dip tall and 5 dip below it.
         */
        public static PopupConfig forValidCode(View anchor) {
            PopupConfig config = new PopupConfig();
            config.loginType = LoginType.VALID_CODE;
            config.showDelete = true;
            config.anchorView = anchor;
            config.extraWidth = 5;
            config.height = 160;
            config.offsetY = 5;
            return config;
        }

        /**
         * Preset for the account login: loginType is null, only users with a password are kept,
         * there are no delete buttons, and the list is 123 dip tall right under the anchor.
         */
        public static PopupConfig forAccount(View anchor) {
            PopupConfig config = new PopupConfig();
            config.loginType = null;
            config.showDelete = false;
            config.onlyWithPassword = true;
            config.anchorView = anchor;
            config.extraWidth = 0;
            config.height = 123;
            config.offsetY = 0;
            return config;
        }
    }
}
