/*
 * Shows the privacy policy page in a WebView inside a dialog fragment and acts on the user's
 * accept or refuse choice. onCreate takes the page URL from SdkConstants.config and may pick a
 * fullscreen translucent style; onCreateView builds the layout by name through ReflectResource,
 * and initViews looks up the widgets, configures the WebView and shows the button row. Refusing
 * stores isFirst=true and exits the app. Accepting stores isFirst=false and the licensing day,
 * then either enables and persists the login and report flags at once or opens
 * RequestPermissionsActivity with request code 10001 and finishes the flow in onActivityResult.
 * Both accept paths report "100" through callBack when it is set.
 */
package com.calvira.sdk.function.agreen;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.dialog.common.PrivacyDialog;
import com.calvira.sdk.function.AppExitHelper;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.db.ChannelPreferences;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 隐私政策弹窗类
 * 负责加载隐私政策页面并处理用户同意/拒绝操作
 */
public class PrivacyPolicyDialog extends BaseDialogFragment implements View.OnClickListener {
    private WebView webView;
    private TextView refuseView;
    private TextView agreeView;
    private static final String TAG = "a";
    private ChannelPreferences dbHelper;
    protected ImageView backButton;
    private View sureView;
    private View buttonGroup;
    /**
     * Stays empty unless onCreate finds a non-null licensingAgreementStatusUrl in the config;
     * shouldOverrideUrlLoading also compares against it to tell the policy page from other links.
     */
    private String url = "";
    private ScrollView scrollView;

    /**
     * The dialog starts cancelable, but initViews calls setCancelable(false) once the view exists,
     * so back presses and outside touches stop dismissing it.
     */
    public PrivacyPolicyDialog() {
        setCancelable(true);
    }

