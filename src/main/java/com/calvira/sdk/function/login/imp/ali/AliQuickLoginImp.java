/*
 * Runs one-tap phone-number login through the gateway auth SDK's PhoneNumberAuthHelper and shows
 * its dialog-style authorization page with custom views. setCallback must run first: it gets the
 * helper, wires one TokenResultListener and builds the page through configureAuthPage. Then signIn
 * asks for a token. The SDK reports page display, token success and failures back into
 * handleTokenResult and handleTokenFailure, which forward to the AliLoginCallback. The quitting,
 * privacyChecked, retryCount and pendingOtherType fields are shared by the SDK listeners, the
 * custom-view click handlers and closeLoginPage, so that the page is quit at most once per showing
 * and third-party logins can be held behind a privacy agreement screen.
 */
package com.calvira.sdk.function.login.imp.ali;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.calvira.sdk.R;
import com.calvira.sdk.base.login.XJThirdPartLoginCallback;
import com.calvira.sdk.base.login.XJUserInfo;
import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.calvira.sdk.function.login.view.OtherLoginType;
import com.calvira.sdk.function.login.view.OtherLoginView;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.AppUtils;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the login lifecycle methods from IThirdLogin, but only signIn, onDestroy and
 * isEnableStart do anything. Real setup happens in setCallback, not init.
 */
public class AliQuickLoginImp implements AliQuickLogin {

    /**
     * Log tag taken from the runtime class's simple name, so a subclass logs under its own name.
     */
    public String tag = this.getClass().getSimpleName();

    private Context context;
    /**
     * Raw map whose agreement URL and secret entries are cast to String when read. A non-String
     * value there would throw ClassCastException.
     */
    private Map config;
    private AliLoginCallback callback;
    private PhoneNumberAuthHelper authHelper;
    /**
     * Third-party login type chosen while the privacy box was unchecked. It is held until the
     * agreement screen started with request code 1000002 returns RESULT_OK.
     */
    private OtherLoginType pendingOtherType;
    private Activity activity;
    private int orientation;
    private int screenWidthDp;
    private int screenHeightDp;
    private XJUserInfo currentUserInfo;
    /**
     * Set when a quit of the auth page starts, so later close requests do nothing. It is cleared
     * in signIn and when the SDK reports the page was shown.
     */
    private boolean quitting;
    /**
     * Mirrors the auth page's privacy checkbox, updated only from the checkbox-change click event.
     * It decides whether the three third-party login types need the extra agreement screen.
     */
    private boolean privacyChecked = false;
    private String agreementUrl;
    private String privacyPolicyUrl;

    /**
     * Timeout retries already used in the current sign-in. The check in handleTokenFailure allows
     * at most one.
     */
    private int retryCount = 0;

    /**
     * config must not be null, because both URL lookups call config.get directly. setCallback
     * reads the same two keys again.
     */
    public AliQuickLoginImp(Context context, Map config) {
        LogManager.getDefaultLogger().d(tag, "AliQuickLoginImp :");
        this.context = context;
        this.config = config;
        this.agreementUrl = (String) config.get("agreementStatusUrl");
        this.privacyPolicyUrl = (String) config.get("agreementStatusPrivacyPolicyUrl");
    }

    /**
     * Does nothing; the helper and the listeners are set up in setCallback instead.
     */
    @Override
    public void init(XJThirdPartLoginCallback callback) {

    }


    /**
     * Only drops the activity reference; the helper and the callback are kept.
     */
    @Override
    public void onDestroy() {
        activity = null;
    }

    @Override
    public boolean isEnableStart() {
        return false;
    }


    /**
     * Returns false without doing anything if setCallback has not produced a helper. Otherwise it
     * starts the token request and returns true at once; results arrive later through the
     * TokenResultListener.
     */
    @Override
    public boolean signIn(Activity activity) {
        LogManager.getDefaultLogger().d(tag, "signIn ali :mActivity = " + activity);

        if (authHelper == null) {
            return false;
        }

        this.activity = activity;
        quitting = false;
        // Registers a freshly inflated "other number" view for this showing of the page.
        addSwitchOtherConfig();
        // Retries in handleTokenFailure reuse the activity stored just above and the same 5000
        // timeout argument.
        authHelper.getLoginToken(activity, 5000);
        // Resets the retry budget and the checkbox mirror so each sign-in starts clean.
        retryCount = 0;
        privacyChecked = false;

        return true;
    }

