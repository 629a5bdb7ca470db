/*
 * Base for SDK dialog fragments. It captures the host activity in onCreate, wires key handling and
 * subclass listeners once the view exists, makes the window transparent and full width on start,
 * and hides the system bars in full-screen mode. Each fragment owns a RequestManager whose calls
 * are cancelled in onDestroy, so subclasses queue requests through httpClient. Showing adds the
 * fragment with its simple class name as the tag, and both showing and dismissing allow state
 * loss.
 */
package com.calvira.sdk.dialog.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.http.network.RequestManager;

/**
 * SDK 弹窗基类。子类在 onCreateView 中加载 rootView；视图创建后注册按键监听并调用 bindListeners，
 * 视图销毁时调用 unbindListeners。弹窗以类名为标签显示。
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    protected View rootView;
    /**
     * The host activity, under both names its subclasses use.
     */
    protected Activity activity;
    /**
     * Holds the same value as activity; both are assigned together in onCreate and are null before
     * it runs.
     */
    protected Activity hostActivity;
    /**
     * One per fragment instance, created with the object; onDestroy cancels any pending calls.
     */
    protected RequestManager httpClient = new RequestManager();
    /**
     * Optional; this base never calls it, so subclasses decide when to report a result.
     */
    protected ActionCallBack callBack;

    public void setCallBack(ActionCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is read once here, so the fields keep this activity even after the fragment
        // detaches.
        activity = getActivity();
        hostActivity = activity;
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme and drops the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            // Key events go to onKey, which returns false, so keys keep their default handling
            // unless a subclass overrides it.
            getDialog().setOnKeyListener(this);
        }
        // Runs after super.onViewCreated, when rootView and the injected views exist.
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The layouts draw their own background.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // They take the screen's width, as the full-screen dialog bases do (a panel is 320dp wide); the
            // height stays the theme's (a subclass may set a full-screen one).
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialog().getWindow().getAttributes().height);
        }
        // Runs on each start, after the window layout has been set.
        hideSystemUi();
    }

    /**
     * 注册控件监听，视图创建后调用
     */
    public void bindListeners() {
    }

    /**
     * 注销控件监听，视图销毁时调用
     */
    public void unbindListeners() {
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the view is torn down, while the views still exist.
        unbindListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled here, after the view has already been destroyed.
        httpClient.cancelAll();
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves the key to the dialog's default handling.
        return false;
    }

    /**
     * 显示弹窗；已显示时不重复添加，状态保存后也可调用
     */
    public void showSafely(FragmentManager manager) {
        // A null manager or an already-added fragment is ignored, so repeated calls do not add the
        // fragment twice.
        if (manager == null || isAdded()) {
            return;
        }
        // commitAllowingStateLoss lets this run after the host has saved its state without
        // throwing; the add may then be lost if the activity is restored.
        manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void showDialog(FragmentManager manager) {
        // Same behavior as showSafely.
        showSafely(manager);
    }

    public void dismissWithAnimation() {
        // Dismisses allowing state loss, so it does not throw after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public void toast(String msg) {
        // Falls back to getActivity when the field is null; ToastUtil does nothing when given a
        // null context.
        ToastUtil.showToast(msg, activity != null ? activity : getActivity());
    }

    /**
     * 全屏游戏中隐藏弹窗的系统栏
     */
    public void hideSystemUi() {
        // Does nothing unless the SDK runs full screen and the dialog has a window.
        if (!SdkConstants.fullScreen || getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // With immersive sticky, swiped-in bars reappear briefly and then hide again; layout
        // stable keeps the content from shifting when they do.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
