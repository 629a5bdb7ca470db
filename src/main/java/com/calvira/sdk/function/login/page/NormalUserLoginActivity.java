/*
 * Runs the account-and-password login screen. It prefills the account and password from an intent
 * entity, from the first saved user in the popup, or from a picked list row. On the login button
 * it checks the input and passes a fresh UserInfo to the current LoginFlow. Login is gated on the
 * agreement checkbox: if it is unchecked, a second agreement screen opens with request code
 * 1000002, and handleActivityResult ticks the box and resubmits when that screen returns
 * RESULT_OK. When remoteLogin is set, from the entity's isRemote or through onLoginSuccess, a code
 * row appears and submit must validate that code with the server before logging in. initViews
 * binds the listeners and onDestroy unbinds them.
 */
package com.calvira.sdk.function.login.page;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.adapter.UserInfoAdapter;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.afterlogin.ForgotPasswordDialog;
import com.calvira.sdk.dialog.afterlogin.UpdatePasswordDialog;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.dialog.beforelogin.PrivacyPolicyDialog;
import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.calvira.sdk.dialog.beforelogin.UserAgreementDialog;
import com.calvira.sdk.dialog.common.LoadingDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.login.LoginFlow;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.function.login.view.LoginViewCallback;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.ClickGuard;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.SoftHideKeyBoardUtil;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.util.logfeedback.LogManager;
import com.calvira.sdk.widget.TimeTextView;

/**
 * 账号密码登录页
 *
 */
public class NormalUserLoginActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoginViewCallback {


    @Inject("iv_back")
    private ImageView ivBack;

    @Inject("iv_del_account")
    private ImageView ivDelAccount;

    @Inject("et_account")
    private EditText etAccount;

    @Inject("et_password")
    private EditText etPassword;

    @Inject("iv_del_password")
    private ImageView ivDelPassword;
    /**
     * The watcher instances are kept in fields so unbindListeners can remove exactly the objects
     * bindListeners added; each one is built around the matching clear icon.
     */
    private CloseableTextWatcher accountWatcher;
    private CloseableTextWatcher passwordWatcher;

    @Inject("iv_show_password")
    private ImageView ivShowPassword;
    @Inject("tv_forget_psw")
    private TextView tvForgetPsw;

    @Inject("btn_login")
    private Button btnLogin;

    @Inject("tv_user_agreement")
    private TextView tvUserAgreement;
    @Inject("tv_privacy_policy")
    private TextView tvPrivacyPolicy;
    @Inject("cb_select_agreement")
    private CheckBox cbSelectAgreement;
    @Inject("iv_select")
    private ImageView ivSelect;

    @Inject("ll_account")
    private LinearLayout accountLayout;

    @Inject("iv_customer")
    private ImageView tvContactCustomer;

    @Inject("ll_agreement")
    private LinearLayout llAgreement;
    @Inject("ll_code")
    private LinearLayout llVerifyCode;
    @Inject("tv_get_code")
    protected TimeTextView tvGetCode;
    @Inject("et_code")
    protected EditText etCode;

    /**
     * Current account entity, set from the intent, the popup's first saved user or a picked list
     * row. When nothing is found, initData stores an empty UserInfo, so showForgetPassword can
     * call setLoginName on it.
     */
    private UserInfo userInfo;

    /**
     * Starts false, so the first tap on the eye icon shows the password and the second hides it
     * again.
     */
    private boolean passwordVisible = false;

    private String accountText = "";
    /**
     * Chooses the submit path: true sends the typed code for validation first, false logs in
     * directly with account and password.
     */
    private boolean remoteLogin = false;

    /**
     * Tag used only by the result logging in handleActivityResult.
     */
    private String logTag2 = getClass().getSimpleName();

