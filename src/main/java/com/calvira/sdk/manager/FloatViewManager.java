/*
 * Shows the SDK floating ball as its own window over the current activity. updateForActivity is
 * the entry point: it drops the old view and window manager when the activity changes, hides the
 * ball when no user is logged in, and otherwise calls addView. addView checks shouldShow, builds
 * or reuses the FloatView and adds it through the activity's WindowManager with fresh layout
 * params. shouldShow reads SDK config, login state and the current user from UserSessionManager,
 * and the current activity from ActivityStackManager. release and hide only detach the view.
 */
package com.calvira.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.function.floatview.FloatView;

/**
 * 悬浮窗管理类
 */
public class FloatViewManager {


    /**
     * Created eagerly when the class loads.
     */
    private static FloatViewManager instance = new FloatViewManager();

    /**
     * Last activity given to updateForActivity; windowManager and floatView belong to its window.
     */
    private Activity activity;

    private WindowManager windowManager;

    private FloatView floatView;


    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        return instance;
    }


    /**
     * 创建悬浮窗口参数
     *
     * @return
     */
    private WindowManager.LayoutParams createLayoutParams() {

        // Base params: wrap-content size, placed on the start edge and centered vertically, fully
        // opaque; addView replaces these flags.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //悬浮根据图标大小改变width，heigth
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        params.alpha = 1;
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        return params;
    }


    /**
     * 判断悬浮窗是否展示
     *
     * @return
     */
    private boolean shouldShow() {
        // Without config nothing can be decided, so the ball stays hidden.
        if (SdkConstants.config == null) {
            return false;
        }
        if (!UserSessionManager.isLoggedIn()) {
            return false;
        }
        // If suspendedBallStatus is "100" this check passes; otherwise btSuspendedBallStatus must
        // be non-empty and not "101". Example: "0" with "101" hides, "0" with "" hides, "0" with
        // "102" passes.
        if (!"100".equals(SdkConstants.config.suspendedBallStatus)) {
            if ("101".equals(SdkConstants.config.btSuspendedBallStatus) || TextUtils.isEmpty(SdkConstants.config.btSuspendedBallStatus)) {
                return false;
            }
        }
        // getCurrentUserInfo is non-null here because isLoggedIn was checked; a user whose
        // overseaUser is not "100" needs isCertification "1".
        if (!"100".equals(UserSessionManager.getCurrentUserInfo().getOverseaUser())) {
            if (!"1".equals(UserSessionManager.getCurrentUserInfo().getIsCertification())) {
                return false;
            }
        }
        // Reads ActivityStackManager's current activity, not the stored activity field used for
        // the window.
        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * 移除之前绑定view
     */
    private void removeView() {
        // No-op before a view exists; the getParent check avoids calling removeView for a view
        // that is not attached, which WindowManager rejects.
        if (floatView == null) {
            return;
        }
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
    }

    /**
     * 添加绑定view
     */
    private void addView() {
        if (!shouldShow()) {
            return;
        }
        // The WindowManager is cached from the activity and reused while it stays the same.
        WindowManager wm = getWindowManager(activity);
        // The FloatView is built once for the activity and reused after that.
        if (floatView == null) {
            floatView = new FloatView(activity);
        }
        WindowManager.LayoutParams params = createLayoutParams();
        // These flags replace those from createLayoutParams; FLAG_NOT_TOUCH_MODAL lets touches
        // outside the ball reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 已挂在窗口上时先移除再添加
        if (floatView.getParent() != null) {
            removeView();
        }
        floatView.setParams(params);
        // Each add uses the params just built, so the ball is re-laid out on every update.
        wm.addView(floatView, params);
    }

    /**
     * 通知更新activity
     *
     * @param from
     */
    public void updateForActivity(Activity from) {
        if (from == null) {
            return;
        }
        // The activity is stored even when nobody is logged in, so a later addView uses it. Another
        // activity gets its own window manager and ball: the old ones belong to its window.
        if (from != activity) {
            // hide runs before the references are dropped, so the old view is removed through the
            // old window manager.
            hide();
            windowManager = null;
            floatView = null;
        }
        activity = from;
        if (!UserSessionManager.isLoggedIn()) {
            hide();
            return;
        }
        addView();
    }

    /**
     * 移除对应的window
     */
    public void release() {
        // Only detaches the view; activity and floatView stay, so a later update for the same
        // activity reuses them.
        hide();
    }

    /**
     * 获取windowmanager
     *
     * @param context 上下文
     * @return windowmanager
     */
    private WindowManager getWindowManager(Context context) {
        // Fetched lazily from the given context and cached until updateForActivity clears it for a
        // new activity.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }


    /**
     * 隐藏
     */
    private void hide() {
        removeView();
    }

}
