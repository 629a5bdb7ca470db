/*
 * Inflates a toolbar layout and wires its back and tip buttons. The left button either closes
 * every user-center page through PageNavigator or finishes the activity that ActivityStackManager
 * returns. Which one depends on closeStyle, set by setChangeStyle, which also swaps the label. The
 * tip navigates with id 1 through UiRouter, and updateUnbindPhoneTip shows it only for a logged-in
 * user with no bound phone who is not marked overseas.
 */
package com.calvira.sdk.function.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.PageNavigator;
import com.calvira.sdk.function.navigation.UiRouter;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.ReflectResource;

/**
 * 用户中心页面的标题栏：返回/关闭、标题、未绑定手机号提示。
 */
public class XjToolbarView extends FrameLayout {

    protected TextView backView;
    protected TextView titleView;
    protected TextView tipView;
    /** true：左侧按钮关闭所有用户中心页面；false：只返回上一页 */
    private boolean closeStyle;

    public XjToolbarView(Context context) {
        this(context, null);
    }

    public XjToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, "xj_view_toolbar");
    }

    /**
     * The layout named here must define xj_toolbar_back, xj_toolbar_title and xj_toolbar_tip,
     * because the casts and listeners below assume all three exist.
     */
    protected XjToolbarView(Context context, AttributeSet attrs, String layoutName) {
        super(context, attrs);
        ReflectResource resource = ReflectResource.getInstance(context);
        LayoutInflater.from(context).inflate(resource.getLayoutId(layoutName), this, true);
        backView = (TextView) resource.getWidgetView(this, "xj_toolbar_back");
        titleView = (TextView) resource.getWidgetView(this, "xj_toolbar_title");
        tipView = (TextView) resource.getWidgetView(this, "xj_toolbar_tip");
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeStyle) {
                    // Returns early so the stack's activity is not also finished.
                    PageNavigator.finishAll();
                    return;
                }
                // Finishes the activity ActivityStackManager reports, which need not be the one
                // hosting this view; nothing happens when it returns null.
                Activity activity = ActivityStackManager.getInstance().getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ActivityStackManager.getInstance().getActivity();
                if (activity != null) {
                    UiRouter.navigate(activity, 1);
                }
            }
        });
        // Applies the default back style so the label is set even if no caller changes it.
        setChangeStyle(false);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void clearTitle() {
        titleView.setText("");
    }

    public void setChangeStyle(boolean closeStyle) {
        this.closeStyle = closeStyle;
        backView.setText(closeStyle ? "关闭" : "返回");
    }

    /**
     * 当前用户未绑定手机号（海外用户除外）时显示提示，点击进入绑定手机号。
     */
    public void updateUnbindPhoneTip() {
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        // A null user hides the tip; an overseas flag of "100" hides it even when no phone is
        // bound.
        boolean show = userInfo != null && !userInfo.hasBindMobileNo()
                && !"100".equals(userInfo.getOverseaUser());
        // GONE rather than INVISIBLE, so the hidden tip takes no space in the bar.
        tipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
