/*
 * Hosts the web payment page and turns its outcome into calls on the callback stored in
 * PayManager. On creation it reads the request and URL from the intent and fills the request with
 * session, game and device fields. It encrypts the request with DesUtil, caches it in UserCache
 * when it has an order number, and loads the URL with the encrypted body as the rBody query
 * parameter. The page reports back in two ways: JavaScript calls through PayJsBridge, and URLs
 * seen by the WebViewClient, which hands app schemes to other apps and scans URLs for success
 * markers. Success from either path is reported once, guarded by paySuccessHandled under the
 * activity's lock.
 */
package com.calvira.sdk.function.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.activity.ActivityHost;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.activity.JsBridge;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.type.PayType;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.point.PointTracker;
import com.calvira.sdk.function.task.OrderReplenishTask;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.common.AppUtils;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.ConvertUtil;
import com.calvira.sdk.util.common.LogUtil;
import com.calvira.sdk.util.common.TelephoneUtil;
import com.calvira.sdk.util.logfeedback.LogManager;
import com.calvira.sdk.util.security.DesUtil;
import com.calvira.sdk.widget.plugin.XJWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class XJPayActivity extends BaseXJActivity
        implements View.OnClickListener, ActivityHost {

    private static final String TAG = "XJPayActivity";

    @Inject("fl_layout")
    private FrameLayout flLayout;

    @Inject("iv_back")
    private ImageView ivBack;

    @Inject("iv_customer")
    private ImageView ivCustomer;

    @Inject("imageView7")
    private ImageView ivLogo;

    @Inject("ll_pay")
    private LinearLayout llPay;

    @Inject("tv_version")
    private TextView tvVersion;

    @Inject("web_view")
    private XJWebView webView;

    /**
     * 订单请求
     */
    private BuildOrderRequest orderRequest;

    /**
     * Encrypted form of the filled request. fillOrderRequest sets it, then initWebView URL-encodes
     * it in place before adding it to the page URL, so it stays empty if no session user exists.
     */
    private String encodedBody = "";
    private String remark = "";
    private int status = 0;

    /**
     * Page address taken from the "url" intent extra; either the order pay URL or the
     * platform-coin URL.
     */
    private String payUrl = "";

    /**
     * Set after the first success is handled by either the JS bridge or a success URL, so a later
     * signal from the other path, or a reload of a success URL, does not call onSuccess again.
     */
    private boolean paySuccessHandled = false;

    @Override
    protected String getLayoutName() {
        return "activity_xj_pay";
    }

    @Override
    protected void initData() {
        readIntentExtras();
        fillOrderRequest();
        initWebView();
    }

    @Override
    protected void initViews() {
        setupExtras();
        bindClickListeners();
        tvVersion.setText(XJGame.getSDKVersion());
        ivLogo.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(),
                "lq_img_panel_title"));
    }

    private void setupExtras() {

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, orderRequest stays null and payUrl stays empty.
        if (intent == null) return;
        orderRequest = (BuildOrderRequest) intent.getSerializableExtra("request");
        payUrl = intent.getStringExtra("url");
    }

    private void bindClickListeners() {
        ivBack.setOnClickListener(this);
        ivCustomer.setOnClickListener(this);
    }

    private void fillOrderRequest() {
        // Without a session user nothing is filled, encrypted, cached or tracked, and the page
        // loads with an empty rBody.
        if (UserSessionManager.getCurrentUserInfo() == null) return;

        // Starts from the default pay type; the page and the URL handlers overwrite it once the
        // user picks a method.
        orderRequest.setPayType(String.valueOf(PayType.DEFAULT.getPayType()));
        orderRequest.setUserNo(UserSessionManager.getCurrentUserInfo().getUserNo());
        orderRequest.setPid(SdkConstants.appId);
        orderRequest.setGameName(SdkConstants.gameNameParam);
        orderRequest.setCompanyGameId(SdkConstants.gameId);
        orderRequest.setIntroduction(SdkConstants.introduction);
        orderRequest.setLoginName(UserSessionManager.getCurrentUserInfo().getLoginName());
        orderRequest.setLoginId(UserSessionManager.getCurrentUserInfo().getLoginName());
        orderRequest.setMac(SdkConstants.macAddress);
        orderRequest.setIdfa(SdkConstants.idfa);
        orderRequest.setImei(SdkConstants.imei);
        orderRequest.setSystemId(SdkConstants.systemId);
        orderRequest.setVersionCode(TelephoneUtil.getSystemVersion());
        orderRequest.setSdkVersion(XJGame.getSDKVersion());
        orderRequest.setSdkVersionNumber(SdkConstants.sdkCode);
        orderRequest.setApiVersionNumber(SdkConstants.apiVersionNumber);
        orderRequest.setGameId(SdkConstants.gameId);
        orderRequest.setUserCount("1");
        orderRequest.setPlatform("安卓");
        orderRequest.setIsLightsensing(CheckUtil.notHasLightSensorManager(ActivityStackManager.getInstance().getActivity()));
        orderRequest.setIsCall(CheckUtil.checkAbiByProp());
        // The emulator flag travels as a string, "100" when SdkConstants.isSimulator is set and
        // "101" otherwise.
        orderRequest.setIsSimulator(SdkConstants.isSimulator ? "100" : "101");
        orderRequest.setIsMessage(CheckUtil.checkBandInfo());

        // Only when discountStatus is 100 does the request carry the orientation and the panel get
        // resized. With orientation 2 the panel is 0.8 × 0.8 of the screen, e.g. 2400×1080 becomes
        // 1920×864. Otherwise it is 0.9 × 0.7, e.g. 1080×2400 becomes 972×1680.
        if (100 == SdkConstants.config.discountStatus) {
            orderRequest.screenType = SdkConstants.orientation;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llPay.getLayoutParams();
            if (SdkConstants.orientation == 2) {
                lp.width = (int) (AppUtils.getPhoneWidthPixels(this) * 0.8);
                lp.height = (int) (AppUtils.getPhoneHeightPixels(this) * 0.8);
            } else {
                lp.width = (int) (AppUtils.getPhoneWidthPixels(this) * 0.9);
                lp.height = (int) (AppUtils.getPhoneHeightPixels(this) * 0.7);
            }
            llPay.setLayoutParams(lp);
        }

        // Encryption happens after every field is set, so later changes such as a pay type chosen
        // on the page are not part of the body sent to the page.
        encodedBody = DesUtil.encrypt(ConvertUtil.objToString(orderRequest));

        // Only requests with an order number are cached. The success handlers remove them from the
        // cache, so a cached entry remains only for orders not confirmed here.
        if (orderRequest != null && !TextUtils.isEmpty(orderRequest.getCompanyOrderNo())) {
            UserCache.getInstance().addOrderRequest(ActivityStackManager.getInstance().getActivity(), orderRequest);
        }

        PointTracker.Holder.getInstance().trackPay("show", orderRequest);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            handleBack();
        } else if (v.getId() == ivCustomer.getId()) {
            // Customer service is launched from the top activity on the stack, not from this
            // activity.
            ActivityStackManager.getInstance().getActivity()
                    .startActivity(new Intent(ActivityStackManager.getInstance().getActivity(),
                            CustomServiceActivity.class));
        }
    }

    @Override
    public void close() {
        // Hook required by ActivityHost; it closes the payment screen.
        finish();
    }

    /**
     * 设备方向改变时调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onScreenRotated();
        Log.i(TAG, "onConfigurationChanged");
    }

    /**
     * WebView销毁概念
     */
    @Override
    public void onDestroy() {

        LogUtil.debugM(TAG, "onDestroy");
        // The WebView is detached from its parent and stopped before destroy(). Nulling the field
        // afterwards makes the null checks in onPause and onResume skip it.
        if (null != webView) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;

        // Close tracking runs on every destroy, including after success, failure or cancel has
        // already finished the activity.
        PointTracker.Holder.getInstance().trackPay("close", orderRequest);
        EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE,
                "关闭支付弹窗", "onDestroy", "");
        dismissDialogFragments();
        super.onDestroy();
    }

    /**
     * onPause 进入后台模式，onresume 为前台模式
     */
    @Override
    public void onPause() {
        if (null != webView) {
            webView.onPause();
            // Tells the page it went to the background by calling the onAppPageStop JavaScript
            // function after pausing the WebView.
            webView.callJsMethod("onAppPageStop", null, null);
        }
        EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_API,
                "支付主页面onPause", "pay_main_pause", null != orderRequest ? "orderNo=" +
                        orderRequest.getCompanyOrderNo() : "");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
            // Mirrors onPause: the WebView resumes after super.onResume and the page is told
            // through onAppPageStart.
            webView.callJsMethod("onAppPageStart", null, null);
        }
        EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_API,
                "支付主页面onResume", "pay_main_resume", null != orderRequest ? "orderNo=" +
                        orderRequest.getCompanyOrderNo() : "");
    }

    /**
     * 支付
     *
     * @param context      activity参数
     * @param orderRequest 订单请求
     * @param payUrl       payUrl
     */
    public static Intent createIntent(Activity context, BuildOrderRequest orderRequest,
                                      String payUrl) {
        // The extra keys "request" and "url" must match those read in readIntentExtras.
        Intent intent = new Intent(context, XJPayActivity.class);
        intent.putExtra("request", orderRequest);
        intent.putExtra("url", payUrl);
        return intent;
    }

    /**
     * 点击回退按钮触发的动作
     */
    private void handleBack() {
        LogUtil.debugM(TAG, "doBack");

        // OrderReplenishTask is started with the top activity before the cancel is reported and
        // the screen closes.
        new OrderReplenishTask().runTask(ActivityStackManager.getInstance().getActivity());

        onPayCancelled();
        PointTracker.Holder.getInstance().trackPay("click_close", orderRequest);
    }

    /**
     * 用户取消支付
     */
    private void onPayCancelled() {
        // The callback is optional; finishing and result tracking happen even when none was
        // registered.
        if (PayManager.getInstance().getPayCallBack() != null) {
            LogManager.getDefaultLogger().e("回调 cp onCancel");
            PayManager.getInstance().getPayCallBack().onCancel();
            EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK,
                    "用户取消支付回调", "callBackCancelNew", "");
        }
        finish();
        PointTracker.Holder.getInstance().trackPayWithExtra("result", orderRequest,
                "用户取消支付");
    }

    /**
     * 支付成功
     */
    private void onPaySuccess() {
        // Called on the UI thread by notifySuccessOnUi or onPaySuccessFromJs; the caller has
        // already done the once-only check.
        if (PayManager.getInstance().getPayCallBack() != null) {
            LogManager.getDefaultLogger().logCallback("onSuccess");
            PayManager.getInstance().getPayCallBack().onSuccess();
            EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK,
                    "用户支付成功回调", "callBackSuccessNew", "");
        }
        finish();
        PointTracker.Holder.getInstance().trackPayWithExtra("result", orderRequest,
                "用户支付成功");
    }

    /**
     * 支付失败
     */
    private void onPayFailed(XJPayException err) {
        // Unlike cancel and success, the activity is finished before the callback runs, and no
        // PointTracker result is recorded.
        finish();
        if (PayManager.getInstance().getPayCallBack() != null) {
            LogManager.getDefaultLogger().logFailure(err);
            PayManager.getInstance().getPayCallBack().onFailed(err);
            EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK,
                    "回调cp支付失败", "callBackFailNew", "e = " + err);
        }
    }

    /**
     * Runs on the JavaScript bridge thread. Being synchronized with handlePayUrl makes checking
     * and setting paySuccessHandled atomic across both success paths. The callback itself is
     * posted to the UI thread.
     */
    private synchronized void onPaySuccessFromJs() {
        if (paySuccessHandled) return;
        ActivityStackManager.getInstance().getActivity().runOnUiThread(this::onPaySuccess);
        TrackingManager.getInstance().onPayOrderWithContext(orderRequest,
                ActivityStackManager.getInstance().getActivity());
        UserCache.getInstance().removeOrderRequest(ActivityStackManager.getInstance().getActivity(),
                orderRequest);
        paySuccessHandled = true;
    }

    // ==== WebView 相关 ====

    private void initWebView() {
        webView.setBackgroundColor(0);
        webView.setWebViewClient(webViewClient);
        // The page reaches PayJsBridge through the JavaScript global named "calviraSdk".
        webView.addJavascriptInterface(new PayJsBridge(this), "calviraSdk");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // Each load skips the HTTP cache, so the payment page is fetched fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        // Accepts third-party cookies for this WebView, which the payment page may need for
        // cross-site steps.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        try {
            // URL-encodes the encrypted body so characters such as '+', '/' and '=' survive in the
            // query string; if encoding throws, the raw body is sent.
            encodedBody = URLEncoder.encode(encodedBody, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String params = "?rBody=" + encodedBody;
        Base64.encode(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The final address is payUrl followed by "?rBody=" and the encoded body.
        webView.loadUrl(payUrl + params);

        EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_SHOW,
                "显示支付页面", "show_pay_activity",
                "orderNo = " + orderRequest.getCompanyOrderNo());
    }

    /**
     * js回调接口
     */
    class PayJsBridge extends JsBridge {

        /**
         * Exposes the JavaScript entry points; the host passed to JsBridge is this activity.
         */
        public PayJsBridge(ActivityHost host) {
            super(host);
        }

        /**
         * 支付取消
         */
        @JavascriptInterface
        public void onPayCancel() {
            LogManager.getDefaultLogger().log("js 调用了方法：onPayCancel");
            // JavaScript interface calls arrive off the UI thread, so cancel handling, which calls
            // finish(), is posted to it.
            XJPayActivity.this.runOnUiThread(() -> onPayCancelled());
        }

        /**
         * 支付失败
         */
        @JavascriptInterface
        public void onPayFail(int what, String msg) {
            LogManager.getDefaultLogger().log("js 调用了方法：onPayFail  msg:" + msg);
            // The page's code and message become the XJPayException passed to the caller's
            // onFailed.
            XJPayActivity.this.runOnUiThread(() -> onPayFailed(new XJPayException(what, msg)));
        }

        /**
         * 开始支付
         */
        @JavascriptInterface
        public void onPayStart(int type) {
            LogManager.getDefaultLogger().log("js 调用了方法：onPayStart 类型：" + type);
            // Only records the pay-method click; the type value is logged but not stored in the
            // request.
            trackPayClick();
        }

        /**
         * 支付成功
         */
        @JavascriptInterface
        public void onPaySuc(String payType) {
            LogManager.getDefaultLogger().log("js 调用了方法：onPaySuc 类型：" + payType);
            // The pay type reported by the page is stored before success handling, so later
            // tracking and cache removal use it.
            orderRequest.setPayType(payType);
            onPaySuccessFromJs();
        }
    }

    /**
     * Routes app-scheme links out of the WebView and checks page navigations for success markers.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of continuing.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,    WebResourceRequest request) {
            // Runs on a WebView background thread for every resource request; the response itself
            // is never changed.
            LogManager.getLogger(false).d("view = " + view + ", request = " + request.getMethod() + request.getUrl());

            // Only POST requests with a non-empty URL are checked for success markers, covering
            // success pages reached by form submission.
            if (request.getMethod().equalsIgnoreCase("post")
                    && null != request.getUrl()
                    && !TextUtils.isEmpty(request.getUrl().toString())) {
                handlePayUrl(request.getUrl().toString());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogManager.getLogger(false).d(TAG, "WebViewClient ==> " + url);

            try {
                // 首先判断微信
                if (url.startsWith("weixin://")) {
                    orderRequest.setPayType(String.valueOf(PayType.WX.getPayType()));
                    trackPayClick();
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // 如果安装了微信
                    if (intent.resolveActivity(ActivityStackManager.getInstance().getActivity().getPackageManager()) != null) {
                        LogUtil.debugM("isWinPay = true;");
                        ActivityStackManager.getInstance().getActivity().startActivity(intent);
                        return true;
                    }

                    // 没有安装微信 ==> 给出提示
                    ActivityStackManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("请先安装微信", ActivityStackManager.getInstance().getActivity());
                        }
                    });
                    return true;

                } else if (url.startsWith("alipays://")) {
                    // 首先判断支付宝
                    orderRequest.setPayType(String.valueOf(PayType.ALIPAY.getPayType()));
                    trackPayClick();
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // 如果安装了支付宝
                    if (intent.resolveActivity(ActivityStackManager.getInstance().getActivity().getPackageManager()) != null) {
                        ActivityStackManager.getInstance().getActivity().startActivity(intent);
                        return true;
                    }

                    // 没有安装支付宝 ==> 给出提示
                    ActivityStackManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("请先安装支付宝", ActivityStackManager.getInstance().getActivity());
                        }
                    });
                    return true;

                } else if (url.startsWith("android-app://")) {
                    // Parses the app-link URL into an Intent. Clearing the component and selector
                    // and adding the BROWSABLE category leaves only browsable activities able to
                    // receive it.
                    Intent intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    ActivityStackManager.getInstance().getActivity().startActivity(intent);
                    return true;

                } else if (url.startsWith("intent://")) {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    ActivityStackManager.getInstance().getActivity().startActivity(intent);
                    return true;

                } else if (!url.startsWith("http://") && !url.startsWith("https://")
                        && !url.contains("about:blank")) {
                    // Any other non-HTTP scheme, except one containing about:blank, is handed to
                    // the system with ACTION_VIEW.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    ActivityStackManager.getInstance().getActivity().startActivity(intent);
                    return true;

                } else {
                    // HTTP(S) URLs containing "paypal" or "mycard" set and track the matching pay
                    // type before the success check.
                    if (url.contains("paypal")) {
                        orderRequest.setPayType(String.valueOf(PayType.PP.getPayType()));
                        trackPayClick();
                    } else if (url.contains("mycard")) {
                        orderRequest.setPayType(String.valueOf(PayType.MY_CARD.getPayType()));
                        trackPayClick();
                    }
                    // 判断是否为支付成功的链接
                    handlePayUrl(url);

                    // A payError page returns false so the WebView loads the error page itself;
                    // other HTTP(S) URLs fall through to the default behaviour.
                    if (url.contains("payError")) {
                        LogUtil.debug(TAG, "url contains payError");
                        return false;
                    }
                }
            } catch (ActivityNotFoundException e) {
                // A link with no app to handle it is swallowed and the WebView stays on its
                // current page; any other exception returns false so the WebView loads the URL
                // itself.
                LogManager.getLogger(false).d(TAG, "no activity for url: " + url);
                return true;
            } catch (Exception e) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * "paySuccess" and "newPaySuccess" are matched case-sensitively, while "successpay" and
     * "successmycard" are matched on the lowercased URL. For example, a path containing
     * "SuccessPay" matches, but one containing "PAYSUCCESS" does not.
     */
    private synchronized void handlePayUrl(String url) {
        LogManager.getLogger(false).d("paySuccessUrl url =" + url);
        if (url.contains("paySuccess") || url.contains("newPaySuccess")
                || url.toLowerCase().contains("successpay")
                || url.toLowerCase().contains("successmycard")) {
            if (paySuccessHandled) return;
            // Only the callback goes to the UI thread; tracking, cache removal and setting the
            // flag happen on the calling thread while the lock is held.
            notifySuccessOnUi();
            TrackingManager.getInstance().onPayOrderWithContext(orderRequest, ActivityStackManager.getInstance().getActivity());
            UserCache.getInstance().removeOrderRequest(ActivityStackManager.getInstance().getActivity(), orderRequest);
            paySuccessHandled = true;
        }
    }

    private void trackPayClick() {
        // Updates the cached request's pay type and records order start; called whenever the page
        // or a link reveals the chosen method.
        UserCache.getInstance().updatePayType(this, orderRequest);
        TrackingManager.getInstance().onOrderInit(this, orderRequest);
        if (null != orderRequest) {
            EventPoint.Holder.getInstance().trackPayEvent(EventPoint.ActionType.ACTION_TYPE_API,
                    "h5支付类型", "onClickPay", "payType = " + orderRequest.getPayType());
        }
    }

    private void onScreenRotated() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void notifySuccessOnUi() {
        LogUtil.debugM(TAG, "callBackSuccessByUrl");
        // Posts onPaySuccess through the top activity on the stack rather than through this
        // activity directly.
        ActivityStackManager.getInstance().getActivity().runOnUiThread(this::onPaySuccess);
    }
}
