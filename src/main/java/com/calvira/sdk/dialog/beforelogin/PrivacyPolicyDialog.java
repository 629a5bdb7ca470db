/*
 * Dialog fragment that displays the privacy policy page in an injected WebView and logs show and
 * close events through trackInitEvent. onCreateView inflates the layout, reads the type argument,
 * injects the views and configures the WebView before returning it. The back icon defers to
 * callback when one is set and otherwise closes. The guardianship link stores a URL and a title in
 * static SdkConstants fields and opens ParentCareProjectDialog on top.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvira.sdk.callback.DialogReturnCallback;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;

public class PrivacyPolicyDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The type goes under the "type" key that readArguments reads back.
     */
    public static PrivacyPolicyDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        PrivacyPolicyDialog fragment = new PrivacyPolicyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject("iv_back")
    private ImageView ivBack;
    @Inject("webView")
    private WebView webView;
    @Inject("user_agreement_parent_works")
    private TextView userAgreementParentWorks;
    @Inject("ll_content")
    private LinearLayout llContent;
    @Inject("scrollView")
    private ScrollView scrollView;


    private int type = 0;
    private String tag = getClass().getSimpleName();

    private DialogReturnCallback callback;

    private void closeDialog() {
        dismissWithAnimation();
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE,
         "", "auth_privacy_close" , "");

    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) return;

        // getInt falls back to 0 when the key is absent, which matches the field's initial value.
        type = arguments.getInt("type");

    }

    private void setupWebView() {
        // The URL is read from the shared config at the time the view is created.
        webView.loadUrl(SdkConstants.config.agreementStatusPrivacyPolicyUrl);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultFontSize(20);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(0);
        // SSL errors cancel the load, and link clicks load in the same WebView with the outer
        // scroll view reset to the top.
        webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			/**
			 * 解决跳转时，同一窗口打开新页面
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				scrollView.scrollTo(0, 0);
				view.loadUrl(url);
				return true;
			}
		});
    }

    private void injectViews() {
        ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).inject(rootView, this);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Requires injectViews to have run; unbindListeners releases the same two views.
        ivBack.setOnClickListener(this);
        userAgreementParentWorks.setOnClickListener(this);
    }

    @Override
    public void unbindListeners() {
        super.unbindListeners();
        ivBack.setOnClickListener(null);
        userAgreementParentWorks.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ivBack.getId()) {
            // When a DialogReturnCallback is present it decides what back means, and this dialog
            // neither dismisses nor logs the close event.
            if (callback != null) {
                callback.onBack();
            } else {
                closeDialog();
            }

        } else if (id == userAgreementParentWorks.getId()) {
            // Both statics are written before the dialog is built because ParentCareProjectDialog
            // reads userId in its onCreate to fill its header.
            SdkConstants.userToken = SdkConstants.config.agreementStatusGuardianshipUrl;

            SdkConstants.userId = "家长监护工程";
            // Built with the host activity as context and shown as a separate dialog, so this
            // fragment stays open underneath.
            final ParentCareProjectDialog dialog = new ParentCareProjectDialog(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: injection needs rootView, and setupWebView needs the injected webView and
        // scrollView.
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_privacy_policy");
        readArguments();
        injectViews();
        setupWebView();
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_SHOW,
                "", "auth_privacy_show" , "");

        return rootView;
    }


}