    @Override
    public void signOut() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void registerOrBinding() {

    }

    @Override
    public void unbind() {

    }


    /**
     * Quits the auth page at most once until quitting is cleared again. Several paths call this:
     * back-button events, token failure, onLoginResult, third-party selection and the other-number
     * view.
     */
    private void closeLoginPage() {
        if (authHelper == null || quitting) {
            return;
        }
        // Set before quitLoginPage so a nested or repeated call, for example from a listener fired
        // during the quit, returns early.
        quitting = true;
        // 授权页已脱离窗口时 quitLoginPage 可能抛出 IllegalArgumentException
        try {
            // The token kept from the last success is dropped whenever the page closes.
            currentUserInfo = null;
            authHelper.quitLoginPage();
        } catch (IllegalArgumentException exception) {
            LogManager.getDefaultLogger().e(tag + " quitLoginPage failed, auth page already detached: " + exception.getMessage());
            return;
        } catch (Exception exception) {
            LogManager.getDefaultLogger().e(tag + " quitLoginPage failed: " + exception.getMessage());
            return;
        }
    }

    /**
     * Clears every registered custom view config before adding "switch_other", so repeated calls
     * from configureAuthPage and signIn never stack duplicate views.
     */
    private void addSwitchOtherConfig() {
        authHelper.removeAuthRegisterViewConfig();
        // Root view id 0 and a new view each time, built by createSwitchOtherView.
        authHelper.addAuthRegistViewConfig("switch_other", new AuthRegisterViewConfig.Builder()
                .setRootViewId(0)
                .setView(createSwitchOtherView()).build());
    }

