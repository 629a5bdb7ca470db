/*
 * Shows a dialog that cannot be cancelled and asks the user to grant both the storage-write and
 * phone-state permissions. Each tap on the agree button re-checks both permissions against the
 * activity held by ActivityStackManager. If both are granted, the dialog closes, tells the
 * callback and records an event. If not, it opens the system settings page for the app, and the
 * user has to return and tap again. Views are found by resource name through ReflectResource.
 * bindListeners uses agreeButton, so it depends on onCreateView having run initViews first.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvira.sdk.callback.UserPermissionAuthCallBack;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.function.point.EventPoint.ActionType;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.ReflectResource;

/**
 * 权限弹窗
 * ClassName: PermissionDialog
 * Description: 引导开启权限的弹窗，未授权时跳转应用设置页
 */
public class PermissionDialog extends BaseDialogFragment implements View.OnClickListener, View.OnFocusChangeListener {
    private Button agreeButton;
    /**
     * Static and shared by every instance. A tap closes the dialog only when every entry here is
     * granted.
     */
    private static String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
    private UserPermissionAuthCallBack authCallBack;

    public PermissionDialog() {
    }

    /**
     * The callback is set through the setter and may be null; onClick checks it before calling.
     */
    public static PermissionDialog newInstance(UserPermissionAuthCallBack authCallBack) {
        PermissionDialog fragment = new PermissionDialog();
        fragment.setAuthCallBack(authCallBack);
        return fragment;
    }


    /**
     * Builds a URI of the form "package:<package name>" for the current activity, so the system
     * opens this app's own details page, where permissions are toggled.
     */
    private void openAppSettings() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", ActivityStackManager.getInstance().getActivity().getPackageName(), null));
            ActivityStackManager.getInstance().getActivity().startActivity(intent);
    }


    private void initViews() {
        // The button is looked up by its resource name "power_agree", not by a compiled id.
        agreeButton = (Button) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "power_agree");
    }

    public void setAuthCallBack(UserPermissionAuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }



    @Override
    public void bindListeners() {
        agreeButton.setOnClickListener(this);
        // The back key and outside touches cannot close the dialog, so the only way out through
        // this class is having both permissions granted.
        setCancelable(false);
    }

    @Override
    public void unbindListeners() {
        agreeButton.setOnClickListener(null);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == agreeButton.getId()) {
            // Suppose storage is granted but phone-state is denied: hasPermissions returns false,
            // settings opens and the dialog stays up for another try.
            if (hasPermissions(permissions)) {
                // The dialog starts closing before the callback runs. The success event is
                // recorded only when a callback is present.
                dismissWithAnimation();
                if (authCallBack != null) {
                    authCallBack.onAuthSuccess();
                    EventPoint.Holder.getInstance().trackInitEvent(ActionType.ACTION_TYPE_CALLBACK, "未授权,cp调用强制授权弹窗,回调成功",
                            "onAuthSuccess", "");
                }
            } else {
                openAppSettings();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView =  ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_power");
        initViews();
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Stops at the first permission that is not granted. An empty list returns true.
     */
    private boolean hasPermissions(@NonNull String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(
                    ActivityStackManager.getInstance().getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
