/*
 * Shows a dialog that cannot be cancelled and pushes the user to update the game through the
 * TapUpdate library. initViews finds the widgets by resource name and records a "show" event.
 * Tapping either the "no" button or the message text runs startTapUpdate, which records a click
 * event and starts the update flow. If the user cancels that flow, an event is recorded and a
 * toast says the game cannot be played without updating. Nothing in this class closes the dialog,
 * so it stays on screen and the user can tap again.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.function.point.EventPoint.ActionType;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.ReflectResource;

/**
 * ClassName: TapUpdateDialog
 * Description: 通过 TapTap 更新游戏的弹窗
 */
public class TapUpdateDialog extends BaseDialogFragment implements View.OnClickListener, View.OnFocusChangeListener {
    private Button yesButton, noButton;
    private TextView titleView,messageView;
    public TapUpdateDialog() {
    }

    public static TapUpdateDialog newInstance() {
        TapUpdateDialog fragment = new TapUpdateDialog();
        return fragment;
    }

    private void initViews() {
        messageView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "message");
        titleView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "title");
        noButton = (Button) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "no");
        yesButton = (Button) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "yes");

        // Recorded once each time the view is created, because initViews is called from
        // onCreateView.
        EventPoint.Holder.getInstance().trackInitEvent(ActionType.ACTION_TYPE_SHOW,"开启tap更新弹窗","initView","");

    }

    @Override
    public void bindListeners() {
        noButton.setOnClickListener(this);
        messageView.setOnClickListener(this);
        // The back key and outside touches are ignored, so the only actions available are the two
        // tap targets.
        setCancelable(false);
    }

    @Override
    public void unbindListeners() {
        noButton.setOnClickListener(null);
        messageView.setOnClickListener(null);
    }

    /**
     * Uses the activity held by ActivityStackManager, not getActivity(). Only onCancel is
     * overridden, so other outcomes of the update flow produce no event here.
     */
    public void startTapUpdate() {
        EventPoint.Holder.getInstance().trackInitEvent(ActionType.ACTION_TYPE_API, "点击tap更新弹窗",
                "IntoLink", "");
        TapUpdate.updateGame(ActivityStackManager.getInstance().getActivity(), new TapUpdateCallback() {
            @Override
            public void onCancel() {
                EventPoint.Holder.getInstance().trackInitEvent(ActionType.ACTION_TYPE_API, "取消tap更新弹窗",
                        "IntoLink", "");
                // The toast is the only feedback on cancel. The dialog remains so the flow can be
                // started again.
                ToastUtil.showToast("不更新至最新版本，游戏无法玩", ActivityStackManager.getInstance().getActivity());
            }
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == noButton.getId()) {
            startTapUpdate();
        }
        // This is a separate check rather than an else branch. Both tap targets lead to the same
        // action.
        if (id == messageView.getId()) {
            startTapUpdate();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is found by name through ReflectResource, and the views are bound right
        // after, before bindListeners uses them.
        rootView =  ReflectResource.getInstance(getActivity()).getLayoutView("view_custom_tap_dailog");
        initViews();
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