    /**
     * Builds the whole auth page: click and activity-result listeners, removal of earlier custom
     * configs, orientation, dialog size, the custom XML layout and the AuthUIConfig. It runs from
     * setCallback, so calling setCallback again rebuilds everything.
     */
    private void configureAuthPage() {
        if (authHelper == null) {
            return;
        }

        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                LogManager.getDefaultLogger().d(tag, "setUIClickListener-onClick code = " + code + ", context = " + context + ", jsonString = " + jsonObj);
                // Stays null when the SDK passes an empty JSON string.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    // Bad JSON falls back to an empty object, so optBoolean gives false and
                    // optString gives an empty string.
                    jsonObject = new JSONObject();
                    LogManager.getDefaultLogger().e(tag, e.getMessage());
                }
                switch (code) {
                    case "700000":
                        LogManager.getDefaultLogger().e(tag, "点击了授权页默认返回按钮");
                        break;
                    // Both back-navigation codes close the page and report failure to the
                    // callback. The default back-button code only logs.
                    case "700011":
                        LogManager.getDefaultLogger().e(tag, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        closeLoginPage();
                        if (callback != null) {
                            callback.onLoginResult(false);
                        }
                        break;
                    case "700010":
                        LogManager.getDefaultLogger().e(tag, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        closeLoginPage();
                        if (callback != null) {
                            callback.onLoginResult(false);
                        }
                        break;
                    // The SDK's isChecked flag is the only source for privacyChecked.
                    case "700003":
                        privacyChecked = jsonObject.optBoolean("isChecked");
                        LogManager.getDefaultLogger().e(tag, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004":
                        LogManager.getDefaultLogger().e(tag, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700002":
                        LogManager.getDefaultLogger().e(tag, "点击一键登录按钮: currentUserInfo = " + currentUserInfo + ", callback = " + callback);
                        break;
                    case "700001":
                        LogManager.getDefaultLogger().e(tag, "点击了授权页默认切换其他登录方式");
                        break;
                }
            }
        });
        // Request code 1000002 matches the agreement screen started in onOtherLoginClick. Only
        // RESULT_OK continues to the held third-party type; any other result leaves the page open.
        authHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 1000002) {
                    if (resultCode == Activity.RESULT_OK) {
                        exitForOtherLogin(pendingOtherType);
                    }
                }
            }
        });
        authHelper.closeAuthPageReturnBack(true);
        // Drops all XML, view and privacy configs from earlier runs before new ones are added
        // below.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();
        // A true result selects sensor landscape and false selects sensor portrait. The value is
        // passed to setScreenOrientation in the UI config.
        boolean currentOrientation = ScreenUtil.getCurrentOrientation(context);
        if (currentOrientation) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        AppUtils.px2dp(context, AppUtils.getPhoneHeightPixels(context));
        AppUtils.px2dp(context, AppUtils.getPhoneWidthPixels(context));
        // Both dimensions are fixed at 400 dp, so the measured screen sizes above do not affect
        // the layout.
        this.screenWidthDp = 400;
        this.screenHeightDp = 400;
        // The dialog is a square at 80% of the width: 400 * 0.8 = 320, so both width and height
        // are 320.
        int dialogWidth = (int) (this.screenWidthDp * 0.8);
        int dialogHeight = dialogWidth;

        int logPaddingHeight = 50;
        // Splits the height left after 50 dp of padding into tenths. For example, (320 - 50) / 10
        // = 27 with integer division.
        int unit = (dialogHeight - logPaddingHeight) / 10;
        // Puts the login button three units plus half the padding down: 27 * 3 + 25 = 106.
        int logBtnOffsetY = unit * 3 + logPaddingHeight / 2;
        LogManager.getDefaultLogger().i(tag, "initUi: mScreenWidthDp = " + this.screenWidthDp + " ,mScreenHeightDp = " + this.screenHeightDp + " ,dialogWidth = " + dialogWidth + " ,dialogHeight = " + dialogHeight + " ,unit = " + unit +
                " ,logBtnOffsetY = " + logBtnOffsetY);

        addSwitchOtherConfig();
        // Custom layout over the page. Its views are found by the names "iv_logo" and
        // "other_login_view" through ReflectResource, so the layout must contain ids with those
        // names or the casts and calls below fail.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_land_dialog, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The logo drawable is loaded against the activity at the top of
                        // ActivityStackManager's stack, not against context.
                        ImageView ivLogo = ((ImageView) findViewById(ReflectResource.getInstance(context).getWidgetViewID("iv_logo")));
                        //给一键登录页面的logo设置资源
                        ivLogo.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));

                        OtherLoginView otherLoginView = ((OtherLoginView) findViewById(ReflectResource.getInstance(context).getWidgetViewID("other_login_view")));
                        otherLoginView.setOtherLoginListener(new OtherLoginView.OtherLoginListener() {
                            @Override
                            public void onOtherLoginClick(OtherLoginType type1) {
                                // Only these three third-party types are held behind the agreement
                                // screen while the box is unchecked. Every other type, and any
                                // type once the box is checked, exits straight to the callback.
                                if ((type1 == OtherLoginType.TYPE_OTHER_LOGIN_DOUYIN ||
                                        type1 == OtherLoginType.TYPE_OTHER_LOGIN_TAPTAP ||
                                        type1 == OtherLoginType.TYPE_OTHER_LOGIN__WECHAT) && !privacyChecked) {
                                    // The agreement screen is started from the top stacked
                                    // activity. Its result reaches the helper's
                                    // ActivityResultListener registered above.
                                    ActivityStackManager.getInstance().getActivity().startActivityForResult(SecondPrivacyAgreementActivity.createIntent(ActivityStackManager.getInstance().getActivity(), "同意并登录"), 1000002);
                                    // Assigned after the start call, but still before the result,
                                    // which Android delivers only after the started activity
                                    // finishes.
                                    pendingOtherType = type1;
                                } else {
                                    exitForOtherLogin(type1);
                                }
                            }
                        });

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(com.calvira.sdk.R.id.container_icon).getLayoutParams();
                    }
                }).build());
        // Sizes follow from the dialog numbers above: the privacy alert is 320 - 40 = 280 wide and
        // 320 - 80 = 240 high, and the login button sits at offset 106. The two agreement links
        // use the URLs read in setCallback, so a null value from config reaches the builder
        // unchanged.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("我已阅读且同意")
                .setAppPrivacyColor(Color.parseColor("#4B4B4B"), PlatformResourceHelper.getInstance().getProtocolLinkColor(context))
                .setAppPrivacyOne("《用户协议》", agreementUrl)
                .setPrivacyOneColor(PlatformResourceHelper.getInstance().getProtocolLinkColor(context))
                .setAppPrivacyTwo("《隐私政策》", privacyPolicyUrl)
                .setPrivacyTwoColor(PlatformResourceHelper.getInstance().getProtocolLinkColor(context))
                .setPrivacyTextSize(10)
                .setCheckBoxWidth(12)
                .setCheckBoxHeight(12)
                .setNavHidden(true)
                .setLogBtnToastHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setStatusBarHidden(true)
                .setStatusBarColor(Color.parseColor("#80000000"))
                .setNumberFieldOffsetX(0)
                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSizeDp(24)
                .setNumFieldOffsetY(15)
                .setPrivacyOffsetY_B(88)
                .setPageBackgroundPath("dialog_page_background")
                .setLogBtnOffsetY(logBtnOffsetY)
                .setLogBtnMarginLeftAndRight(0)
                .setLogBtnWidth(260)
                .setDialogAlpha(0.5F)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnHeight(34)
                .setLogBtnTypeface(Typeface.DEFAULT_BOLD)
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnBackgroundDrawable(PlatformResourceHelper.getInstance().getBorderDrawable(context))
                .setLogBtnTextSizeDp(12)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setTapAuthPageMaskClosePage(false)
                .setDialogBottom(false)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .setScreenOrientation(orientation)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertOneColor(PlatformResourceHelper.getInstance().getButtonColor(context))
                .setPrivacyAlertTwoColor(PlatformResourceHelper.getInstance().getButtonColor(context))
                .setPrivacyAlertThreeColor(PlatformResourceHelper.getInstance().getButtonColor(context))
                .setPrivacyAlertOperatorColor(PlatformResourceHelper.getInstance().getButtonColor(context))
                .setPrivacyAlertWidth(dialogWidth - 40)
                .setPrivacyAlertHeight(dialogHeight - 80)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                .setPrivacyAlertTitleTextSize(15)
                .setPrivacyAlertTitleOffsetY(30)
                .setPrivacyAlertTitleColor(Color.BLACK)
                .setPrivacyAlertTitleContent("用户协议及隐私政策")
                .setPrivacyAlertContentTextSize(12)
                .setPrivacyAlertContentColor(PlatformResourceHelper.getInstance().getButtonColor(context))
                .setPrivacyAlertContentBaseColor(Color.GRAY)
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentAlignment(Gravity.LEFT)
                .setPrivacyAlertContentVerticalMargin(30)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")
                .setPrivacyAlertBtnBackgroundImgDrawable(PlatformResourceHelper.getInstance().getBorderDrawable(ActivityStackManager.getInstance().getActivity()))
                .setPrivacyAlertBtnWidth(240)
                .setPrivacyAlertBtnHeigth(40)
                .setPrivacyAlertBtnVerticalMargin(40)
                .setPageBackgroundPath("bg_login_home_main_dhj")
                .create());
    }

    /**
     * Required before signIn. It stores the callback, gets the helper, applies the secret and
     * builds the page. If getInstance returns null, the helper stays null, and signIn and every
     * handler then return early.
     */
    @Override
    public void setCallback(final AliLoginCallback callback) {
        LogManager.getDefaultLogger().d(tag, "init :XJThirdPartLoginCallback = " + callback);
        this.callback = callback;
        // One listener serves both getInstance and setAuthListener. Every SDK token event goes
        // through handleTokenResult or handleTokenFailure.
        TokenResultListener tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                LogManager.getDefaultLogger().d(tag, "onTokenSuccess");
                handleTokenResult(s);
            }

            @Override
            public void onTokenFailed(String s) {
                LogManager.getDefaultLogger().d(tag, "onTokenFailed s =：" + s);
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "一键登录token获取失败", "login_ali_token_fail",  "s = " + s);
                handleTokenFailure(s);
            }
        };
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenResultListener);

        if (authHelper == null) {
            return;
        }
        authHelper.setAuthListener(tokenResultListener);
        // The "secret_info" value from config is handed to setAuthSDKInfo as is.
        String secretInfo = (String) config.get("secret_info");
        // Re-reads the URLs so configureAuthPage uses the map's current values rather than those
        // seen by the constructor.
        agreementUrl = (String) config.get("agreementStatusUrl");
        privacyPolicyUrl = (String) config.get("agreementStatusPrivacyPolicyUrl");
        authHelper.setAuthSDKInfo(secretInfo);
        this.configureAuthPage();
    }

    /**
     * Called by the owner once the token has been used. Any success value only closes the page,
     * and nothing is reported back to the callback.
     */
    @Override
    public void onLoginResult(boolean success){
        LogManager.getDefaultLogger().d("登录成功回调ali：" + success);
        if (authHelper == null) {
            return;
        }
        closeLoginPage();
    }

    /**
     * A failure whose code is "600015" triggers one retry. For example, the first such failure
     * moves retryCount from 0 to 1 and requests again. A second one takes the else branch: it
     * resets the count to 0, reports false and closes the page.
     */
    private void handleTokenFailure(String s) {
        if (authHelper == null) {
            return;
        }
        TokenRet tokenRet = TokenRet.fromJson(s);
        LogManager.getDefaultLogger().e(tag, "Ali授权失败，异常信息：" + s);
        // getCode() is called with no null check, so the parsed result must carry a code.
        if (tokenRet.getCode().equals("600015") && retryCount < 1) {
            LogManager.getDefaultLogger().e(tag, "授权超时，开始重试：" + retryCount);
            retryCount++;
            authHelper.getLoginToken(activity, 5000);
        } else {
            // The callback hears the failure before the page is closed.
            retryCount = 0;
            if (callback != null) {
                callback.onLoginResult(false);
            }
            closeLoginPage();
        }
    }

    /**
     * Handles success-path events by code. "600001" means the page was shown: it clears quitting
     * and reports onLoginResult(true), which here means displayed, not logged in. "600000" carries
     * the token. Other codes are only logged, and any exception is tracked as an event rather than
     * rethrown.
     */
    private void handleTokenResult(String s) {
        if (authHelper == null) {
            return;
        }
        TokenRet tokenRet;
        try {
            tokenRet = TokenRet.fromJson(s);
            if ("600001".equals(tokenRet.getCode())) {
                LogManager.getDefaultLogger().i(tag, "唤起授权页成功：" + s);
                quitting = false;
                if (callback != null) {
                    callback.onLoginResult(true);
                }
            } else if ("600000".equals(tokenRet.getCode())) {
                LogManager.getDefaultLogger().i(tag, "ali获取token成功");
                if (callback != null) {
                    // The token is wrapped in XJUserInfo only when a callback exists; otherwise it
                    // is discarded.
                    XJUserInfo userinfo = new XJUserInfo();
                    userinfo.token = tokenRet.getToken();
                    callback.onSuccess(userinfo);
                    // Kept only for the login-button log line, and cleared by closeLoginPage.
                    currentUserInfo = userinfo;
                }
            } else {
                LogManager.getDefaultLogger().i(tag, "doGetTokenSuc： code = " + tokenRet.getCode() + ", msg = " + tokenRet.getMsg());
            }
        } catch (Exception e) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "一键登录token解析失败", "login_ali_token_error",  "e = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Closes the page before telling the callback, so the chosen login flow starts with the auth
     * page already quitting.
     */
    private void exitForOtherLogin(OtherLoginType type) {
        closeLoginPage();
        LogManager.getDefaultLogger().d("点击三方登录，退出阿里登录");
        callback.onOtherLoginSelected(type);
    }

    /**
     * Builds the "other number" link shown on the auth page. A click closes the page and reports
     * TYPE_OTHER_LOGIN_HOME.
     */
    private View createSwitchOtherView() {
        // A throwaway RelativeLayout is passed as parent with attachToRoot false, so the XML
        // layout params resolve without attaching. They are replaced at the end anyway.
        View customView = LayoutInflater.from(context).inflate(R.layout.custom_switch_other, new RelativeLayout(context), false);
        final TextView otherNumberView = customView.findViewById(R.id.tv_other_number);
        otherNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no helper exists, so the callback is not told about a page
                // that was never set up.
                if (authHelper == null) {
                    return;
                }
                LogManager.getDefaultLogger().e(tag, "其他号码");
                closeLoginPage();
                callback.onOtherLoginSelected(OtherLoginType.TYPE_OTHER_LOGIN_HOME);
            }
        });
        otherNumberView.setTextColor(PlatformResourceHelper.getInstance().getButtonColor(context));
        // Full width, wrap-content height, aligned to the parent's left edge inside the root view
        // the config targets.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
        customView.setLayoutParams(layoutParams);
        return customView;
    }
}
