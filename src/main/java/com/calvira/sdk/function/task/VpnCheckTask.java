/*
 * When config.vpnLimitStatus is "100", checks every 10 seconds whether a VPN is active through
 * NetworkUtil.hasStartVpn and logs the result together with the time the check took. A detected
 * VPN shows a dialog that cannot be dismissed and whose only button, "leave game", exits the app
 * through AppExitHelper. exitDialog is kept across runs, so while it is still showing, later
 * detections open no second dialog.
 */
package com.calvira.sdk.function.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.common.MessageDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.function.AppExitHelper;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.common.NetworkUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

public class VpnCheckTask extends IBaseHeartbeatTask {
    /**
     * Assigned inside the UI-thread runnable, and read by showExitDialog to avoid stacking
     * dialogs.
     */
    private MessageDialog exitDialog;

    @Override
    protected void doTask(Context context) {
        Config config = SdkConstants.config;
        if (config == null) return;
        if (!"100".equals(config.vpnLimitStatus)) return;
        // The check is timed in milliseconds only for the log line.
        long startTime = System.currentTimeMillis();
        boolean hasStartVpn = NetworkUtil.hasStartVpn(context);
        long endTime = System.currentTimeMillis();
        LogManager.getDefaultLogger().log("启动vpn检测，检测结果：" + hasStartVpn + "  检测时间：" + (endTime - startTime));
        if (!hasStartVpn) return;
        showExitDialog();
    }


    public void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // With no live activity nothing is shown, and the next run in 10 seconds tries again.
        if (activity == null || activity.isDestroyed()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is read from SdkConstants.config when the runnable runs on the UI
                // thread, not when the VPN was detected.
                exitDialog = MessageDialog.show(activity, MessageDialog.ButtonStyle.CONFIRM)
                        .setContent(SdkConstants.config.vpnLimitStatusMsg)
                        .setDismissable(false)
                        .setConfirmButton("离开游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Exits through the activity captured when the dialog was
                                // scheduled.
                                AppExitHelper.exitApp(activity);
                            }
                        });
            }
        });
    }


    @Override
    protected int getInterValTime() {
        // Checks every 10 seconds.
        return 10;
    }
}
