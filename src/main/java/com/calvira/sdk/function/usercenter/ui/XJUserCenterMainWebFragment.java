/*
 * Shows the user-center web page in a WebView and lets the page's script call back into the SDK.
 * initData takes the host activity from the activity stack, sets up keyboard handling and calls
 * initWebView, which installs the URL-routing client, the "launcher" script bridge and a chrome
 * client for file picking. onStart then posts the user's encrypted request to the configured page,
 * unless a file request is pending. The two ValueCallback fields carry a pending file request from
 * onShowFileChooser through openFileChooser to onActivityResult, which hands the chosen URIs back
 * and clears them. The bridge methods, keyboard helpers and toast all use the shared activity
 * field that initData sets.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.afterlogin.ValidPhoneUserCenterActivity;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.PageNavigator;
import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.channel.CoreChannelCoordinator;
import com.calvira.sdk.function.http.request.UserCenterWebRequest;
import com.calvira.sdk.function.navigation.UiRouter;
import com.calvira.sdk.function.usercenter.control.ActCodePresenter;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.http.base.CommonParams;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.AndroidBug5497Workaround;
import com.calvira.sdk.util.common.ConvertUtil;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.SoftHideKeyBoardUtil;
import com.calvira.sdk.util.common.TelephoneUtil;
import com.calvira.sdk.util.logfeedback.LogManager;
import com.calvira.sdk.util.security.DesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class XJUserCenterMainWebFragment extends BaseMvpFragment<ActCodePresenter.ActCodeView, ActCodePresenter> implements View.OnClickListener{


    @Inject("tool_bar")
    private XjToolbarView mToolBar;

    @Inject("webview")
    private WebView mWebView;
    @Inject("fl_content")
    FrameLayout flContent;

    /**
     * Refreshed from the session on each loadWebPage call; if it is null there, nothing is posted.
     */
    private UserInfo userInfo;

    /**
     * Holds the DES-encrypted, URL-encoded request from the latest loadWebPage call; it starts
     * empty.
     */
    private String encodedParams = "";
    private Handler handler = new Handler();

    /**
     * Taken from the activity stack, not from the fragment's own host, and null until initData
     * runs; every bridge method depends on it.
     */
    private Activity activity;

    /**
     * Pending single-URI and multi-URI file callbacks. Each is answered once and then set to null.
     * While either is non-null, onStart skips the reload.
     */
    private ValueCallback uriCallback;
    private ValueCallback urisCallback;

    /**
     * Bridge methods run on a WebView background thread, so the toast and moveTaskToBack are
     * posted to the UI thread; the whole task goes to the back rather than being finished.
     */
    private void showLoginErrorAndExit() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil.showToast("登录信息异常，请关闭页面再重试！", activity);
                activity.moveTaskToBack(true);
            }
        });
    }



    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时拒绝加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If no installed app handles the chat link, startActivity throws, the message is only
            // printed to stderr, and the page stays where it was.
            if (url.startsWith("mqqwpa://im/chat")){
                try{
                    Intent intent=new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }catch(Exception e){
                    System.err.println("无法找到QQActivity");
                }
                return true;
            } else if (url.startsWith("http://")
                    || url.startsWith("https://") || url.contains("about:blank")) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                try{
                    Intent intent=new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }catch(Exception e){
                    System.err.println("无法找到QQActivity");
                }
                return true;
            }

        }

    };

    /**
     * Must run before any load, because it installs the client that routes URLs and the object the
     * page script reaches as launcher.
     */
    private void initWebView() {
        // Colour 0 is fully transparent, so the fragment's layout shows through until the page
        // paints.
        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(webViewClient);
        mWebView.addJavascriptInterface(new LauncherJsBridge(), "launcher");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        // Skips the HTTP cache, so each load fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        //允许js弹出多个窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//支持内容重新布局
        //设置是否支持缩放
        webSettings.setSupportZoom(false);
        //是否显示缩放按钮
        webSettings.setDisplayZoomControls(false);

        // Together these make the page honour its viewport width and scale to fit the WebView.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        /**
         * 开启硬件加速功能
         */
        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all mixed content.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // A configured customer-service URL is loaded right away only if it contains no '?'; a URL
        // with a query string is ignored here.
        if (!(TextUtils.isEmpty(SdkConstants.config.customServiceStatusQQUrl))){
            if (SdkConstants.config.customServiceStatusQQUrl.indexOf("?")==-1){
                // 跳转qq客服
                mWebView.loadUrl(SdkConstants.config.customServiceStatusQQUrl);
            }

        }

        // Stores only the multi-file callback. Returning true tells the WebView the request is
        // taken and will be answered later from onActivityResult.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
                urisCallback = valueCallback;
                XJUserCenterMainWebFragment.this.openFileChooser();
                return  true;
            }
        });

    }




    /**
     * The null checks let this run from onConfigurationChanged even if the toolbar was never
     * bound.
     */
    private void updateToolBarVisibility() {
        //当横屏的时候，需要隐藏标题栏
        if(ScreenUtil.getCurrentOrientation(activity)) {
            if (null != mToolBar) {
                mToolBar.setVisibility(View.GONE);
            }
        } else {
            if (null != mToolBar) {
                mToolBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getLayoutName() {
        return "dialog_user_center_main_web";
    }

    @Override
    protected ActCodePresenter createPresenter() {
        return null;
    }

    @Override
    protected ActCodePresenter.ActCodeView createView() {
        return null;
    }

    @Override
    protected void initView() {
        mToolBar.setChangeStyle(false);
        mToolBar.setTitle("用户中心");
    }

    @Override
    protected void initData() {
        // Whatever activity is on top of the stack at this moment becomes the target for bridge
        // calls, keyboard modes and toasts.
        activity = ActivityStackManager.getInstance().getActivity();

        updateToolBarVisibility();
        AndroidBug5497Workaround.assistActivity(activity);

        // Switches the window's soft-input mode with focus. While the WebView has focus, the
        // keyboard is shown and the window resizes for it. Once focus leaves, resizing stops so
        // the layout no longer moves.
        mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }else {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
            }
        });

        initWebView();
    }


    /**
     * Builds the user-center request and posts it. Common device and account fields come first,
     * then the certification status, the bound-mobile flag ("1" or "0") and the oversea IP status
     * when set. The request is serialized, DES-encrypted and URL-encoded, wrapped as
     * "?rBody=<value>", and Base64-encoded with NO_WRAP to form the POST body.
     */
    public void loadWebPage() {
        UserCenterWebRequest request = new UserCenterWebRequest();
        fillRequestParams(request, activity);
        userInfo = UserSessionManager.getCurrentUserInfo();
        // With no logged-in user nothing is posted, and the WebView keeps whatever it last showed.
        if (userInfo == null) {
            return;
        }

        request.setIsCertification(userInfo.getIsCertification());
        request.setIsBindMobileNo(userInfo.hasBindMobileNo() ? "1" : "0");
        if(!TextUtils.isEmpty(SdkConstants.config.overseaIpStatus)){
            request.setOverseaIpStatus(SdkConstants.config.overseaIpStatus);
        }
        encodedParams = DesUtil.encrypt(ConvertUtil.objToString(request));
        // UTF-8 is always supported, so in practice the catch only logs; encodedParams would
        // otherwise keep the raw ciphertext.
        try {
            encodedParams = URLEncoder.encode(encodedParams,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Example: an encoded value "AbC%2B" gives the bytes of "?rBody=AbC%2B", which NO_WRAP
        // turns into one Base64 line with no line breaks.
        byte[] body = ("?rBody=" + encodedParams).getBytes(StandardCharsets.UTF_8);
        byte[] encodedBody = Base64.encode(body, Base64.NO_WRAP);
        mWebView.postUrl(SdkConstants.config.btSuspendedBallStatusUrl, encodedBody);
    }
    /**
     * Opens a chooser for any openable file type. Request code 10000 must match the checks in
     * onActivityResult and handleFileChooserResult, or the pending callback is never answered.
     */
    public void openFileChooser(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * For code 10000 the multi-URI callback wins and gets the parsed array; the single-URI
     * callback gets intent.getData() on RESULT_OK, otherwise null. For any other code a pending
     * callback is answered with null, so the page is not left waiting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri result = null;
        if(requestCode == 10000) {
            // With nothing pending, the result belongs to another flow, so the method returns
            // before reading the intent.
            if (uriCallback == null && urisCallback == null) {
                return;
            }
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            if (urisCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            }else if (uriCallback != null) {
                uriCallback.onReceiveValue(result);
                uriCallback = null;
            }
        }else {
            if (uriCallback != null) {
                uriCallback.onReceiveValue(null);
                uriCallback = null;
            }else if (urisCallback != null) {
                urisCallback.onReceiveValue(null);
                urisCallback = null;
            }
        }



    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Recomputes toolbar visibility before the base class handles the change, so rotating to
     * landscape hides the toolbar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateToolBarVisibility();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reposts the page on every start, so account changes made on other screens appear. The reload
     * is skipped while a file request is pending, since returning from the chooser also triggers
     * onStart and a reload would drop the page that is waiting for the file.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogManager.getDefaultLogger().d("XJUserCenterMainWebFragment", "XJUserCenterMainWebFragment.onStart");
        mToolBar.updateUnbindPhoneTip();
        if (uriCallback == null && urisCallback == null) {
            loadWebPage();
        }
        SoftHideKeyBoardUtil.closeKeyboard(activity);
    }

    /**
     * With RESULT_OK (-1) and an intent, each ClipData item fills one slot, and then a non-null
     * data string replaces the array with one parsed URI. Example: three clip items and no data
     * string give three URIs. Cancelling, or getting no intent, delivers null. The callback is
     * cleared afterwards.
     */
    private void handleFileChooserResult(int requestCode,  int resultCode, Intent intent) {
        if (requestCode == 10000 && urisCallback != null) {
            Uri[] results = null;
            if (resultCode == -1 && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for(int i = 0;i < clipData.getItemCount();i++){
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            urisCallback.onReceiveValue(results);
            urisCallback = null;
        }
    }

    /**
     * The page calls these as launcher.<method>(). They arrive on a WebView background thread, so
     * UI-bound work such as logout is posted to the activity's UI thread.
     */
    public class LauncherJsBridge {
        @JavascriptInterface
        public void callRealNameAuthBt() {
            LogManager.getDefaultLogger().d("callRealNameAuthBt");
            UiRouter.navigate(activity, 2);
        }

        @JavascriptInterface
        public void callChangePwdBt() {
            LogManager.getDefaultLogger().d("callChangePwdBt");
            Intent intent = ValidPhoneUserCenterActivity.newIntent(activity);
            activity.startActivity(intent);
            PageNavigator.finishAll();
        }

        @JavascriptInterface
        public void callChangePhoneBt() {
            LogManager.getDefaultLogger().d("callChangePhoneBt");
            // 修改手机
            UiRouter.navigate(activity, 1);
        }

        @JavascriptInterface
        public void callCustomerServiceBt() {
            LogManager.getDefaultLogger().d("callCustomerServiceBt");
            PageNavigator.startActivity(activity, 15);
        }

        @JavascriptInterface
        public void callLoginOutBt() {
            LogManager.getDefaultLogger().d("callLoginOutBt");
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    CoreChannelCoordinator.getInstance().logout();
                }
            });
        }

        @JavascriptInterface
        public void callAndroidAccountLogin() {
            LogManager.getDefaultLogger().d("callAndroidAccountLogin");
            showLoginErrorAndExit();
        }
    }


    /**
     * Copies SDK-wide identifiers into any CommonParams: app and union ids, versions, a platform
     * label and OAID, then the login name, user number and token when a user is logged in. The
     * simulator flag maps true to "100" and false to "101".
     */
    public void fillRequestParams(CommonParams commonParams, Context context) {
        LogManager.getDefaultLogger().log("getOaid ==> Param:" + SdkConstants.oaid);
        commonParams.setPid(SdkConstants.appId);
        commonParams.setSvnVersion(SdkConstants.getSdkVersionCode(context));
        commonParams.setIntroduction(SdkConstants.introduction);
        commonParams.setPlatform("安卓");
        commonParams.setVersionCode(TelephoneUtil.getSystemVersion());
        commonParams.setSdkVersion(XJGame.getSDKVersion());
        commonParams.setSdkVersionNumber(SdkConstants.sdkCode);
        commonParams.setApiVersionNumber(SdkConstants.apiVersionNumber);

        commonParams.setSystemId(SdkConstants.systemId);
        commonParams.setUnionPid(SdkConstants.unionPid);
        commonParams.setGameVersionCode(SdkConstants.gameVersionCode);
        commonParams.setOaid(SdkConstants.oaid);

        UserInfo currentUserInfo = UserSessionManager.getCurrentUserInfo();
        if (null != currentUserInfo) {
            commonParams.setLoginName(currentUserInfo.getLoginName());
            commonParams.setUserNo(currentUserInfo.getUserNo());
            commonParams.setToken(currentUserInfo.getToken());
        }
        commonParams.setIsSimulator(SdkConstants.isSimulator ? "100" : "101");
        // When device info must not be sent, this returns before IDFA, IMEI, MAC and device model
        // are set.
        if (SdkConstants.isNotSendDeviceInfo()) {
            return;
        }
        commonParams.setIdfa(SdkConstants.idfa);
        commonParams.setImei(SdkConstants.imei);
        commonParams.setMac(SdkConstants.macAddress);
        commonParams.setDevicemodel(TelephoneUtil.getDeviceModel());
    }
}
