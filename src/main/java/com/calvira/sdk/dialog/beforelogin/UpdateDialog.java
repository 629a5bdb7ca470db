/*
 * Shows an update dialog that cannot be cancelled. Tapping the "no" button or the message text
 * runs openDownloadLink. That method opens the configured SDK version URL with a generic view
 * intent and then ends the process. Views are found by resource name through ReflectResource, and
 * a "show" event is recorded when they are bound. bindListeners uses the views bound in initViews,
 * so it depends on onCreateView having run first.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.function.point.EventPoint.ActionType;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.resource.ReflectResource;

/**
 * ClassName: UpdateDialog
 * Description: 更新弹窗，打开下载链接后退出进程
 */

public class UpdateDialog extends BaseDialogFragment implements View.OnClickListener, View.OnFocusChangeListener {
    private Button yesButton, noButton;
    private TextView titleView,messageView;
    public UpdateDialog() {
    }

    public static UpdateDialog newInstance() {
        UpdateDialog fragment = new UpdateDialog();
        return fragment;
    }

    private void initViews() {
        messageView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "message");
        titleView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "title");
        noButton = (Button) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "no");
        yesButton = (Button) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "yes");

        // Recorded each time the view is created, because initViews runs from onCreateView.
        EventPoint.Holder.getInstance().trackInitEvent(ActionType.ACTION_TYPE_SHOW,"显示更新弹窗","initView","");

    }

    @Override
    public void bindListeners() {
        noButton.setOnClickListener(this);
        messageView.setOnClickListener(this);
        // The back key and outside touches cannot close the dialog.
        setCancelable(false);
    }

    @Override
    public void unbindListeners() {
        noButton.setOnClickListener(null);
        messageView.setOnClickListener(null);
    }

    public  void openDownloadLink() {

        // The link comes from the shared configuration field sdkVersionUrl.
        Uri uri = Uri.parse(SdkConstants.config.sdkVersionUrl);
        Intent intent = new Intent();
        // A plain VIEW action with no target component, so the system chooses which app opens the
        // link.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        getActivity().startActivity(intent);

        // Ends the whole process right after the intent is sent, so the game does not keep running
        // on this version.
        System.exit(0);
        dismissWithAnimation();
        EventPoint.Holder.getInstance().trackInitEvent(ActionType.ACTION_TYPE_CLOSE, "关闭更新弹窗",
                "IntoLink", "");
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == noButton.getId()) {
            openDownloadLink();
        }
        // This is a separate check from the one above. Both tap targets lead to the same action.
        if (id == messageView.getId()) {
            openDownloadLink();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout by name through ReflectResource, then binds the views that the
        // listeners use.
        rootView =  ReflectResource.getInstance(getActivity()).getLayoutView("view_custom_dailog");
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