    /**
     * Used when the layout cannot be built. dismissAllowingStateLoss avoids the state-loss
     * exception that dismiss throws after state is saved, and any other exception is only logged.
     */
    private void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            LogManager.getDefaultLogger().e(TAG + " dismissSafely failed: " + e.getMessage());
        }
    }

    public static PrivacyPolicyDialog newInstance() {
        return new PrivacyPolicyDialog();
    }

    /**
     * Every view used here is assigned in initViews, so this must run after onCreateView has built
     * the layout.
     */
    @Override
    public void bindListeners() {
        refuseView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    /**
     * Shows the accept and refuse row and hides the single confirm view; initViews calls it so the
     * dialog opens in that state.
     */
    private void showButtons() {
        buttonGroup.setVisibility(View.VISIBLE);
        sureView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 10001 matches the request code passed to startActivityForResult in onClick. resultCode
        // is not checked, so a back press in RequestPermissionsActivity finishes the flow the same
        // way as its buttons.
        if (requestCode == 10001) {
            // 处理RequestPermissionsActivity返回的结果
            dismiss();
            if (callBack != null) {
                callBack.onActionResult("100", ""); // 权限请求完成后，触发回调通知
            }

            
            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, 
                "关闭隐私政策弹窗", "onActivityResult", "");
        }
    }

    @Override
    public void onClick(View p) {
        int id = p.getId();
        // These are else-if branches; the back-button check further down is a separate if and is
        // tested on every click.
        if (id == refuseView.getId()) {
            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, 
                "拒绝退出", "tvRefuse", "");

            // On refuse, isFirst is stored as true before AppExitHelper closes the app.
            dbHelper.putBoolean("isFirst", true);
            AppExitHelper.exitApp(getActivity());
        } else if (id == agreeView.getId()) {
            dbHelper.putBoolean("isFirst", false);
            dbHelper.putString("licensingAgreementStatusDay", SdkConstants.getLicensingDay());
            
            // With status "100" the permission page is skipped: both flags are set true and
            // persisted under the same keys RequestPermissionsActivity.saveAgreementState writes.
            if ("100".equals(SdkConstants.config.storagePermissionArraignStatus)) {
                SdkConstants.loginEnabled = true;
                SdkConstants.reportEnabled = true;
                dbHelper.putBoolean("isSendDeviceInfo", SdkConstants.loginEnabled);
                dbHelper.putBoolean("isStorageInfo", SdkConstants.reportEnabled);

                // Dismissal and the close event sit inside this check, so with no callBack the
                // dialog stays open after a tap on agree.
                if (callBack != null) {
                    callBack.onActionResult("100", null);
                    dismiss();
                    EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, 
                        "关闭隐私政策弹窗", "tvAgree", "");
                }
            } else {
                // 启动RequestPermissionsActivity
                Intent xjPermissionsRequestFragment = RequestPermissionsActivity.createIntent(getActivity());
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult and not only to the host activity.
                startActivityForResult(xjPermissionsRequestFragment, 10001);
            }
        } else if (id == sureView.getId()) {
            // Goes back one history entry and then reloads that page.
            webView.goBack();
            webView.reload();

            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLICK,
                "点击确定按键", "viewSure", "");
        }
        
        // 处理返回按钮点击
        if (p.getId() == backButton.getId()) {
            // The null check guards the case where initViews never ran because the layout was
            // missing.
            if (webView != null) {
                webView.goBack();
            }
            EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_CLICK,
                "点击返回按钮", "ivBack", "");
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        if (SdkConstants.config != null) {
            String licensingAgreementStatusUrl =  SdkConstants.config.licensingAgreementStatusUrl;
            // A null URL in the config keeps the default "", which setupWebView then loads.
            if (licensingAgreementStatusUrl != null) {
                this.url = licensingAgreementStatusUrl;
            }
        }
        
        // With no current activity the default style is kept; otherwise, when
        // ScreenUtil.getCurrentOrientation returns true, the fullscreen translucent theme is used.
        if (ActivityStackManager.getInstance().getActivity() != null) {
            if (ScreenUtil.getCurrentOrientation(ActivityStackManager.getInstance().getActivity())) {
                setStyle(0,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            }
        } else {
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle b) {
        // The layout is loaded by resource name against the current activity instead of through
        // the supplied inflater.
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
            .getLayoutView("dialog_xj_privacy");
        if (rootView == null) {
            LogManager.getDefaultLogger().e(TAG + " onCreateView failed: inflate dialog_xj_privacy returned null");
            dismissSafely();
            return null;
        }
                              
        // dbHelper must be set here because every branch of onClick writes to it.
        dbHelper = ChannelPreferences.getInstance(ActivityStackManager.getInstance().getActivity());
        initViews();


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        webView = (WebView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
            .getWidgetView(rootView, "webView");
        refuseView = (TextView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
            .getWidgetView(rootView, "first_agreement_no");
        agreeView = (TextView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
            .getWidgetView(rootView, "first_agreement_yes");
        backButton = (ImageView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
            .getWidgetView(rootView, "iv_back");
        buttonGroup = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
            .getWidgetView(rootView, "ll_button");
        sureView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
            .getWidgetView(rootView, "tv_sure");
        scrollView = (ScrollView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
            .getWidgetView(rootView, "scrollView");
                               
        // The logo view is used without a null check, so the layout must contain iv_logo.
        ImageView logoView = (ImageView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
            .getWidgetView(rootView, "iv_logo");
        logoView.setImageDrawable(PlatformResourceHelper.getInstance()
            .getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
               
        setCancelable(false);
        setupWebView();
        showButtons();
        
        EventPoint.Holder.getInstance().trackInitEvent(EventPoint.ActionType.ACTION_TYPE_SHOW,
            "显示启动游戏的隐私政策弹窗", "initView", "");
    }

    /**
     * 配置WebView参数和事件处理
     * 设置页面加载行为和响应式布局参数
     */
    private void setupWebView() {
        // 校验url是否为空
        url = url == null ? "" : url;
        
        // 配置WebView
        final WebSettings webSettings = webView.getSettings();
        // JavaScript is on and wide viewport plus overview mode make the page fit the WebView
        // width.
        webSettings.setJavaScriptEnabled(true); // 启用JavaScript
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 设置字体大小
        webSettings.setDefaultFontSize(20);
        webSettings.setSupportZoom(true); // 缩放
        // 其他细节操作
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭 webview 中缓存
        // 0 is a fully transparent color, so the dialog background shows through the page.
        webView.setBackgroundColor(0); // 设置背景色
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops any load that hits a certificate error instead of
                // continuing.
                handler.cancel();
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A link to the policy URL itself scrolls the outer ScrollView to the top and
                // loads it here. Any other URL opens in a separate PrivacyDialog, and returning
                // true keeps this WebView on its current page.
                if (url.equals(PrivacyPolicyDialog.this.url)) {
                    scrollView.scrollTo(0, 0);
                    webView.loadUrl(url);
                    return false;
                }
                
                PrivacyDialog.newInstance(url).showDialog(getFragmentManager());
                return true;
            }
        });
        // Loads the URL as it stands; if the config supplied none, this is the "" default.
        webView.loadUrl(url);
    }
}
