/*
 * Shows a cancelable exit prompt and, on exit, shuts down SDK state and ends the app process.
 * onCreateView loads the layout by name and initWidgets looks up each widget by its id name.
 * bindListeners routes the exit, continue and image clicks to onClick. Continue only dismisses the
 * dialog, while exit runs the full teardown.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.CoreManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;

public class ExitGameDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView exitButton;
    private TextView continueButton;
    private ImageView advertImage;
    private String homeUrl;
    private ImageView panelImage;

    public ExitGameDialog() {
        super();

        homeUrl = "http://www.game.example";
        setCancelable(true);
    }

    private void initExtras() {

    }

    private void initWidgets() {

        // Widgets are fetched by resource name from rootView, so this must run after onCreateView
        // has assigned it. The header image is set from the platform helper's drawable, replacing
        // whatever the layout supplies.
        exitButton = (TextView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "btn_exit");
        continueButton = (TextView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "btn_continue");
        advertImage = (ImageView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "img_advert");
        panelImage = (ImageView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "imageView");
        panelImage.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_img_panel_title"));
    }

    @Override
    public void bindListeners() {
        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        advertImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Teardown runs in this order: finish every tracked activity, run the game's exit callback
        // if one is registered, clear the current user, release the core manager, then end the
        // process.
        if(view.getId() == exitButton.getId()) {
            ActivityStackManager.getInstance().finishAll();
            if(CoreManager.getInstance().getExitCallback() != null) {
                CoreManager.getInstance().getExitCallback().onExit();
            }
            UserSessionManager.setCurrentUserInfo(null);
            CoreManager.getInstance().release();

            // The system service is taken from whichever activity the stack manager returns at
            // this point, which is after finishAll has run.
            ActivityManager activityMgr = (ActivityManager) ActivityStackManager.getInstance().getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(ActivityStackManager.getInstance().getActivity().getPackageName());
            // killProcess on this process's own pid ends the process, and System.exit follows as a
            // further stop.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else if(view.getId() == continueButton.getId()) {
            // Continue only closes the dialog and leaves session and core state unchanged.
            dismissWithAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_exit_game");

        initExtras();
        initWidgets();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
