/*
 * Runs the SDK login home screen. On first resume it tries an automatic login, then the one-key
 * login, and only makes the window visible when the user has to log in by hand. The manual path
 * offers phone number plus verification code login (a lazily inflated view with saved-account and
 * area-code popups) and a row of other login types, which hand off to LoginManager. Social logins
 * and phone submission stop to show a separate agreement page when the checkbox is unticked, and
 * resume from handleActivityResult. All login state lives in LoginSession (its login type and
 * flag), which this page reads before choosing a path and writes when the user acts.
 */
package com.calvira.sdk.function.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hcgame.sdk.analysis.XJAnalysisManager;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.adapter.AreaCodeAdapter;
import com.calvira.sdk.adapter.UserInfoAdapter;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.beforelogin.PrivacyPolicyDialog;
import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.calvira.sdk.dialog.beforelogin.UserAgreementDialog;
import com.calvira.sdk.dialog.common.LoadingDialog;
import com.calvira.sdk.entity.DictArea;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.feedback.UserHelpPowerActivity;
import com.calvira.sdk.function.login.page.BaseLoginActivity;
import com.calvira.sdk.function.login.page.UserSelectPopup;
import com.calvira.sdk.function.login.view.LoginViewTypeCallback;
import com.calvira.sdk.function.login.view.OtherLoginType;
import com.calvira.sdk.function.login.view.OtherLoginView;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.base.CommonParams;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.ClickGuard;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.DataTransformUtil;
import com.calvira.sdk.util.common.DateUtil;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.logfeedback.LogManager;
import com.calvira.sdk.widget.TimeTextView;
import com.calvira.sdk.widget.XJActionButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 登录首页。
 * <p>
 * 页面负责展示：协议勾选、一键登录区域、手机号验证码登录以及其他登录类型入口。
 * </p>
 */
public class LoginHomeActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoginViewTypeCallback {

    //用户协议
    @Inject("tv_user_agreement")
    private TextView tvUserAgreement;
    //隐私政策
    @Inject("tv_privacy_policy")
    private TextView tvPrivacyPolicy;
    //协议
    @Inject("cb_select_agreement")
    private CheckBox cbSelectAgreement;
    //版本
    @Inject("tv_version")
    private TextView tvVersion;
    /**
     * Back arrow, shown only while the one-key login page has loaded; tapping it starts that login
     * again.
     */
    @Inject("iv_back")
    private ImageView ivBack;
    @Inject("ll_xj_root")
    private LinearLayout llRoot;
    /**
     * Tag used for the fromType log line written in initData.
     */
    private final String simpleName = getClass().getSimpleName();
    @Inject("other_login_view")
    private OtherLoginView otherLoginView;
    @Inject("other_login_view_game_activation_code")
    private OtherLoginView otherLoginViewGameActivationCode;
    //logo图标
    @Inject("iv_logo")
    private ImageView ivLogo;
    @Inject("iv_customer")
    private ImageView ivCustomer;
    /**
     * Launch source read from the "fromType" extra; 0 when absent, and 1 makes tryAutoLogin skip
     * straight to the manual page.
     */
    private int fromType;
    /**
     * Holds the area code as bare digits and is sent with every verification code request. It
     * changes when an area is picked from the popup, a phone login is submitted, or a saved
     * account fills the area code view.
     */
    private String areaCode = "86";
    /**
     * The phone-login widgets below stay null when the activation-code layout is used, because
     * initPhoneLoginView never runs then.
     */
    private EditText phoneInput;
    private TextView areaCodeView;
    private TimeTextView getCodeView;
    private EditText codeInput;
    @Inject("ll_agreement")
    private LinearLayout llAgreement;
    /**
     * Either "100" or "101", set by updateSmsButtonText and sent with every verification code
     * request.
     */
    private String smsCodeStatus;
    private ListView areaListView;
    private PopupWindow areaPopupWindow;
    private View areaPopupView;
    private AreaCodeAdapter areaAdapter;
    /**
     * Backing list shared with areaAdapter; it starts empty and is filled from the app settings
     * response in loadAccountList.
     */
    private List areaList;
    private ImageView clearAccountView;
    private View accountLayout;
    @Inject("ll_xj_phone_register_login")
    private LinearLayout llPhoneRegisterLogin;
    @Inject("ll_xj_other_title")
    private LinearLayout llOtherTitle;
    @Inject("vs_login")
    private ViewStub vsLogin;
    private  View loginPhoneView;
    /**
     * Time of the last accepted agreement-link tap, used by onClick to drop taps that come within
     * 2 seconds of it.
     */
    private long lastClickTime =0;
    @Override
    public void onClick(View view) {
        long timeMillis = System.currentTimeMillis();
        if ((timeMillis - lastClickTime) < 2000) {
            return;
        }
        lastClickTime = timeMillis;

        if (view.getId() == tvUserAgreement.getId()) {
            UserAgreementDialog.newInstance(0).showSafely(getFragmentManager());
        } else if (view.getId() == tvPrivacyPolicy.getId()) {
            PrivacyPolicyDialog.newInstance(0).showSafely(getFragmentManager());
        }
    }

