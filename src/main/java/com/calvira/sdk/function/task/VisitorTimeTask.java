/*
 * Counts online time for visitor accounts, whose getVisitor is "100", by adding 1 to
 * user.onlineTime on each run, every 60 seconds, and storing the user back in UserCache. Once the
 * count reaches ConfigConstant.visitorOnlineTimeLimit it shows a message dialog that cannot be
 * dismissed. The instance flag visitorDialogShown links the two methods: once showVisitorDialog
 * has been called, doTask stops counting for this task object.
 */
package com.calvira.sdk.function.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.constant.ConfigConstant;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.common.MessageDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.logfeedback.LogManager;

public class VisitorTimeTask extends IBaseHeartbeatTask {
    /**
     * Set as soon as a dialog is attempted, even when no activity is available, so the limit is
     * acted on only once per instance.
     */
    private boolean visitorDialogShown = false;

    @Override
    protected void doTask(Context context) {
        if (visitorDialogShown) {
            return;
        }
        Config config = SdkConstants.config;
        UserInfo user = UserSessionManager.getCurrentUserInfo();
        if (config == null) return;
        if (user == null) {
            return;
        }

        if ("100".equals(user.getVisitor())) {
            LogManager.getLogger(false).log("统计游客在线时长");
            // For example, with a limit of 60 and onlineTime 59, this makes 60, the check below
            // fails and the dialog is shown.
            user.onlineTime = user.onlineTime + 1;
            // The incremented user is saved on every run, not only when the limit is reached.
            UserCache.getInstance().addLoginUser(context, user);
            if (user.onlineTime < ConfigConstant.visitorOnlineTimeLimit) {
                return;
            }
            showVisitorDialog();

        }
    }

    public void showVisitorDialog() {
        // The flag is set before the activity check, so a missing or destroyed activity is not
        // retried later.
        visitorDialogShown = true;
        Activity activity = ActivityStackManager.getInstance().getActivity();
        if (activity == null || activity.isDestroyed()) return;

        // Android views must be created on the main thread, so the dialog is built inside
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReflectResource resource = ReflectResource.getInstance(activity);

                final String visitor_account_times_message = resource.getString("visitor_account_times_message");
                // The button text resource name goes through PlatformResourceHelper, while the
                // message key is used as is.
                String buttonText = resource.getString(PlatformResourceHelper.getInstance().buildResourceName("visitor_account_times_btn_text"));


                MessageDialog.show(activity, MessageDialog.ButtonStyle.CONFIRM)
                        .setContent(visitor_account_times_message)
                        .setDismissable(false)
                        .setConfirmButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });
    }

    @Override
    protected int getInterValTime() {
        return 60;
    }
}
