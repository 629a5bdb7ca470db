/*
 * Loading screen for a single login or register attempt. It reads the mode, the payload and an
 * animation flag from its launch intent, which is built by createLoginIntent or
 * createRegisterIntent. It shows the account name and a spinner, and may play a down-and-back
 * slide first. Then it sends the login or register request and returns the outcome with setResult
 * and finish. Back and "switch account" cancel pending requests and return a cancel result.
 * onNewIntent cancels in-flight work and runs the whole setup again with the new extras.
 */
package com.calvira.sdk.function.login.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.R;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginResultType;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.http.request.login.UserInfoRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.DateUtil;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.Date;

/**
 * 登录/注册 loading 页面。
 * 只负责请求登录/注册，并通过 setResult 把结果返回给调用方。
 */
public class LoginLoadingActivity extends BaseXJActivity implements View.OnClickListener {

    /**
     * Mode values go into EXTRA_LOADING_MODE both in the launch intent and in the result intent,
     * so the caller can tell which flow answered.
     */
    public static final int LOADING_MODE_LOGIN = 0;
    public static final int LOADING_MODE_REGISTER = 1;

    private static final String EXTRA_LOADING_MODE = "extra_loading_mode";
    private static final String EXTRA_USER_INFO = "extra_user_info";
    private static final String EXTRA_REGISTER_REQUEST = "extra_register_request";
    private static final String EXTRA_SHOW_ANIM = "extra_show_anim";
    /**
     * Result keys: the action is always present, plus at most one of the user, the error triple or
     * the message, chosen by finishWithResult.
     */
    private static final String EXTRA_RESULT_ACTION = "extra_result_action";
    private static final String EXTRA_RESULT_USER = "extra_result_user";
    private static final String EXTRA_RESULT_MESSAGE = "extra_result_message";
    private static final String EXTRA_ERROR_CODE = "extra_error_code";
    private static final String EXTRA_ERROR_MESSAGE = "extra_error_message";
    private static final String EXTRA_ERROR_APP_CODE = "extra_error_app_code";

    @Inject("ll_move")
    private LinearLayout llMove;

    @Inject("iv_loading")
    private ImageView ivLoading;

    @Inject("tv_switch_account")
    private TextView tvSwitchAccount;

    @Inject("ll_root")
    private FrameLayout llRoot;

    @Inject("tv_login_name")
    private TextView tvLoginName;

    @Inject("imageView5")
    private ImageView ivLogo;

    /**
     * Both animations are kept in fields so onNewIntent and onDestroy can cancel them.
     */
    private ObjectAnimator translateAnimator;
    private Animation loadingAnimation;
    /**
     * Login is the default when the intent carries no mode.
     */
    private int loadingMode = LOADING_MODE_LOGIN;
    private boolean showAnim;
    private UserInfo userInfo;
    private RegisterRequest registerRequest;
    /**
     * Kept as a field so the success callback can copy the request's values back into the returned
     * user.
     */
    private UserInfoRequest userInfoRequest;
    private String loginDisplayName;

    @Override
    protected String getLayoutName() {
        return "floatview_switch_accout";
    }

