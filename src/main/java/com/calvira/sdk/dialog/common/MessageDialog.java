/*
 * Builds a message dialog with either one button or two, in a builder style. show() resolves the
 * theme by name, creates the dialog and shows it at once. That first show runs onCreate, which
 * inflates the layout by name, finds the title, content, button and logo views, and hides the
 * cancel button in CONFIRM style. The setters return the dialog for chaining and do nothing while
 * their view is still null. They therefore only work after show, which the factory has already
 * called. Either button closes the dialog first and then calls its listener.
 */
package com.calvira.sdk.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;

public class MessageDialog extends Dialog {


    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView confirmButton;
    private View layoutView;
    private String layoutName;
    /**
     * Nothing in this class assigns this, so it stays false and onCreate turns off cancel on
     * outside touch.
     */
    private boolean canceledOnTouchOutside;
    private ButtonStyle style;

    /**
     * Chooses whether initViews shows or hides the cancel button.
     */
    public enum ButtonStyle {
        /**
         * 只有一个按钮的
         */
        CONFIRM,
        /**
         * 有确认和取消按钮的
         */
        ALERT

    }

    /**
     * Adds the dialog theme by name and passes everything to the four-argument constructor.
     */
    private MessageDialog(Context context, ButtonStyle style, String layoutName) {
        this(context, style, "Theme.XJCommonDialog", layoutName);
    }

    /**
     * The layout name is fixed here. The dialog is shown before it is returned, so views exist
     * when the setters run.
     */
    public static MessageDialog show(Context context, ButtonStyle style) {
        MessageDialog dialog = new MessageDialog(context, style, "xj_dialog_customer");
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }


    /**
     * Both buttons pass 0 as "which" to their listener, so a listener shared by both buttons
     * cannot tell them apart by that value.
     */
    public MessageDialog setCancelButton(String title, final DialogInterface.OnClickListener listener) {
        if (cancelButton == null) {
            return this;
        }
        cancelButton.setText(title);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(MessageDialog.this, 0);
                }
            }
        });
        return this;
    }

    /**
     * Controls only the back key; outside-touch cancel is set separately in onCreate.
     */
    public MessageDialog setDismissable(boolean dismissable) {
        setCancelable(dismissable);
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by name through ReflectResource. layoutView must be set before
        // initViews looks up children in it.
        layoutView = ReflectResource.getInstance(getContext()).getLayoutView(layoutName);
        setContentView(layoutView);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        initViews();
    }

    /**
     * 初始化
     *
     * @return_type void
     */
    private void initViews() {
        confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(layoutView, "tv_confirm");
        cancelButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(layoutView, "tv_cancel");
        contentView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(layoutView, "tv_content");
        titleView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(layoutView, "tv_title");
        ((ImageView) ReflectResource.getInstance(getContext()).getWidgetView(layoutView, "iv_logo")).setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(),"lq_icon_logo"));

        // CONFIRM hides the cancel button and ALERT shows it.
        switch (style){
            case CONFIRM:
                cancelButton.setVisibility(View.GONE);
                break;
            case ALERT:
                cancelButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private MessageDialog(Context context, ButtonStyle style, String theme, String layoutName) {
        // The theme name is resolved to a style id at runtime, through the same name lookup used
        // for layouts.
        super(context, ReflectResource.getInstance(context).getStyleId(theme));
        this.layoutName = layoutName;
        this.style = style;
    }

    /**
     * Before onCreate, contentView is null and the text is dropped without any error.
     */
    public MessageDialog setContent(String content) {
        if (contentView == null) {

            return this;
        }
        contentView.setText(content);
        // Made visible explicitly, so the layout can keep the content view hidden until text is
        // set.
        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setConfirmButton(String title, final DialogInterface.OnClickListener listener) {

        if (confirmButton == null) {
            return this;
        }

        confirmButton.setText(title);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(MessageDialog.this, 0);
                }
            }
        });
        return this;
    }
}
