/*
 * Shows a modal message dialog whose HTML-formatted text and button label come from fragment
 * arguments, and it swallows the back key so the user has to press the confirm button. newInstance
 * stores both strings as arguments. onCreateView loads the layout by name, reads the strings back
 * and then injects and fills the views, and bindListeners sends confirm clicks to the caller's
 * ConfirmCallback. The caller must set that callback with setCallback, or clicks do nothing.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;

public class AccountTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    @Inject("tv_message")
    private TextView tvMessage;
    private String message;
    private String buttonText;
    @Inject("btn_confirm")
    private Button btnConfirm;
    @Inject("imageView6")
    private ImageView tvLogo;
    private ConfirmCallback callback;

    /**
     * The keys "message" and "btn_text" must match the ones loadArguments reads. Keeping the
     * strings in the argument Bundle lets a recreated fragment read them back.
     */
    public static AccountTipsDialog newInstance(String message, String buttonText) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("btn_text", buttonText);
        AccountTipsDialog fragment = new AccountTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadArguments() {
        Bundle extras = this.getArguments();
        // If the fragment has no arguments, both strings stay null.
        if (extras == null) return;
        message = extras.getString("message");
        buttonText = extras.getString("btn_text");
    }

    private void initViews() {
        // Injection fills each @Inject field by resource name from rootView, so it must run after
        // rootView is assigned and before any field below is used.
        ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).inject(rootView, this);
        tvMessage.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        btnConfirm.setText(buttonText);
        tvLogo.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        btnConfirm.setOnClickListener(this);
        if (this.getDialog() != null) {
            // 屏蔽返回键
            this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes every back-key event, both press and release. Any
                    // other key returns false and keeps its default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void unbindListeners() {
        super.unbindListeners();
        if (this.btnConfirm != null) {
            this.btnConfirm.setOnClickListener(null);
        }
        if (this.getDialog() != null) {
            this.getDialog().setOnKeyListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // With no callback set, the click is ignored and this class does not dismiss the dialog
        // itself.
        if (callback == null) return;
        if (v.getId() == btnConfirm.getId()) {
            callback.onConfirm();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through the current activity, not built with the
        // inflater. loadArguments must come before initViews because the views are filled from the
        // strings it loads.
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_account_tips");
        loadArguments();
        initViews();
        return rootView;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
