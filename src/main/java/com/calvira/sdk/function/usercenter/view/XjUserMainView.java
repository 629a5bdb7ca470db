/*
 * Inflates the user-center home layout into a vertical LinearLayout and exposes its widgets as
 * public fields so the owning page can fill and wire them. The only behaviour kept here is the
 * menu grid's column count. It is set from the current configuration at construction and again
 * each time applyConfiguration is called with a new one.
 */
package com.calvira.sdk.function.usercenter.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.resource.ReflectResource;

/**
 * 用户中心首页主体：头像、账号、平台币、充值/关闭、语音房间小面板与功能菜单。
 */
public class XjUserMainView extends LinearLayout {

    /**
     * Public and non-final; callers fill and wire these after construction, and the layout must
     * contain every id looked up below.
     */
    public ImageView avatarView;
    public TextView loginNameView;
    public View heartCoinLayout;
    public TextView coinText;
    public ImageView coinVisibleToggle;
    public View rechargeButton;
    public View closeButton;
    /** 内含 tv_name、iv_microphone、iv_out_channel */
    public View voiceRoomLayout;
    public GridView menuList;

    public XjUserMainView(Context context) {
        this(context, null);
    }

    public XjUserMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ReflectResource resource = ReflectResource.getInstance(context);
        LayoutInflater.from(context).inflate(resource.getLayoutId("xj_view_user_main"), this, true);
        avatarView = (ImageView) resource.getWidgetView(this, "xj_main_avatar");
        loginNameView = (TextView) resource.getWidgetView(this, "xj_main_login_name");
        heartCoinLayout = resource.getWidgetView(this, "xj_main_heart_coin");
        coinText = (TextView) resource.getWidgetView(this, "xj_main_coin");
        coinVisibleToggle = (ImageView) resource.getWidgetView(this, "xj_main_coin_toggle");
        rechargeButton = resource.getWidgetView(this, "xj_main_recharge");
        closeButton = resource.getWidgetView(this, "xj_main_close");
        voiceRoomLayout = resource.getWidgetView(this, "xj_main_voice_room");
        menuList = (GridView) resource.getWidgetView(this, "xj_main_menu");
        // Sets the starting column count from the context's configuration at creation time.
        applyConfiguration(context.getResources().getConfiguration());
    }

    /** 横屏每行 4 个菜单，竖屏 3 个 */
    public void applyConfiguration(Configuration configuration) {
        // A null configuration or any orientation other than landscape, including undefined, gives
        // 3 columns; landscape gives 4.
        boolean landscape = configuration != null
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        menuList.setNumColumns(landscape ? 4 : 3);
    }
}
