/*
 * Shows a non-cancelable error panel when a role must leave the game; its only button shuts down
 * the SDK and ends the app process. show creates the fragment and displays it through the
 * activity's framework FragmentManager. onCreateView loads the layout by name, then initWidgets
 * fills the message and header image and reports a show event. onClick reports a close event and
 * runs the same teardown as the normal exit dialog before killing the process.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CoreManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;

/**
 *  角色错误退出Dialog
 */
public class ExitGameErrorDialog extends BaseDialogFragment implements View.OnClickListener
{
    private TextView exitButton;

    private ImageView panelImage;

    private TextView errorText;

    public ExitGameErrorDialog()
    {
        super();
        // Because the dialog is not cancelable, back presses and outside touches do not close it,
        // so the exit button is the only way out.
        setCancelable(false);
    }

    /**
     * 显示角色退出游戏的错误弹窗
     * @param activity 上下文
     */
    public static ExitGameErrorDialog show(Activity activity)
    {
        ExitGameErrorDialog dialog = new ExitGameErrorDialog();
        // Callers get back the same instance that was shown, so they can keep a handle on it.
        dialog.showSafely(activity.getFragmentManager());
        return dialog;
    }

    private void initWidgets()
    {
        exitButton = (TextView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "btn_exit");
        errorText = (TextView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "tv_error_msg");
        // The message is looked up by resource name, and the literal second argument is passed to
        // ReflectResource.getString along with it.
        errorText.setText(ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getString("xj_tip_f_game_error", "13032"));
        panelImage = (ImageView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "imageView");
        panelImage.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_img_panel_title"));
        //上报显示角色退出游戏的错误弹窗的事件
        EventPoint.Holder.getInstance().trackRoleEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "显示角色提交退出游戏弹窗", "initView", "");
    }

    @Override
    public void bindListeners()
    {
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == exitButton.getId())
        {
            //上报关闭角色退出游戏的错误弹窗的事件
            EventPoint.Holder.getInstance().trackRoleEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, "关闭角色提交退出游戏弹窗", "btExit", "");
            // Teardown runs in the same order as in the normal exit dialog: finish activities, run
            // the registered exit callback if any, clear the user, then release the core manager.
            ActivityStackManager.getInstance().finishAll();
            if(CoreManager.getInstance().getExitCallback() != null)
            {
                CoreManager.getInstance().getExitCallback().onExit();
            }
            UserSessionManager.setCurrentUserInfo(null);
            CoreManager.getInstance().release();


            // The dismiss is requested just before the process is killed below, so its animation
            // may not visibly complete.
            dismissWithAnimation();
            ActivityManager activityMgr = (ActivityManager) ActivityStackManager.getInstance().getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(ActivityStackManager.getInstance().getActivity().getPackageName());
            // killProcess on its own pid ends this process, and System.exit follows as a further
            // stop.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_exit_game_error");
        initWidgets();
        return rootView;
    }

}