    /**
     * Guards onResume so that auto login runs once per activity instance, not again after
     * returning from the agreement page or other screens.
     */
    private boolean autoLoginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //窗口初始为透明
        setWindowAlpha(0f);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to LoginManager as well, so the third-party login flows it started
        // can finish.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: pending network calls are cancelled first so their callbacks cannot
        // touch views, then dialogs and link listeners are released, the session flow is reset,
        // and all LoginManager logins are cancelled before super runs.
        if (requestManager != null) {
            requestManager.cancelAll();
            requestManager = null;
        }
        dismissDialogFragments();
        unbindAgreementClicks();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, "关闭登录主页面", "login_main_close", "");
        LoginSession session = LoginSession.current();
        if (session != null) {
            session.getFlow().reset();
        }
        LoginManager.getInstance().cancelAll();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "登录主页面onPause", "login_main_pause", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "登录主页面onResume", "login_main_resume", "");
        // 只在首次进入页面时触发自动登录
        if (!autoLoginStarted) {
            autoLoginStarted = true;
            tryAutoLogin();
        }
    }

    /**
     * Null-safe because the agreement checkbox may not be bound yet when a login callback arrives.
     */
    protected boolean isAgreementChecked() {
        return cbSelectAgreement != null && cbSelectAgreement.isChecked();
    }

    /**
     * Called through onSwitchChanged. On success the window stays transparent behind the one-key
     * page with the back arrow shown. On failure the manual page becomes visible with the logo in
     * place of the arrow.
     */
    protected void onOneKeyLoadResult(boolean isSuc) {
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "一键登录加载结果", "login_ali_load_result", "isSuc = " + isSuc);
        if (isSuc) {
            // 一键登录加载成功，展示返回按钮
            showBackButton();
        } else {
            // 一键登录加载失败，回退到主界面
            showManualLoginPage();
            ivBack.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides between the one-key login and the manual page. With isShowALi true and a last login
     * type other than ALI, it starts ALI and uses its result. Traces: (false, any) gives the
     * manual page; (true, ALI) gives the manual page without starting ALI, so a previous one-key
     * user can switch accounts; (true, WEIXIN) with a successful start just records that one-key
     * login is showing.
     */
    protected void tryOneKeyLogin(boolean isShowALi) {
        LoginSession session = LoginSession.current();
        LoginType lastLoginType = session != null ? session.loginTypeOrDefault() : LoginType.AUTO;
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "尝试拉起一键登录", "login_ali_try", "isShowALi = " + isShowALi + " , lastLoginType = " + lastLoginType.name());
        boolean triedAli = false;
        if (isShowALi && lastLoginType != LoginType.ALI) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "拉起一键登录", "login_ali_try", "scene = showHomeActivity");
            isShowALi = LoginManager.getInstance().startLogin(LoginType.ALI, this, null);
            triedAli = true;
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "一键登录拉起结果", "login_ali_result", "isShowALi = " + isShowALi + " , triedAli = " + triedAli);
        }
        if (!isShowALi) {
            // 不能继续使用一键登录，直接回到首页登录按钮区域
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "一键登录不可用回退主页面", "login_ali_fallback", "isShowALi = false");
            showManualLoginPage();
        } else if (lastLoginType == LoginType.ALI && !triedAli) {
            // 上次为一键登录时直接展示首页，让用户切换账号
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "一键登录切换账号回主页面", "login_ali_switch_account", "lastLoginType = ALI");
            showManualLoginPage();
        } else {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "一键登录已拉起", "login_ali_show", "lastLoginType = " + lastLoginType.name() + " , triedAli = " + triedAli);
        }
    }

    /**
     * 重新尝试拉起一键登录。
     */
    public void retryOneKeyLogin(boolean isShowALi) {
        tryOneKeyLogin(isShowALi);
    }

    /**
     * Retries only when the session's login type is AUTO or ALI; other types, or no session, leave
     * the page as it is.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        LoginSession session = LoginSession.current();
        if (session == null) {
            return;
        }
        LoginType type = session.loginTypeOrDefault();
        if (type == LoginType.AUTO || type == LoginType.ALI) {
            retryOneKeyLogin(true);
        }
    }

    @Override
    public void onSwitchChanged(boolean isShowALi) {
        onOneKeyLoadResult(isShowALi);
    }

    @Override
    public void onTypeSelected(OtherLoginType type, boolean isSelectAgreement) {
        handleOtherLogin(type, isSelectAgreement);
    }

    @Override
    public void onBack() {
        // 取消登录
        LoginSession.cancelLogin();
        //取消关闭一键登录页的标志
        resetLoginCancelFlag();
        LoginManager.getInstance().cancelAll();
        // 重新尝试拉起一键登录
        retryOneKeyLogin(true);
    }

    @Override
    public void onLoginSuccess(UserInfo info, String msg) {
        showLoginFailure(info, msg);
    }

    @Override
    protected String getLayoutName() {
        return "activity_login_home";
    }

    @Override
    protected void initData() {
        LoginSession session = LoginSession.current();
        if (session == null) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "登录主页面初始化失败session为空", "login_main_init_fail", "session = null");
            finish();
            return;
        }
        fromType = getIntent().getIntExtra("fromType", 0);
        LogManager.getDefaultLogger().log(simpleName, "fromType = " + fromType);
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "登录主页面初始化", "login_main_init", "fromType = " + fromType + " , lastLoginType = " + session.loginTypeOrDefault() + " , lastIsCancelLogin = " + session.isFlagSet());
    }

    /**
     * 初始化自定义登录页面中的各个控件
     */
    @Override
    protected void initViews() {
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "显示登录主页面", "login_main_show", "");
        // Without a loaded config nothing is bound: no listeners are set and the phone view is not
        // inflated.
        if (SdkConstants.config == null) {
            return;
        }
        tvUserAgreement.setTextColor(PlatformResourceHelper.getInstance().getProtocolLinkColor(this));
        tvPrivacyPolicy.setTextColor(PlatformResourceHelper.getInstance().getProtocolLinkColor(this));
        tvVersion.setText(XJGame.getSDKVersion());
        //开启日志
        llRoot.setOnClickListener(new View.OnClickListener() {

            private int clickCount = 0;
            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000) {
                    clickCount++;
                } else {
                    clickCount = 0;
                }
                lastClickTime = currentTime;
                if (clickCount >= 5) {
                    EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "点击开启日志", "login_main_click_debug", "");
                    LogManager.enableLogging(LoginHomeActivity.this);
                    XJAnalysisManager.getAnalysis().setDebugMode(LogManager.getLogger(false).isOpen());
                    clickCount = 0;
                }
            }
        });
        otherLoginView.setOtherLoginListener(new OtherLoginView.OtherLoginListener() {
            @Override
            public void onOtherLoginClick(OtherLoginType loginResultType) {
                //按当前协议勾选状态处理
                handleOtherLogin(loginResultType, isAgreementChecked());
            }
        });
        otherLoginViewGameActivationCode.setOtherLoginListener(new OtherLoginView.OtherLoginListener() {
            @Override
            public void onOtherLoginClick(OtherLoginType loginResultType) {
                //按当前协议勾选状态处理
                handleOtherLogin(loginResultType, isAgreementChecked());
            }
        });
        ivLogo.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
        bindAgreementClicks();
        // 私域登录
        if ("100".equals(SdkConstants.config.gameActivationCodeStatus)) {
            //不展示协议文字
            llAgreement.setVisibility(View.GONE);
            tvVersion.setVisibility(View.GONE);
            //隐藏手机号登录
            otherLoginView.setVisibility(View.GONE);
            //展示游戏激活码
            otherLoginViewGameActivationCode.setVisibility(View.VISIBLE);
        } else {
            initPhoneLoginView(vsLogin);
        }
        // Starts the one-key login again and clears the session flag, so a later auto login is not
        // skipped.
        ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新拉起一键登录
                    LoginManager.getInstance().startLogin(LoginType.ALI, LoginHomeActivity.this, null);
                    //取消关闭一键登录页的标志
                    if (LoginSession.current() != null) {
                        LoginSession.setFlag(false);
                    }
                    EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "点击返回", "login_main_click_back", "");
                }
        });
        ivCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserHelpPowerActivity.createIntent(LoginHomeActivity.this));
            }
        });

    }

    /**
     * Sets the session flag to true; tryAutoLogin reads a set flag as "last login was cancelled"
     * and skips AUTO.
     */
    public void resetLoginCancelFlag() {
        if (LoginSession.current() != null) {
            LoginSession.setFlag(true);
        }
    }

    private OtherLoginType selectedOtherLoginType;

    /**
     * 处理「其他登录方式」的点击分发，未勾选协议时先弹出协议确认页。
     */
    private void handleOtherLogin(OtherLoginType loginResultType, boolean agree) {
        // Remembered so that handleActivityResult can replay the same choice with agreement
        // granted after the agreement page returns RESULT_OK.
        selectedOtherLoginType = loginResultType;
        // Only WeChat, TapTap and Douyin check the agreement; the other branches go ahead without
        // it. Each started branch first calls tryOneKeyLogin(false), which always shows the manual
        // page and resets the ALI type before the chosen login starts.
        switch (loginResultType) {
            case TYPE_OTHER_LOGIN__WECHAT:
                if (agree) {
                    tryOneKeyLogin(false);
                    EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "一键登录其他按钮,微信登录", "login_main_click_other", "type = weixin , loginResultType = " + loginResultType);
                    loginByType(LoginType.WEIXIN);
                } else {
                    // Request code 1000002 is matched in handleActivityResult to resume this
                    // other-login choice.
                    startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"), 1000002);
                }
                break;
            case TYPE_OTHER_LOGIN_TAPTAP:
                if (agree) {
                    tryOneKeyLogin(false);
                    EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "一键登录其他按钮,taptap登录", "login_main_click_other", "type = taptap , loginResultType = " + loginResultType);
                    loginByType(LoginType.TAPTAP);
                } else {
                    startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"), 1000002);
                }
                break;
            case TYPE_OTHER_LOGIN_ACCOUNT:
                tryOneKeyLogin(false);
                loginByType(LoginType.NORMAL);
                break;
            case TYPE_OTHER_LOGIN_TEST_ACCOUNT:
                tryOneKeyLogin(false);
                loginByType(LoginType.TEST_ACCOUNT);
                break;
            case TYPE_OTHER_LOGIN_DOUYIN:
                if (agree) {
                    tryOneKeyLogin(false);
                    loginByType(LoginType.DOUYIN);
                } else {
                    startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"), 1000002);
                }
                break;
            case TYPE_OTHER_LOGIN__CUSTOM:
                tryOneKeyLogin(false);
                startActivity(new Intent(this, CustomServiceActivity.class));
                break;
            case TYPE_OTHER_LOGIN_HOME:
                tryOneKeyLogin(false);
                break;
            case TYPE_OTHER_LOGIN_OVERSEA:
                tryOneKeyLogin(false);
                startOverseasLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * The fromType written here is the value initData reads; pass 1 to open the manual page
     * without trying auto login.
     */
    public static Intent getStartIntent(Activity activity, int fromType) {
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "打开登录首页", "login_main_intent", "activity = " + activity + " , fromType = " + fromType);
        Intent intent = new Intent(activity, LoginHomeActivity.class);
        intent.putExtra("fromType", fromType);
        return intent;
    }

    private void sendVerifyCode(String phoneNumber) {
        // Two guards: a time-based fast-click check keyed by "verify_code", and no new request
        // while the countdown from the last successful send is still running.
        if (ClickGuard.isFastClick("verify_code")) {
            return;
        }
        if (getCodeView != null && getCodeView.isCounting()) {
            return;
        }
        VerifyCodeRequest request = new VerifyCodeRequest();
        // The phone is checked with CheckUtil whatever area code is selected; an invalid number
        // only shows a toast and sends nothing.
        if (CheckUtil.isPhoneNumberValid(phoneNumber)) {
            request.setPhone(phoneNumber);
            request.setTypeId(LoginType.VALID_CODE.getLoginType());
            request.setSmsCodeStatus(smsCodeStatus);
            request.setAreaCode(areaCode);
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "获取登录验证码", "login_send_code_req", "");
            final LoadingDialog loadingDialog = LoadingDialog.show(this, "获取验证码中...");
            // The countdown starts only on success, so after an error the user can ask again at
            // once; the loading dialog is dismissed on both paths.
            requestManager.addCall(NetworkApi.sendVerifyCode(ValidCodeType.LOGIN_REG, request), new RequestManager.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // 成功处理
                    handleResponse((DataResponse) result);
                }

                private void handleResponse(DataResponse response) {
                    LoadingDialog.dismiss(loadingDialog);
                    if (getCodeView != null) {
                        getCodeView.startCountDown();
                    }
                    EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "获取登录验证码成功", "login_send_code_suc", "");
                }

                @Override
                public void onError(XJNetworkException e) {
                    // 失败处理
                    LoadingDialog.dismiss(loadingDialog);
                    ToastUtil.showToast(e.getMessage(), LoginHomeActivity.this);
                    EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "获取登录验证码失败", "login_send_code_fail", e.getMessage());
                }
            });
        } else {
            ToastUtil.showToast("输入正确的手机号", this);
        }
    }

    /**
     * Inflates the phone-login layout into the stub and binds its widgets by resource name. The
     * order matters: the inputs must exist before initAccountSelector fills them, and
     * initAreaPopup must create areaList and its ListView before loadAccountList's response
     * callback writes into them.
     */
    protected void initPhoneLoginView(ViewStub view) {
        view.setLayoutResource(ReflectResource.getInstance(this).getLayoutId("view_login_phone"));
        loginPhoneView = view.inflate();
        phoneInput = (EditText) ReflectResource.getInstance(this).getWidgetView(loginPhoneView, "et_account");
        accountLayout = ReflectResource.getInstance(this).getWidgetView(loginPhoneView, "ll_account");
        areaCodeView = (TextView) ReflectResource.getInstance(this).getWidgetView(loginPhoneView, "tv_area_code");
        clearAccountView = (ImageView) ReflectResource.getInstance(this).getWidgetView(loginPhoneView, "iv_del_account");
        // The dropdown arrow asks the inherited helper to reset, which is how the saved-account
        // list is shown again.
        ReflectResource.getInstance(this).getWidgetView(loginPhoneView, "iv_select").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "展示账号列表", "login_main_click_account_list", "");
                resetLoginHelper();
            }
        });
        areaCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "展示区号", "login_main_click_area_code", "");
                showAreaPopup();
            }
        });

        codeInput = (EditText) ReflectResource.getInstance(this).getWidgetView(loginPhoneView, "et_code");
        getCodeView = (TimeTextView) ReflectResource.getInstance(this).getWidgetView(loginPhoneView, "tv_get_code");
        XJActionButton nextButton = (XJActionButton) ReflectResource.getInstance(this).getWidgetView(loginPhoneView, "btn_next");
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode(phoneInput.getText().toString());
            }
        });
        initAccountSelector();
        initAreaPopup();
        updateSmsButtonText();
        loadAccountList();
        // The session type and flag are written after submitPhoneLogin returns, whether or not its
        // checks passed or the agreement page was opened.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "点击登录", "login_main_click_login", "");
                submitPhoneLogin();
                if (LoginSession.current() != null) {
                    LoginSession.setLoginType(LoginType.VALID_CODE);
                    LoginSession.setFlag(false);
                }
            }
        });
        // The watcher is given the clear button, tying that button to the input's text changes.
        phoneInput.addTextChangedListener(new CloseableTextWatcher(clearAccountView));
        clearAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "清除账号", "login_main_click_clear_account", "");
                phoneInput.setText("");
            }
        });
    }

    private void loadAccountList() {
        // When a saved account is deleted and it is the one currently in the phone field, the
        // field is cleared, and once the list is empty the login is cancelled.
        getLoginHelper().setAdapterListener(new UserInfoAdapter.DeleteListener() {
            @Override
            public void delete(UserInfo info) {
                String inputMobile = String.valueOf(phoneInput.getText());
                if (info != null && inputMobile.equals(info.getInputMobileNo())) {
                    phoneInput.setText("");
                    if (getLoginHelper().getAdapter().getCount() == 0) {
                        cancelLogin();
                    }
                }
            }
        });

        CommonParams params = new CommonParams();
        // Uses the app settings query to fetch the area code list. A null or empty list keeps the
        // current entries, and on error nothing changes, so the popup may stay empty.
        requestManager.addCall(NetworkApi.queryAppSettings(params), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // 成功处理
                handleResponse((DataResponse) result);
            }

            private void handleResponse(DataResponse response) {
                List<DictArea> list = (List<DictArea>) response.data;
                if (list != null && list.size() > 0) {
                    areaList.clear();
                    areaList.addAll(list);
                    // Posted to the list view so the adapter refresh runs on the UI thread after
                    // the list is replaced.
                    areaListView.post(new Runnable() {
                        @Override
                        public void run() {
                            areaAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(XJNetworkException e) {
                // 失败时不处理
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty phone, empty region, empty code, an
     * invalid number under "+86", then non-digit characters. For example region "+1" with phone
     * "12a" skips the "+86" check but fails the digits rule.
     */
    private void submitPhoneLogin() {
        if (ClickGuard.isFastClick("login_phone_submit")) {
            return;
        }
        String phone = phoneInput.getText().toString();
        String region = areaCodeView.getText().toString();
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("手机号不能为空", this);
            return;
        }
        if (TextUtils.isEmpty(region)) {
            ToastUtil.showToast("必须选择一个区号", this);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("验证码不能为空！", this);
            return;
        }
        if ("+86".equals(region) && !CheckUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showToast("请输入完整的手机号", this);
            return;
        }
        if (!phone.matches("\\d+")) {
            ToastUtil.showToast("手机号必须全为数字", this);
            return;
        }


        if (!cbSelectAgreement.isChecked()) {
            // Request code 1000003 resumes in handleActivityResult, which logs in with whatever
            // the fields hold at that moment.
            startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"), 1000003);
            return;
        }
        loginWithPhone(region, phone, code);
    }

    private void initAccountSelector() {
        // Shows the saved-account popup anchored to the account row, then pre-fills the phone
        // field and area code from the first saved user when CheckUtil accepts it and its mobile
        // number.
        UserSelectPopup popup = getLoginHelper();
        popup.show(UserSelectPopup.PopupConfig.forValidCode(accountLayout));
        UserInfo user = popup.getFirstUser();
        if (!CheckUtil.checkUserInfo(user) && !CheckUtil.checkNull(user.getInputMobileNo())) {
            phoneInput.setText(user.getInputMobileNo());
            focusPhoneInput();
            // Falls back to "86" when CheckUtil.checkNull reports the saved area code; the view
            // always gets a leading "+".
            areaCode = CheckUtil.checkNull(user.getAreaCode()) ? "86" : user.getAreaCode();
            areaCodeView.setText("+" + areaCode);
        }

        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a saved account fills the fields, using "86" when its area code is
                // empty, and immediately starts an AUTO login with that account, without the
                // agreement check.
                UserInfo info = (UserInfo) popup.getAdapter().getItem(position);
                phoneInput.setText(info.getInputMobileNo());
                String code = info.getAreaCode();
                if (TextUtils.isEmpty(code)) {
                    code = "86";
                }
                focusPhoneInput();
                areaCode = code;
                areaCodeView.setText("+" + code);
                popup.dismiss();
                LoginManager.getInstance().startLogin(LoginType.AUTO, LoginHomeActivity.this, info);
            }
        });
    }


    /**
     * 根据配置的短信验证码状态更新获取验证码按钮文案。
     */
    private void updateSmsButtonText() {
        // Config "100" gives the plain "get" label and status "100"; any other value, or no
        // config, gives the voice verification label and status "101".
        if (SdkConstants.config != null && "100".equals(SdkConstants.config.smsCodeStatus)) {
            getCodeView.setText("获取");
            smsCodeStatus = "100";
        } else {
            getCodeView.setText("语音验证");
            smsCodeStatus = "101";
        }
    }

    private void initAreaPopup() {
        // Builds the area list and its adapter; the popup window itself is created later in
        // showAreaPopup.
        areaPopupView = ReflectResource.getInstance(this).getLayoutView("pop_area_options");
        areaListView = (ListView) ReflectResource.getInstance(this).getWidgetView(areaPopupView, "area_list");
        areaList = new ArrayList();
        areaAdapter = new AreaCodeAdapter(this, areaList);
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DictArea area = (DictArea) areaAdapter.getItem(position);
                // The area code from the list is stored as given, while the view shows it with a
                // "+" prefix.
                areaCode = area.getAreaCode();
                areaCodeView.setText("+" + areaCode);
                dismissAreaPopup();
            }
        });
    }

    private void focusPhoneInput() {
        // Puts the cursor after the filled number and shows the clear button, since the number was
        // set from code, not typed.
        phoneInput.setSelection(phoneInput.getText().length());
        phoneInput.requestFocus();
        clearAccountView.setVisibility(View.VISIBLE);
    }


    private void showAreaPopup() {
        // Created once and reused. Width is three times the area code view, so a 60 px view gives
        // a 180 px popup, and height is 160 dp. It is focusable with a background so a touch
        // outside dismisses it.
        if (areaPopupWindow == null) {
            areaPopupWindow = new PopupWindow(areaPopupView, areaCodeView.getWidth() * 3, ScreenUtil.dip2px(this, 160), true);
            areaPopupWindow.setOutsideTouchable(true);
            areaPopupWindow.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("yl_bg_transparent"));
            areaPopupWindow.setFocusable(true);
        }
        areaPopupWindow.showAsDropDown(areaCodeView, 0, 0);
        // Refreshes the list on every open so entries that arrived after creation appear.
        areaAdapter.notifyDataSetChanged();
    }

    private void dismissAreaPopup() {
        if (areaPopupWindow != null) {
            areaPopupWindow.dismiss();
        }
    }

    private void loginWithPhone(String region, String phone, String validCode) {
        // Removes a leading "+", so "+852" becomes "852" and "852" stays as it is. The result
        // replaces areaCode and goes to the session flow's code login; with no session, nothing is
        // sent.
        String normalizedArea = region.startsWith("+") ? region.substring(1) : region;
        areaCode = normalizedArea;
        LoginSession session = LoginSession.current();
        if (session != null) {
            session.getFlow().loginByCode(normalizedArea, phone, validCode);
        }
    }

    private void showManualLoginPage() {
        // Resets the ALI login type in LoginManager and makes the transparent window visible; this
        // is the only place in this class that shows the manual page.
        LoginManager.getInstance().resetType(LoginType.ALI);
        setWindowAlpha(1f);
        LoginSession session = LoginSession.current();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "展示手动登录主页面", "login_main_show_manual", "lastLoginType = " + (session != null ? session.loginTypeOrDefault().name() : "UNKNOWN"));
    }

    private void showBackButton() {
        ivBack.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.GONE);
        // Hides the window again so the one-key page drawn over it is what the user sees.
        setWindowAlpha(0f);
    }


    /**
     * 进入首页后首先尝试自动登录：
     * - fromType 为 1（从后台恢复）时不自动登录，直接展示手动登录主页面
     * - 上次未取消登录时走 AUTO 流程
     * - 自动登录未发起成功时，回退到一键登录逻辑
     */
    private void tryAutoLogin() {
        LoginSession session = LoginSession.current();
        if (session == null) {
            return;
        }
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "开始自动登录", "login_auto_start",
                "fromType = " + fromType + " , lastLoginType = " + session.loginTypeOrDefault() + " , lastIsCancelLogin = " + session.isFlagSet());
        // fromType 1 always ends on the manual page with no login attempt.
        if (fromType == 1) {
            showManualLoginPage();
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "自动拉起", "login_auto_skip", "reason = from_background_resume , fromType = " + fromType);
            return;
        }


        boolean autoStarted = false;
        // 仅在上次未取消登录时，尝试自动登录
        boolean isFlagSet = session.isFlagSet();
        if (!isFlagSet) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "发起自动登录", "login_auto_req", "loginType = AUTO");
            // The boolean only says whether the AUTO sign-in was started; its outcome arrives
            // later through the login callbacks.
            autoStarted = LoginManager.getInstance().signIn(LoginType.AUTO, this, null, false);
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "自动登录发起结果", "login_auto_resp", "loginStatus = " + autoStarted);
        } else {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "跳过自动登录", "login_auto_skip_cancel", "reason = last_cancel_login");
        }
        // Falls back to the one-key login both when AUTO could not start and when it was skipped
        // because the flag was set.
        if (!autoStarted) {

            // 自动登录未发起成功，回退到统一的一键登录逻辑
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "自动登录失败回退主页面", "login_auto_fallback", "loginStatus = false");
            tryOneKeyLogin(true);
        } else {

            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "自动登录已进入后续流程", "login_auto_continue", "loginStatus = true");
        }
    }


    /**
     * Changes the alpha of the whole window, not one view, so every view on the page is hidden or
     * shown together.
     */
    private void setWindowAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * 以三位随机字母加当前时间生成账号名，进入账号登录页。
     */
    private void startOverseasLogin() {
        // The stamp has 14 characters; substring(7) keeps its last seven: the second digit of the
        // day, then hours, minutes and seconds. Three random letters, upper-cased, go in front,
        // for example "ABC" plus "5103045" gives a 10-character name such as "ABC5103045". It is
        // opened on the NORMAL login page, not logged in directly.
        String date = DateUtil.getFormatDateTime(new Date(), "yyyyMMddHHmmss");
        String prefix = "" + DataTransformUtil.getRandomCharacter();
        prefix += DataTransformUtil.getRandomCharacter();
        prefix += DataTransformUtil.getRandomCharacter();
        prefix = prefix.toUpperCase();
        String loginName = prefix + date.substring(7);
        UserInfo user = new UserInfo();
        user.setLoginName(loginName);
        LoginManager.getInstance().openLoginPage(LoginType.NORMAL, this, user);
    }
    private void loginByType(LoginType type) {
        LoginManager.getInstance().startLogin(type, this, null);
    }

    private void bindAgreementClicks() {
        // The activity itself is the listener, so these taps go through the 2-second throttle in
        // onClick.
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    /**
     * Null-checked because onDestroy can run after initViews returned early or before the views
     * were injected.
     */
    private void unbindAgreementClicks() {
        if (tvUserAgreement != null) {
            tvUserAgreement.setOnClickListener(null);
        }
        if (tvPrivacyPolicy != null) {
            tvPrivacyPolicy.setOnClickListener(null);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000002) {
            if (resultCode == RESULT_OK) {
                cbSelectAgreement.setChecked(true);
                handleOtherLogin(selectedOtherLoginType, true);
            }
        } else if (requestCode == 1000003) {
            if (resultCode == RESULT_OK) {
                cbSelectAgreement.setChecked(true);
                // Sends the current field values straight to loginWithPhone, without running
                // submitPhoneLogin's checks again.
                loginWithPhone(areaCodeView.getText().toString(), phoneInput.getText().toString(), codeInput.getText().toString());
            }
        }
    }

    /**
     * Shows the message when there is one, puts the user's mobile number back when it passes
     * CheckUtil, and always clears the code field. The input null checks cover activation-code
     * mode, where the phone view was never inflated.
     */
    private void showLoginFailure(UserInfo user, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message, LoginHomeActivity.this);
        }
        if (user != null && CheckUtil.isPhoneNumberValid(user.getInputMobileNo()) && phoneInput != null) {
            phoneInput.setText(user.getInputMobileNo());
        }
        if (codeInput != null) {
            codeInput.setText("");
        }
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "登录结果回调cp失败,异地登录", "login_fail", "reason=remote_login");

    }

}