    @Override
    protected void initData() {
        readIntentExtras();
        // Without the payload for the current mode, the activity finishes without calling
        // setResult, so the caller receives the platform's canceled result with no data.
        if (!hasLoginData()) {
            finish();
            return;
        }
        String trackAction = loadingMode == LOADING_MODE_REGISTER ? "register_loading_create" : "login_loading_create";
        String type = loadingMode == LOADING_MODE_REGISTER ? "注册Loading页创建" : "登录Loading页创建";
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, type, trackAction, "loginType = " + getLoginType());
    }

    private boolean hasLoginData() {
        // Register mode needs a RegisterRequest, and login mode needs a UserInfo.
        return loadingMode == LOADING_MODE_REGISTER ? registerRequest != null : userInfo != null;
    }

    @Override
    protected void initViews() {
        readIntentExtras();
        if (!hasLoginData()) {
            // When the payload is missing, no listeners, text or animation are set up and no
            // request starts.
            return;
        }
        tvSwitchAccount.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        String tipMessage = loadingMode == LOADING_MODE_REGISTER ? "注册中" : "登录中";
        if (!TextUtils.isEmpty(loginDisplayName)) {
            // Strips every carriage return and line feed so the name fits one line; "ab\r\ncd"
            // becomes "abcd".
            tipMessage = loginDisplayName.replaceAll("(\r\n|\r|\n|\n\r)", "");
        }
        tvLoginName.setText(tipMessage);
        tvSwitchAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSwitchAccount.getPaint().setAntiAlias(true);
        tvSwitchAccount.setTextColor(PlatformResourceHelper.getInstance().getProtocolLinkColor(this));
        Drawable resDrawable2 = PlatformResourceHelper.getInstance().getDrawable(this, "lq_icon_logo");
        ivLogo.setImageDrawable(resDrawable2);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.xj_loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        ivLoading.startAnimation(loadingAnimation);
        String trackAction = loadingMode == LOADING_MODE_REGISTER ? "register_loading_show" : "login_loading_show";
        String type = loadingMode == LOADING_MODE_REGISTER ? "显示注册Loading页" : "显示登录Loading页";
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, type, trackAction, "loginName = " + tipMessage + " , loginType = " + getLoginType());
        // showAnim is read with a default of true, so a caller that omits it gets the slide, and
        // the request waits for the slide to end.
        if (showAnim) {
            startTranslateAnimation();
        } else {
            startRequest();
        }
    }

    private void startTranslateAnimation() {
        // Slides llMove down 100 dp over 1500 ms, then repeats once in reverse, so it ends where
        // it started about 3000 ms later, when onAnimationEnd fires.
        translateAnimator = ObjectAnimator.ofFloat(llMove, "translationY", 0f, ScreenUtil.dip2px(this, 100f));
        translateAnimator.setDuration(1500L);
        translateAnimator.setRepeatCount(1);
        translateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancelling an Animator calls onAnimationCancel and then onAnimationEnd; this flag
            // stops a cancelled slide, such as one cut off by onNewIntent or onDestroy, from
            // starting a request.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (cancelled) {
                    return;
                }
                LogManager.getDefaultLogger().log("动画结束开始请求");
                String trackAction = loadingMode == LOADING_MODE_REGISTER ? "register_loading_anim_req" : "login_loading_anim_req";
                String type = loadingMode == LOADING_MODE_REGISTER ? "注册Loading动画结束开始请求" : "登录Loading动画结束开始请求";
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ, type, trackAction, "loginType = " + getLoginType());
                startRequest();
            }
        });
        translateAnimator.start();
    }

    private void startRequest() {
        if (loadingMode == LOADING_MODE_REGISTER) {
            requestRegister();
        } else {
            requestLogin();
        }
    }

    private void requestLogin() {
        // Without a request manager or user info, the method returns and no request is sent.
        if (requestManager == null || userInfo == null) {
            return;
        }
        userInfoRequest = new UserInfoRequest();
        if (!CheckUtil.checkUserInfo(userInfo)) {
            userInfoRequest.setLoginPwd(userInfo.getLoginPwd());
        }
        // Login id order: a valid mobile number, then a valid email, then loginName. For example,
        // an invalid mobile with a valid email sends the email.
        if (!TextUtils.isEmpty(userInfo.getInputMobileNo()) && CheckUtil.isPhoneNumberValid(userInfo.getInputMobileNo())) {
            userInfoRequest.setLoginId(userInfo.getInputMobileNo());
        } else if (!TextUtils.isEmpty(userInfo.getInputBindEmail()) && CheckUtil.checkEmailValid(userInfo.getInputBindEmail())) {
            userInfoRequest.setLoginId(userInfo.getInputBindEmail());
        } else {
            userInfoRequest.setLoginId(userInfo.getLoginName());
        }
        userInfoRequest.verificationCode = userInfo.getVerifyCode();
        userInfoRequest.setVisitor(userInfo.getVisitor());
        userInfoRequest.setTypeId(userInfo.getTypeId());
        userInfoRequest.setUserNo(userInfo.getUserNo());
        userInfoRequest.setAccessToken(userInfo.accessToken);
        // An empty token falls back to the user number.
        userInfoRequest.setToken(TextUtils.isEmpty(userInfo.getToken()) ? userInfo.getUserNo() : userInfo.getToken());
        userInfoRequest.setThirdpartyNo(userInfo.getThirdpartyNo());
        userInfoRequest.setCode(userInfo.getCode());
        userInfoRequest.setInputMobileNo(userInfo.getInputMobileNo());
        userInfoRequest.setPhone(userInfo.getInputMobileNo());
        userInfoRequest.setInputBindEmail(userInfo.getInputBindEmail());
        userInfoRequest.setThirdpartyRemark(userInfo.getNickname());
        userInfoRequest.setAreaCode(userInfo.getAreaCode());
        userInfoRequest.isValidRemoteCodeSuc = userInfo.isValidRemoteCodeSuc();
        userInfoRequest.oneClickLoginParams = userInfo.oneClickLoginParams;
        // Captured before sending so the success path can put the same password on the user the
        // server returns.
        final String loginPwd = userInfoRequest.getLoginPwd();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "登录Loading调用登录接口", "login_loading_req", "");
        requestManager.addFuture(NetworkApi.login(userInfoRequest), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                DataResponse response = (DataResponse) data;
                onLoginSuccess(response);
            }

            @Override
            public void onError(XJNetworkException exception) {
                // If the user has already cancelled, finishWithResult has run; this guard keeps a
                // late callback from running it a second time.
                if (isFinishing()) {
                    return;
                }
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "登录Loading调用登录接口失败", "login_loading_fail", exception.getMessage());
                finishWithResult(String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType()), exception);
            }

            private void onLoginSuccess(DataResponse response) {
                if (isFinishing()) {
                    return;
                }
                // The server's user gets values the response lacks: the sent password, the current
                // time as the last login, and the third-party number, type id, mobile and email
                // from the request.
                UserInfo resultUserInfo = (UserInfo) response.data;
                resultUserInfo.setLoginPwd(loginPwd);
                resultUserInfo.setLastLoginTime(DateUtil.dateToStrLong(new Date()));
                resultUserInfo.setThirdpartyNo(userInfoRequest.getThirdpartyNo());
                resultUserInfo.setTypeId(userInfoRequest.getTypeId());
                resultUserInfo.setInputMobileNo(userInfoRequest.getInputMobileNo());
                resultUserInfo.setInputBindEmail(userInfoRequest.getInputBindEmail());
                finishWithResult(String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType()), resultUserInfo);
            }
        });
    }

    private void requestRegister() {
        if (requestManager == null || registerRequest == null) {
            return;
        }
        // A final local copy is captured by the callback, so if onNewIntent replaces the field,
        // the old response still merges with the request that was actually sent.
        final RegisterRequest request = registerRequest;
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "注册Loading调用注册接口", "register_loading_req", "");
        requestManager.addCall(NetworkApi.register(request), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                DataResponse response = (DataResponse) data;
                onRegisterSuccess(response);
            }

            @Override
            public void onError(XJNetworkException exception) {
                if (isFinishing()) {
                    return;
                }
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "注册Loading调用注册接口失败", "register_loading_fail", exception.getMessage());
                finishWithResult(String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_FAIL.getResultType()), exception);
            }

            private void onRegisterSuccess(DataResponse response) {
                if (isFinishing()) {
                    return;
                }
                UserInfo resultUserInfo = fillUserInfoFromRegister((UserInfo) response.data, request);
                finishWithResult(String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_SUC.getResultType()), resultUserInfo);
            }
        });
    }

    /**
     * 把注册请求中的类型、密码、手机号和邮箱补充到注册接口返回的 UserInfo 中，并标记为注册用户。
     *
     * @param registerUserInfo 注册接口返回的 UserInfo
     * @param request          注册请求
     * @return 补充后的 UserInfo
     */
    private static UserInfo fillUserInfoFromRegister(UserInfo registerUserInfo, RegisterRequest request) {
        // The type id is turned into a string by concatenating it with an empty string.
        registerUserInfo.setTypeId(request.getTypeId() + "");
        registerUserInfo.setLoginPwd(request.getYwPwd());
        registerUserInfo.setInputMobileNo(request.getInputMobileNo());
        registerUserInfo.setInputBindEmail(request.getInputBindEmail());
        registerUserInfo.setIsRegister(100);
        return registerUserInfo;
    }

    /**
     * Meant for startActivityForResult. The UserInfo is read back with getSerializableExtra, so it
     * travels as a Serializable extra.
     */
    public static Intent createLoginIntent(Context context, UserInfo userInfo, boolean showAnim) {
        Intent intent = new Intent(context, LoginLoadingActivity.class);
        intent.putExtra(EXTRA_LOADING_MODE, LOADING_MODE_LOGIN);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_SHOW_ANIM, showAnim);
        return intent;
    }

    public static Intent createRegisterIntent(Context context, RegisterRequest request, boolean showAnim) {
        Intent intent = new Intent(context, LoginLoadingActivity.class);
        intent.putExtra(EXTRA_LOADING_MODE, LOADING_MODE_REGISTER);
        intent.putExtra(EXTRA_REGISTER_REQUEST, request);
        intent.putExtra(EXTRA_SHOW_ANIM, showAnim);
        return intent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the switch-account view acts here; a click on the root view does nothing.
        if (v.getId() == tvSwitchAccount.getId()) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "切换账号", "login_loading_switch", "");
            cancelLoading();
        }
    }

    private void cancelLoading() {
        if (requestManager != null) {
            // Pending requests are cancelled first so no callback can follow the cancel result.
            requestManager.cancelAll();
        }
        // Returns the cancel action with an empty message extra.
        finishWithResult(String.valueOf(LoginResultType.LOGIN_RESULT_TYPE_CANCEL.getResultType()), "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press cancels and is consumed; repeated events go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelLoading();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Name order: login name, then mobile number, then email; with none of these, or no request,
     * it returns an empty string.
     */
    private static String getDisplayName(RegisterRequest request) {
        if (request == null) {
            return "";
        }
        if (!TextUtils.isEmpty(request.getLoginName())) {
            return request.getLoginName();
        }
        if (!TextUtils.isEmpty(request.getInputMobileNo())) {
            return request.getInputMobileNo();
        }
        if (!TextUtils.isEmpty(request.getInputBindEmail())) {
            return request.getInputBindEmail();
        }
        return "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so readIntentExtras reads the new extras instead of the launch ones.
        setIntent(intent);
        if (requestManager != null) {
            requestManager.cancelAll();
        }
        // Old requests and animations are stopped before setup runs again, so the previous attempt
        // cannot deliver a result or trigger a request.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A null intent leaves every field as it was.
        if (intent == null) {
            return;
        }
        loadingMode = intent.getIntExtra(EXTRA_LOADING_MODE, LOADING_MODE_LOGIN);
        showAnim = intent.getBooleanExtra(EXTRA_SHOW_ANIM, true);
        if (loadingMode == LOADING_MODE_REGISTER) {
            registerRequest = (RegisterRequest) intent.getSerializableExtra(EXTRA_REGISTER_REQUEST);
            loginDisplayName = getDisplayName(registerRequest);
        } else {
            userInfo = (UserInfo) intent.getSerializableExtra(EXTRA_USER_INFO);
            if (userInfo != null) {
                // In login mode the display name is taken from UserSessionManager; in register
                // mode it comes from getDisplayName.
                loginDisplayName = UserSessionManager.getDisplayName(userInfo);
            }
        }
    }

    /**
     * The result code is always RESULT_OK; the outcome is carried in the resultAction string built
     * from LoginResultType.
     */
    private void finishWithResult(String resultAction, Object payload) {
        Intent data = new Intent();
        data.putExtra(EXTRA_LOADING_MODE, loadingMode);
        data.putExtra(EXTRA_RESULT_ACTION, resultAction);
        // A UserInfo payload becomes the result user. A network exception becomes error code,
        // message and app code. Any other non-null value is stored with String.valueOf. A null
        // payload adds only the mode and the action.
        if (payload instanceof UserInfo) {
            data.putExtra(EXTRA_RESULT_USER, (UserInfo) payload);
        } else if (payload instanceof XJNetworkException) {
            XJNetworkException exception = (XJNetworkException) payload;
            data.putExtra(EXTRA_ERROR_CODE, exception.getErrorCode());
            data.putExtra(EXTRA_ERROR_MESSAGE, exception.getMessage());
            data.putExtra(EXTRA_ERROR_APP_CODE, exception.getAppNetworkCode());
        } else if (payload != null) {
            data.putExtra(EXTRA_RESULT_MESSAGE, String.valueOf(payload));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Both modes report LoginType.AUTO in tracking.
     */
    private static LoginType getLoginType() {
        return LoginType.AUTO;
    }
}
