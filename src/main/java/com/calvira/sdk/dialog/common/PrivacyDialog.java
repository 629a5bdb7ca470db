/*
 * Shows a web page, used for the privacy text, inside a dialog fragment. The URL is passed in the
 * arguments under the key "string". In onCreate, when an activity is available and the screen is
 * in portrait, the fragment switches to a full-screen translucent style. onCreateView inflates the
 * layout by name, reads the URL and calls initViews. initViews sets up the WebView, shows only the
 * confirm button and starts loading. Links load in the same WebView after scrolling the outer
 * scroll view to the top, and SSL errors cancel the load. Confirm closes the dialog, while back
 * steps through the web history. If inflation fails, the error is logged and the dialog is closed.
 */
package com.calvira.sdk.dialog.common;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * ClassName: PrivacyDialog
 * Description: 加载网页的弹窗 用于显示隐私协议
 */
public class PrivacyDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Prefix used in this class's log messages.
     */
    private static final String TAG = "b";
    private WebView webView;
    protected ImageView backButton;
    private String url;
    private View confirmButton;
    private View buttonLayout;
    private ScrollView scrollView;

    public PrivacyDialog() {
        // Required empty public constructor
        this.setCancelable(true);
    }

    /**
     * Storing the URL in the arguments bundle lets it survive the fragment being recreated.
     */
    public static PrivacyDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("string", url);
        PrivacyDialog fragment = new PrivacyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments, url stays null.
        if (args == null) {
            return;
        }
        url = args.getString("string");
    }

    /**
     * Hides the two-button row and shows the single confirm button, so this dialog always presents
     * confirm only.
     */
    private void showConfirmButton() {
        buttonLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        webView = (WebView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "webView");
        backButton = (ImageView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "iv_back");
        confirmButton = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "tv_sure");
        buttonLayout = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "ll_button");
        scrollView = (ScrollView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "scrollView");
        // Overrides the setCancelable(true) from the constructor. Once the view exists, the back
        // key cannot close the dialog.
        this.setCancelable(false);
        // The WebView is configured before loadUrl, so the first page already loads with
        // JavaScript, DOM storage and the custom client in place.
        initWebView();
        showConfirmButton();
        webView.loadUrl(url);
        ((ImageView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(rootView, "iv_logo")).setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(),"lq_icon_logo"));
    }

    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setDomStorageEnabled(true);
        // Colour value 0 is fully transparent, so the dialog background shows through behind the
        // page.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                scrollView.scrollTo(0, 0);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sh, SslError erro) {
                // 证书校验失败时不继续加载
                sh.cancel();
            }
        });
    }


    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These are independent checks on the view id. Confirm closes the dialog.
        if (v.getId() == confirmButton.getId()) {
            dismiss();
        }
        if (v.getId() == backButton.getId()) {
            if (webView != null) {
                // Back navigates within the page history and never closes the dialog.
                webView.goBack();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no activity, no style is set and the default dialog style applies.
        if (ActivityStackManager.getInstance().getActivity() == null) {
            return;
        }
        // A true result is treated as portrait. In landscape, the default dialog style is kept
        // rather than full screen.
        boolean isPortrait = ScreenUtil.getCurrentOrientation(ActivityStackManager.getInstance().getActivity());
        if (isPortrait) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_xj_privacy");
        // Returning null here means initViews never runs, so no later code touches null views.
        if (rootView == null) {
            LogManager.getDefaultLogger().e(TAG + " onCreateView failed: inflate dialog_xj_privacy returned null");
            dismissSafely();
            return null;
        }
        readArguments();
        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * dismissAllowingStateLoss can run after the activity state has been saved. Any exception is
     * still caught and logged rather than thrown.
     */
    private void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            LogManager.getDefaultLogger().e(TAG + " dismissSafely failed: " + e.getMessage());
        }
    }
}