    private void togglePasswordVisible() {
        // The flag is flipped before the call, so ViewUtil receives the new state for both the
        // field and its icon.
        passwordVisible = !passwordVisible;
        ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), etPassword, passwordVisible, ivShowPassword);
    }

    private void bindAccountAdapter() {
        UserSelectPopup loginView = getLoginHelper();
        // When a saved user is deleted from the dropdown and its mobile, bound email or login name
        // equals the typed text, both fields are cleared. If the list is then empty, cancelLogin
        // is invoked as well.
        loginView.setAdapterListener(new UserInfoAdapter.DeleteListener() {
            @Override
            public void delete(UserInfo entity) {
                String text = String.valueOf(etAccount.getText());
                if (entity != null && (text.equals(entity.getInputMobileNo())
                        || text.equals(entity.getInputBindEmail()) || text.equals(entity.getLoginName()))) {
                    etAccount.setText("");
                    etPassword.setText("");
                    if (getLoginHelper().getAdapter().getCount() == 0) {
                        cancelLogin();
                    }
                }
            }
        });
    }

    /**
     * Uses the same "entity" key that newIntent writes. With no intent or no entity, userInfo and
     * remoteLogin are left unchanged.
     */
    private void readIntentEntity() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        userInfo = (UserInfo) intent.getSerializableExtra("entity");
        if (userInfo != null) {
            remoteLogin = userInfo.isRemote;
        }
    }

    /**
     * Every click target reports to onClick, which tells them apart by view id. unbindListeners
     * undoes each of these registrations one for one.
     */
    private void bindListeners() {
        ivDelAccount.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        getLoginHelper().getListView().setOnItemClickListener(this);
        ivBack.setOnClickListener(this);
        ivDelPassword.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvContactCustomer.setOnClickListener(this);
        accountWatcher = new CloseableTextWatcher(ivDelAccount);
        etAccount.addTextChangedListener(accountWatcher);
        passwordWatcher = new CloseableTextWatcher(ivDelPassword);
        etPassword.addTextChangedListener(passwordWatcher);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        cbSelectAgreement.setOnClickListener(this);
        tvForgetPsw.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

    }

    /**
     * In remote mode the agreement row is hidden and the box is ticked, so the login click skips
     * the agreement screen and goes straight to submitLogin. Leaving remote mode only hides the
     * code row and leaves the agreement row as it is.
     */
    private void updateVerifyCodeVisibility() {
        llVerifyCode.setVisibility(remoteLogin ? View.VISIBLE : View.GONE);
        if (remoteLogin) {
            llAgreement.setVisibility(View.GONE);
            cbSelectAgreement.setChecked(true);
        }
    }

    private void unbindListeners() {
        ivDelAccount.setOnClickListener(null);
        ivSelect.setOnClickListener(null);
        getLoginHelper().getListView().setOnItemClickListener(null);
        ivBack.setOnClickListener(null);
        ivDelPassword.setOnClickListener(null);
        ivShowPassword.setOnClickListener(null);
        btnLogin.setOnClickListener(null);
        tvContactCustomer.setOnClickListener(null);
        etAccount.removeTextChangedListener(accountWatcher);
        etPassword.removeTextChangedListener(passwordWatcher);
        tvUserAgreement.setOnClickListener(null);
        tvPrivacyPolicy.setOnClickListener(null);
        cbSelectAgreement.setOnClickListener(null);
        tvForgetPsw.setOnClickListener(null);
        tvGetCode.setOnClickListener(null);
    }

    /**
     * The cursor is moved to the end of the prefilled account and the clear icon is shown at once,
     * without waiting for the watcher.
     */
    private void focusAccountInput() {
        etAccount.setSelection(etAccount.getText().length());
        etAccount.requestFocus();
        ivDelAccount.setVisibility(View.VISIBLE);
    }

    private void closePage() {
        finish();
    }

    private void openCustomerService() {
        ActivityStackManager.getInstance().getActivity().startActivity(
                new Intent(ActivityStackManager.getInstance().getActivity(),
                        CustomServiceActivity.class));
    }

    /**
     * The trimmed account text is written into userInfo before the dialog is built from it. When
     * the forgot-password dialog reports a verified code, an update-password dialog opens with
     * that mobile, account and code, and its result callback ignores the outcome.
     */
    private void showForgetPassword() {
        String userText = etAccount.getText().toString().trim();
        userInfo.setLoginName(userText);
        ForgotPasswordDialog forgetPswDialog = ForgotPasswordDialog
                .newInstance(userInfo);
        forgetPswDialog
                .setOnCodeVerifiedListener(new ForgotPasswordDialog.OnCodeVerifiedListener() {
                    @Override
                    public void onCodeVerified(String mobile, String account, String code) {
                        BaseDialogFragment updatePswDialog = UpdatePasswordDialog
                                .newInstance(mobile, account, code);
                        updatePswDialog.setCallBack(new ActionCallBack() {
                            @Override
                            public void onActionResult(String action, Object result) {
                            }
                        });
                        updatePswDialog.showSafely(getFragmentManager());
                    }
                });
        forgetPswDialog.showSafely(getFragmentManager());
    }

    /**
     * The fast-click key is separate from the one used for the code button, so those two guards do
     * not block each other. The account is judged by CheckUtil, where a non-empty string is the
     * error to show. The password is only checked for being non-empty.
     */
    private void submitLogin() {
        if (ClickGuard.isFastClick("login_account_submit")) {
            return;
        }
        String userText = etAccount.getText().toString();
        String fault = CheckUtil.checkAccountVaild(userText);
        if (!TextUtils.isEmpty(fault)) {
            ToastUtil.showToast(fault, this);
            return;
        }
        String passText = etPassword.getText().toString();
        if (TextUtils.isEmpty(passText)) {
            ToastUtil.showToast("请输入密码", this);
            return;
        }
        SoftHideKeyBoardUtil.closeKeyboard(ActivityStackManager.getInstance().getActivity());

        // The button stays disabled until onRetry re-enables it. The paths in this class that call
        // it are an empty code and a failed code check, plus any outside caller of
        // LoginViewCallback.
        if (btnLogin != null) {
            btnLogin.setEnabled(false);
        }

        // Example: with remoteLogin true, the code must pass the server check first, and only then
        // does loginWithAccount run with validRemoteCodeSuc set to true.
        if (remoteLogin) {
            loginWithVerifyCode(userText, passText);
        } else {
            loginWithAccount(userText, passText, false);
        }
    }

    /**
     * Public setter that also refreshes the layout, so the code row and agreement row always match
     * the flag.
     */
    public void setRemoteLogin(boolean remote) {
        this.remoteLogin = remote;
        updateVerifyCodeVisibility();
    }

    @Override
    public void onRetry() {
        if (btnLogin != null) {
            btnLogin.setEnabled(true);
        }
    }

    @Override
    protected String getLayoutName() {
        return "activity_login_account";
    }

    /**
     * There are three cases. With an intent entity, its account is shown and its password only if
     * it is non-empty. Without one, the popup's first saved user is used, and its fields are
     * filled only when CheckUtil.checkUserInfo returns false. With neither, an empty UserInfo is
     * kept.
     */
    @Override
    protected void initData() {

        UserSelectPopup popup = getLoginHelper();
        if (userInfo == null) {
            userInfo = popup.getFirstUser();
            if (userInfo == null) {
                userInfo = new UserInfo();
            } else {
                if (!CheckUtil.checkUserInfo(userInfo)) {
                    accountText = UserSessionManager.getLoginAccount(userInfo);
                    etAccount.setText(accountText);
                    focusAccountInput();
                    etPassword.setText(userInfo.getLoginPwd());
                }
            }
        } else {

            accountText = UserSessionManager.getLoginAccount(userInfo);
            etAccount.setText(accountText);
            focusAccountInput();
            String loginPwd = userInfo.getLoginPwd();
            if (!TextUtils.isEmpty(loginPwd))
                etPassword.setText(loginPwd);
        }
        Config config = SdkConstants.config;
        // The customer service icon appears only when a config is loaded and its status string
        // equals "100"; a null config hides it.
        if (config != null
                && "100"
                .equals(config.customServiceStatus)) {
            tvContactCustomer.setVisibility(View.VISIBLE);
        } else {
            tvContactCustomer.setVisibility(View.GONE);
        }
        bindAccountAdapter();
    }

    @Override
    protected void initViews() {
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "显示账号密码登录页", "login_account_show", "");
        tvUserAgreement.setTextColor(PlatformResourceHelper.getInstance().getProtocolLinkColor(this));
        tvPrivacyPolicy.setTextColor(PlatformResourceHelper.getInstance().getProtocolLinkColor(this));
        //禁止输入空格
        CheckUtil.inputFilterSpace(etAccount);
        CheckUtil.inputFilterSpace(etPassword);
        ViewUtil.setFocusable(etAccount, etPassword);

        etAccount.requestFocus();

        // The account popup is anchored to the account row before the intent is read.
        // readIntentEntity then runs ahead of updateVerifyCodeVisibility, so an entity marked
        // remote opens the page with the code row already showing.
        getLoginHelper().show(UserSelectPopup.PopupConfig.forAccount(accountLayout));
        readIntentEntity();
        updateVerifyCodeVisibility();
        bindListeners();
    }

    /**
     * Targets are told apart by comparing view ids, so each bound view needs its own distinct id
     * for the right branch to run.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ivBack.getId()) {
            closePage();
        } else if (id == ivDelAccount.getId()) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "清除账号", "login_account_click_clear_account", "");
            ViewUtil.clearInput(etAccount);
        } else if (id == ivSelect.getId()) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "账号下拉", "login_account_click_select", "");
            resetLoginHelper();
        } else if (id == ivDelPassword.getId()) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "清除密码", "login_account_click_clear_pwd", "");
            ViewUtil.clearInput(etPassword);
        } else if (id == ivShowPassword.getId()) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "显示密码", "login_account_click_show_pwd", "");
            togglePasswordVisible();
        } else if (id == btnLogin.getId()) {
            //登录
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "点击登录", "login_account_click_login", "");
            // If the box is unticked, login is deferred to the agreement screen; its result comes
            // back in handleActivityResult under the same request code.
            if (!cbSelectAgreement.isChecked()) {
                startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"), 1000002);
            } else {
                submitLogin();
            }
        } else if (id == tvContactCustomer.getId()) {
            openCustomerService();
        } else if (id == cbSelectAgreement.getId()) {
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLICK, "勾选用户协议", "login_account_click_agreement", "");
        } else if (view.getId() == tvUserAgreement.getId()) {
            UserAgreementDialog dialog = UserAgreementDialog.newInstance(0);
            dialog.showSafely(getFragmentManager());
        } else if (view.getId() == tvPrivacyPolicy.getId()) {
            PrivacyPolicyDialog dialog = PrivacyPolicyDialog.newInstance(0);
            dialog.showSafely(getFragmentManager());
        } else if (id == tvGetCode.getId()) {
            requestVerifyCode();
        } else if (id == tvForgetPsw.getId()) {
            showForgetPassword();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before super.onDestroy, so no click or text callback reaches this
        // page while it is being torn down.
        unbindListeners();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, "关闭账号密码登录页", "login_account_close", "");
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Replaces the current entity with the picked saved user, fills both fields from it, then
        // calls cancelLogin.
        userInfo = (UserInfo) getLoginHelper().getAdapter().getItem(i);
        accountText = UserSessionManager.getLoginAccount(userInfo);
        etAccount.setText(accountText);
        focusAccountInput();
        etPassword.setText(userInfo.getLoginPwd());
        cancelLogin();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "账号密码登录页onPause", "login_account_pause", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "账号密码登录页onResume", "login_account_resume", "");
    }

    /**
     * There are three exits before any request: a fast repeat click, a countdown still running, or
     * an empty trimmed account. The loading dialog is dismissed in both callbacks, and the
     * countdown starts only after a successful send.
     */
    protected void requestVerifyCode() {
        if (ClickGuard.isFastClick("verify_code")) {
            return;
        }
        if (tvGetCode != null && tvGetCode.isCounting()) {
            return;
        }

        String account = etAccount.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast("用户名不能为空", this);
            return;
        }

        VerifyCodeRequest codeRequest = new VerifyCodeRequest();
        codeRequest.setLoginId(account);
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "获取登录验证码", "login_send_code_req", "");
        final LoadingDialog loadingDialog = LoadingDialog.show(this, "获取验证码中...");
        requestManager.addCall(NetworkApi.sendVerifyCode(ValidCodeType.REMOTE, codeRequest), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse response) {
                LoadingDialog.dismiss(loadingDialog);
                if (tvGetCode != null) {
                    tvGetCode.startCountDown();
                }
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "获取登录验证码成功", "login_send_code_suc", "");
            }

            @Override
            public void onError(XJNetworkException e) {
                LoadingDialog.dismiss(loadingDialog);
                ToastUtil.showToast(e.getMessage(), NormalUserLoginActivity.this);
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "获取登录验证码失败", "login_send_code_fail", e.getMessage());
            }
        });
    }

    /**
     * An empty code shows a prompt and calls onRetry so the login button works again. A failed
     * validation does the same after showing the server message.
     */
    private void loginWithVerifyCode(final String account, final String password) {
        String validCode = etCode.getText().toString().trim();

        if (TextUtils.isEmpty(validCode)) {
            ToastUtil.showToast("请输入验证码", this);
            EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "账号密码登录-请输入验证码", "login_account_valid_code_empty", "");
            onRetry();
            return;
        }

        if (requestManager == null) {
            return;
        }

        ValidVerifyCodeRequest verifyCodeRequest = new ValidVerifyCodeRequest();
        verifyCodeRequest.setCode(validCode);
        verifyCodeRequest.setLoginId(account);
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "校验登录验证码", "login_account_valid_code_req", "");
        requestManager.addCall(NetworkApi.validVerifyCode(ValidCodeType.REMOTE, verifyCodeRequest), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse dataResponse) {
                // Only after the server accepts the code does the real login run, with
                // validRemoteCodeSuc set to true.
                loginWithAccount(account, password, true);
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "校验登录验证码成功", "login_account_valid_code_suc", "");
            }

            @Override
            public void onError(XJNetworkException e) {
                ToastUtil.showToast(e.getMessage(), NormalUserLoginActivity.this);
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "校验登录验证码失败", "login_account_valid_code_fail", e.getMessage());
                onRetry();
            }
        });
    }

    /**
     * 创建启动本页的 Intent
     *
     * @param from   来源 Activity
     * @param entity 账号密码实体
     */
    public static Intent newIntent(Activity from, UserInfo entity) {
        Intent intent = new Intent(from, NormalUserLoginActivity.class);
        intent.putExtra("entity", entity);
        return intent;
    }

    @Override
    public void onLoginSuccess(UserInfo data, String code) {
        setRemoteLogin(true);
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "账号密码登录-异地登录", "login_account_remote_login", "");
    }

    @Override
    public void showMessage(String message) {
        // The base message is shown first, then the same text is recorded as a login_fail event.
        super.showMessage(message);
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_API, "账号密码登录失败", "login_fail", message);
    }

    private void loginWithAccount(String account, String password, boolean validRemoteCodeSuc) {
        // A new local UserInfo hides the field of the same name, so the entity shown on the page
        // is not changed by the login attempt. Every attempt is marked with visitor "101".
        UserInfo userInfo = new UserInfo();
        userInfo.setLoginName(account);
        userInfo.setLoginPwd(password);
        userInfo.setValidRemoteCodeSuc(validRemoteCodeSuc);
        userInfo.setVisitor("101");

        // The phone check runs first, so a value that passes both checks is typed as PHONE. A
        // value that passes only the email check gets inputBindEmail and the EMAIL type, and
        // anything else is NORMAL.
        if (CheckUtil.isPhoneNumberValid(account)) {
            userInfo.setInputMobileNo(account);
            userInfo.setTypeId("" + LoginType.PHONE.getLoginType());
        } else if (CheckUtil.checkEmailValid(account)) {
            userInfo.setInputBindEmail(account);
            userInfo.setTypeId("" + LoginType.EMAIL.getLoginType());
        } else {
            userInfo.setTypeId("" + LoginType.NORMAL.getLoginType());
        }
        LogManager.getDefaultLogger().d("typeId :" + userInfo.getTypeId());
        submitUserInfo(userInfo);
    }

    private void submitUserInfo(UserInfo info) {
        // With no active LoginFlow the call does nothing, and no message is shown.
        LoginFlow flow = LoginSession.getLoginFlow();
        if (flow != null) {
            flow.login(info);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogManager.getLogger(false).logFormat(logTag2, " requestCode [{0}],  resultCode [{1}],   data [{2}]"
                , requestCode, resultCode, data);
        // Only an OK result for the agreement request continues. Any other result leaves the box
        // unticked and the login button still enabled.
        if ((requestCode == 1000002) && resultCode == RESULT_OK) {
            //选择支持用户隐私，继续登录
            cbSelectAgreement.setChecked(true);
            submitLogin();
        }
    }
}
