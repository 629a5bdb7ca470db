/*
 * Routes SDK menu actions and common dialogs to their pages. navigate reads the current session
 * user and a menu number, then opens an activity directly, goes through PageNavigator with a page
 * number, or shows a dialog; several routes call clearStack, which runs PageNavigator.finishAll,
 * after starting their target. The exit dialog tears the whole process down on confirm, while the
 * confirm dialog only runs the caller's Runnable.
 */
package com.calvira.sdk.function.navigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.dialog.afterlogin.AccountTipsDialog;
import com.calvira.sdk.dialog.afterlogin.SpeedControlDialog;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.dialog.beforelogin.GameActivationDialog;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.PageNavigator;
import com.calvira.sdk.function.certification.XJCertificationActivity;
import com.calvira.sdk.function.feedback.UserHelpPowerActivity;
import com.calvira.sdk.function.login.page.XJCheckCertificationActivity;
import com.calvira.sdk.function.login.page.XJUpdatePasswordActivity;
import com.calvira.sdk.function.usercenter.ui.AccountCancellationActivity;
import com.calvira.sdk.function.voice.VoiceManager;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CoreManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * Declared abstract with only static members, so it is used without an instance.
 */
public abstract class UiRouter {

    public static void navigate(Context context, int menuType) {
        // A non-Activity context, null included, makes navigate do nothing, so every menu route
        // needs an Activity even where the target method takes a Context.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        // Menu numbers outside 1 to 11 match no case and do nothing.
        switch (menuType) {
            case 1:
                // Case 1 requires a logged-in user: one whose certification flag is "1" goes to
                // the check page, anyone else to certification followed by phone binding.
                if (userInfo == null) return;
                if ("1".equals(userInfo.getIsCertification())) {
                    openCheckCertification(activity);
                } else {
                    openBindPhone(activity);
                }
                break;
            case 2:
                // Case 2 opens certification only for a logged-in user who is not yet certified;
                // otherwise it does nothing.
                if (userInfo != null &&
                        !"1".equals(userInfo.getIsCertification())) {
                    openCertification(activity);
                }
                break;

            case 3:
                LogManager.getDefaultLogger().d("SdkUiRouter","toFindPassword");
                openUpdatePassword(context);
                break;
            case 4:
                openLoginManager(context);
                break;
            case 5:
                openActivationCode(context);
                break;
            case 6:
                openCustomService(context);
                break;
            case 7:
                // The speed-control dialog is shown on the stack manager's current activity, not
                // on the given context, and clearStack runs after it is shown.
                SpeedControlDialog dialog = new SpeedControlDialog();
                dialog.showSafely(ActivityStackManager.getInstance().getCurrentActivity().getFragmentManager());
                clearStack();
                break;
            case 8:
                openGiftCenter(context);
                break;
            case 9:
                openHelpPower(context);
                break;
            case 10:
                // The stack is cleared before the voice page starts; the activity comes from
                // ActivityStackManager, and the voice page is skipped when it is null.
                clearStack();
                Activity activityByManager = ActivityStackManager.getInstance().getActivity();
                if (activityByManager != null) {
                    VoiceManager.getInstance().startVoiceActivity(activityByManager);
                }
                break;
            case 11:
                openAccountCancellation(context);
                break;
        }
    }

    /**
     * 绑定手机号
     *
     * @param activity
     */
    public static void openBindPhone(Activity activity) {
        // Reuses the certification page with isCertify true and adds the extra_then_bind_phone
        // flag to its intent.
        activity.startActivity(XJCertificationActivity.createIntent(activity, true).putExtra("extra_then_bind_phone", true));
    }

    /**
     * 去校验实名
     *
     * @param activity
     */
    public static void openCheckCertification(Activity activity) {
        activity.startActivity(new Intent(activity,XJCheckCertificationActivity.class));
    }

    public static void openCustomService(Context context) {
        // The number picks the PageNavigator target; each PageNavigator-based open method here
        // passes its own fixed number along with true.
        PageNavigator.startActivity(context,15,true);

    }

    public static void openGiftCenter(Context context) {
        PageNavigator.startActivity(context,19,true);
    }

    public static void openLoginManager(Context context) {
        PageNavigator.startActivity(context,14,true);
    }

    /**
     * 意见反馈
     *
     * @param context
     */
    public static void openHelpPower(Context context) {
        // The page is started before clearStack, so the new activity is already launched when
        // finishAll runs.
        context.startActivity(UserHelpPowerActivity.createIntent(context));
        clearStack();
    }

    public static void openUserCenter(Context context) {
        PageNavigator.startActivity(context,10,true);
    }

    /**
     * 修改密码
     *
     * @param context
     */
    public static void openUpdatePassword(Context context) {
        context.startActivity(XJUpdatePasswordActivity.newIntent(context));
        clearStack();
    }


    public static void openRedPacket(Activity activity) {
        PageNavigator.startActivity(activity,21,true);
    }

    public static void openActivationCode(Context context) {
        PageNavigator.startActivity(context,16,true);
    }

    /**
     * 实名认证
     *
     * @param activity
     */
    public static void openCertification(Activity activity) {
        openCertificationPage(activity, true);

    }


    /**
     * 打开实名认证
     *
     * @param activity
     * @param isCertify
     */
    public static void openCertificationPage(Activity activity, boolean isCertify) {
        activity.startActivity(XJCertificationActivity.createIntent(activity, isCertify));
    }


    public static void clearStack() {
        PageNavigator.finishAll();
    }

    public static void openAccountCancellation(Context context) {
        context.startActivity(AccountCancellationActivity.newIntent(context));
        clearStack();
    }

    public static void showExitDialog(Context context, String title) {
        // Builds a tips dialog with the given title and an empty message.
        AccountTipsDialog fragment = AccountTipsDialog.newInstance(title, "");

        fragment.setCallback(new AccountTipsDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The host's exit callback, if registered, runs first while the session user is
                // still set; then the session is cleared, the core released and all stacked
                // activities finished before the process is killed.
                if (CoreManager.getInstance().getExitCallback() != null) {
                    CoreManager.getInstance().getExitCallback().onExit();
                }
                UserSessionManager.setCurrentUserInfo(null);
                CoreManager.getInstance().release();
                ActivityStackManager.getInstance().finishAll();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(context.getPackageName());
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        // The dialog is shown on ActivityStackManager's activity, not the passed context, which is
        // used only for the system service and package name.
        fragment.showSafely(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    public static void showConfirmDialog(Activity activity, String title, Runnable onConfirm) {
        if (activity == null) {
            return;
        }
        BaseDialogFragment fragment = GameActivationDialog.newInstance(title, "");
        // The callback ignores the action and its payload, so any result the dialog reports runs
        // onConfirm; a null onConfirm is allowed.
        fragment.setCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(String action, Object o2) {
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
        fragment.showSafely(activity.getFragmentManager());
    }

}
