/*
 * Shows a modal loading spinner. The static show method creates the dialog, makes it
 * non-cancellable, shows it and returns it. The first show runs onCreate, which inflates
 * "dialog_loading" by name and starts the loading animation on its image. The overridden show then
 * sizes the window to its content and centres it. dismiss stops the animation before closing. The
 * static helpers accept null, swallow errors, and post the dismissal to the UI thread when given
 * an Activity. The setMessage overloads only record a pending message, either text or a resource
 * id.
 */
package com.calvira.sdk.dialog.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.calvira.sdk.R;
import com.calvira.sdk.dialog.base.BaseNothingDialog;
import com.calvira.sdk.resource.ReflectResource;

public class LoadingDialog extends BaseNothingDialog {
    private View contentView;
    private ImageView mImageLoading;
    private int pendingMessageResId;
    private CharSequence pendingMessage;
    private Context mContext;
    private Animation loadingAnimation;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Does nothing for null and closes only a dialog that is showing. Any exception thrown while
     * closing is ignored.
     */
    public static void dismiss(LoadingDialog dlg) {
        if (dlg == null) return;

        try {
            if (dlg.isShowing()) {
                dlg.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * A context that is not an Activity has no runOnUiThread, so the dialog is closed on the
     * calling thread instead.
     */
    public static void dismissOnUi(Context ctx, final LoadingDialog dlg) {
        if (!(ctx instanceof Activity)) {
            dismiss(dlg);
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismiss(dlg);
            }
        });
    }

    private void initView() {
        mImageLoading = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_img");
        // If the image is missing from the layout, the animation is neither loaded nor started,
        // and dismiss skips clearing it.
        if (mImageLoading != null) {
            loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.xj_loading);
            loadingAnimation.setInterpolator(new LinearInterpolator());
            mImageLoading.startAnimation(loadingAnimation);
        }
    }

    /**
     * Returns null when the context is null, so callers should pass the result to the null-safe
     * dismiss helpers. A null or empty message is not stored.
     */
    public static LoadingDialog show(Context context, CharSequence message) {
        if (context == null) {
            return null;
        }
        LoadingDialog dlg = new LoadingDialog(context);
        if (!TextUtils.isEmpty(message))
            dlg.setMessage(message);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        dlg.setCancelable(false);

        return dlg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("dialog_loading");
        setContentView(contentView);
        initView();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Text and resource id exclude each other: setting one resets the other to null or 0.
        pendingMessage = message;
        pendingMessageResId = 0;
    }

    @Override
    public void dismiss() {
        // The animation is cleared before the window closes, so it does not keep running on a
        // detached view.
        if (this.mImageLoading != null) {
            this.mImageLoading.clearAnimation();
        }
        super.dismiss();
    }

    public void setMessage(int messageResId) {
        pendingMessage = null;
        // Setting a resource id clears any text set earlier.
        pendingMessageResId = messageResId;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the content is already set when the
        // window attributes are changed here.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
