/*
 * Login screen for a test account: the user enters an account and password, and the screen submits
 * a login of type TEST_ACCOUNT through the session's LoginFlow. The fields are pre-filled from one
 * of three sources: the UserInfo passed in the intent, the first saved user in the popup, or the
 * row the user picks in that popup. initData treats a non-null userInfo as the intent's user, so
 * it expects readIntentEntity to have run first. The login button is blocked until the agreement
 * box is checked; if it is not, an agreement screen opens and its OK result checks the box and
 * retries. The remoteLogin flag decides whether the password is first checked on the server as a
 * remote code.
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
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.SoftHideKeyBoardUtil;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 账号登录
 */

public class TestNormalUserLoginActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoginViewCallback {
    /**
     * Used as the anchor for the saved-user popup that is opened in initViews.
     */
    @Inject("ll_account")
    private LinearLayout accountLayout;
    @Inject("iv_del_account")
    private ImageView ivDelAccount;
    @Inject("iv_select")
    private ImageView ivSelect;
    // 其他
    @Inject("iv_back")
    private ImageView ivBack;
    // 密码
    @Inject("et_password")
    private EditText etPassword;
    @Inject("iv_del_password")
    private ImageView ivDelPassword;
    @Inject("iv_show_password")
    private ImageView ivShowPassword;
    @Inject("btn_login")
    private Button btnLogin;
    @Inject("et_account")
    private EditText etAccount;
    /**
     * Shown only when the SDK config's customServiceStatus is "100"; initData hides it in every
     * other case, including a null config.
     */
    @Inject("iv_customer")
    private ImageView tvContactCustomer;
    @Inject("tv_user_agreement")
    private TextView tvUserAgreement;
    @Inject("tv_privacy_policy")
    private TextView tvPrivacyPolicy;
    /**
     * The login button only calls attemptLogin when this box is checked; otherwise it opens the
     * agreement screen.
     */
    @Inject("cb_select_agreement")
    private CheckBox cbSelectAgreement;
    @Inject("tv_forget_psw")
    private TextView tvForgetPsw;
    /**
     * The account being edited. It comes from the intent, the first saved user, a new empty
     * UserInfo, or a picked popup row, and onForgetPassword writes the typed login name into it.
     */
    private UserInfo userInfo;
    private boolean passwordVisible = false;
    /**
     * When true, attemptLogin sends the password field to the server as a remote verification code
     * before logging in. It is set from the intent's isRemote, from setRemote, and from
     * onLoginSuccess.
     */
    private boolean remoteLogin = false;
    private String tag = getClass().getSimpleName();
    /**
     * The watchers are kept in fields so that unbindListeners can remove the same instances it
     * added.
     */
    private CloseableTextWatcher accountWatcher;
    private CloseableTextWatcher passwordWatcher;

    /**
     * The UserInfo is stored under "entity", and readIntentEntity reads it back with
     * getSerializableExtra and a cast.
     */
    public static Intent createIntent(Activity activity, UserInfo userInfo) {
        Intent intent = new Intent(activity, TestNormalUserLoginActivity.class);
        intent.putExtra("entity", userInfo);
        return intent;
    }

    @Override
    protected String getLayoutName() {
        return "activity_login_account";
    }

    /**
     * When a saved user is deleted from the popup, the fields are cleared only if that user is the
     * account currently typed. For example, if the field holds "abc" and the deleted user's login
     * name is "abc", both fields are emptied.
     */
    private void setAccountDeleteCallback() {
        getLoginHelper().setAdapterListener(new UserInfoAdapter.DeleteListener() {
            @Override
            public void delete(UserInfo userInfo) {
                String currentAccount = String.valueOf(etAccount.getText());
                // The typed text may match the user's mobile number, bound email or login name;
                // deleting any other user leaves the fields unchanged.
                if (userInfo == null
                        || !(currentAccount.equals(userInfo.getInputMobileNo()) || currentAccount.equals(userInfo.getInputBindEmail()) || currentAccount.equals(userInfo.getLoginName()))) {
                    return;
                }
                etAccount.setText("");
                etPassword.setText("");
                UserInfoAdapter adapter = getLoginHelper().getAdapter();
                // Once the last saved user is removed, cancelLogin is called.
                if (adapter.getCount() == 0) {
                    cancelLogin();
                }
            }
        });
    }


    /**
     * A missing intent or entity leaves userInfo null and remoteLogin false, so initData falls
     * back to the first saved user.
     */
    private void readIntentEntity() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        UserInfo userInfo = (UserInfo) intent.getSerializableExtra("entity");
        this.userInfo = userInfo;
        if (userInfo != null) {
            remoteLogin = userInfo.isRemote;
        }
    }

    private void bindListeners() {
        ivDelAccount.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        // Row clicks in the popup list go to onItemClick.
        getLoginHelper().getListView().setOnItemClickListener(this);
        ivBack.setOnClickListener(this);
        ivDelPassword.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvContactCustomer.setOnClickListener(this);
        accountWatcher = new CloseableTextWatcher(ivDelAccount);
        passwordWatcher = new CloseableTextWatcher(ivDelPassword);
        etAccount.addTextChangedListener(accountWatcher);
        etPassword.addTextChangedListener(passwordWatcher);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        cbSelectAgreement.setOnClickListener(this);
        tvForgetPsw.setOnClickListener(this);
    }

    /**
     * Detaches every listener and watcher set in bindListeners. It is called from onDestroy.
     */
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
    }

    @Override
    protected void initData() {
        UserSelectPopup loginHelper = getLoginHelper();
        if (userInfo == null) {
            UserInfo userInfo = loginHelper.getFirstUser();
            if (userInfo != null) {
                this.userInfo = userInfo;
                // The fields are filled only when CheckUtil.checkUserInfo returns false; otherwise
                // the user is kept but the fields stay empty.
                if (!CheckUtil.checkUserInfo(this.userInfo)) {
                    String account = UserSessionManager.getLoginAccount(this.userInfo);
                    etAccount.setText(account);
                    showAccountDelete();
                    etPassword.setText(this.userInfo.getLoginPwd());
                }
            } else {
                // With no saved user, an empty UserInfo keeps userInfo non-null so that
                // onForgetPassword can call setLoginName on it.
                this.userInfo = new UserInfo();
            }
        } else {
            String account = UserSessionManager.getLoginAccount(this.userInfo);
            etAccount.setText(account);
            showAccountDelete();
            String loginPwd = this.userInfo.getLoginPwd();
            // For an intent user, the password is written only when it is non-empty, whereas the
            // first-user branch writes it unconditionally.
            if (!TextUtils.isEmpty(loginPwd)) {
                etPassword.setText(loginPwd);
            }
        }
        Config config = SdkConstants.config;
        if (config != null && "100".equals(config.customServiceStatus)) {
            tvContactCustomer.setVisibility(View.VISIBLE);
        } else {
            tvContactCustomer.setVisibility(View.GONE);
        }
        // The delete callback is registered after the pre-fill, so it compares against the text
        // that was just set.
        setAccountDeleteCallback();
    }

    private void showAccountDelete() {
        // Puts the caret after the last character, focuses the field and shows its delete icon.
        etAccount.setSelection(etAccount.getText().length());
        etAccount.requestFocus();
        ivDelAccount.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        CheckUtil.inputFilterSpace(etAccount);
        CheckUtil.inputFilterSpace(etPassword);
        ViewUtil.setFocusable(etAccount, etPassword);
        etAccount.requestFocus();
        getLoginHelper().show(UserSelectPopup.PopupConfig.forAccount(accountLayout));
        refreshView();
        // This runs after the popup is shown and before the listeners are bound; initData depends
        // on the userInfo it sets.
        readIntentEntity();
        bindListeners();

        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "显示测试页面弹窗", "initView", "");
    }

    /**
     * This is empty, so the calls from initViews and setRemote currently change nothing on screen.
     */
    private void refreshView() {
    }

    private void closeActivity() {
        finish();
    }

    private void openCustomService() {
        // The screen opens from the activity that the stack manager reports, not necessarily this
        // one.
        Activity activity = ActivityStackManager.getInstance().getActivity();
        activity.startActivity(new Intent(activity, CustomServiceActivity.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ivBack.getId()) {
            closeActivity();
        } else if (id == ivDelAccount.getId()) {
            ViewUtil.clearInput(etAccount);
        } else if (id == ivSelect.getId()) {
            resetLoginHelper();
        } else if (id == ivDelPassword.getId()) {
            ViewUtil.clearInput(etPassword);
        } else if (id == ivShowPassword.getId()) {
            // 密码显示隐藏
            passwordVisible = !passwordVisible;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), etPassword,
                    passwordVisible, ivShowPassword);
        } else if (id == btnLogin.getId()) {
            // 登录
            if (!cbSelectAgreement.isChecked()) {
                startActivityForResult(SecondPrivacyAgreementActivity.createIntent(this, "同意并登录"), 1000002);
            } else {
                attemptLogin();
            }
        } else if (id == tvContactCustomer.getId()) {
            openCustomService();
        } else if (id == cbSelectAgreement.getId()) {
            // 选中协议
        } else if (v.getId() == tvUserAgreement.getId()) {
            UserAgreementDialog userAgreementDialog = UserAgreementDialog.newInstance(0);
            userAgreementDialog.showSafely(getFragmentManager());
        } else if (v.getId() == tvPrivacyPolicy.getId()) {
            PrivacyPolicyDialog privacyPolicyDialog = PrivacyPolicyDialog.newInstance(0);
            privacyPolicyDialog.showSafely(getFragmentManager());
        } else if (id == tvForgetPsw.getId()) {
            onForgetPassword();
        }
    }

    private void onForgetPassword() {
        String loginName = etAccount.getText().toString().trim();
        // The trimmed account is written into userInfo before the dialog is created from it;
        // userInfo is non-null after initData.
        userInfo.setLoginName(loginName);
        ForgotPasswordDialog dialog = ForgotPasswordDialog.newInstance(userInfo);
        dialog.setOnCodeVerifiedListener(new ForgotPasswordDialog.OnCodeVerifiedListener() {
            @Override
            public void onCodeVerified(String loginName, String loginType, String loginValue) {
                BaseDialogFragment updatePasswordDialog = UpdatePasswordDialog.newInstance(loginName, loginType, loginValue);
                updatePasswordDialog.setCallBack(new ActionCallBack() {
                    @Override
                    public void onActionResult(String action, Object result) {

                    }
                });
                updatePasswordDialog.showSafely(getFragmentManager());
            }
        });
        dialog.showSafely(getFragmentManager());

    }

    @Override
    protected void onDestroy() {
        unbindListeners();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, "关闭测试页面弹窗", "onDestroy", "");
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        UserSelectPopup userSelectPopup = getLoginHelper();
        UserInfo userInfo = (UserInfo) userSelectPopup.getAdapter().getItem(position);
        this.userInfo = userInfo;
        String account = UserSessionManager.getLoginAccount(this.userInfo);
        etAccount.setText(account);
        showAccountDelete();
        etPassword.setText(this.userInfo.getLoginPwd());
        cancelLogin();
    }


    /**
     * Changes only the flag; refreshView is empty.
     */
    public void setRemote(boolean remoteAccount) {
        remoteLogin = remoteAccount;
        refreshView();
    }

    @Override
    public void onRetry() {
        if (btnLogin != null) {
            btnLogin.setEnabled(true);
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo, String token) {
        setRemote(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a fresh UserInfo instead of reusing userInfo: the password field becomes the login
     * password, the visitor is "101", and the typeId is the TEST_ACCOUNT login type as a string.
     */
    private void loginWithAccount(String account, String captcha, boolean valid) {
        UserInfo newUserInfo = new UserInfo();
        newUserInfo.setLoginName(account);
        newUserInfo.setLoginPwd(captcha);
        newUserInfo.setValidRemoteCodeSuc(valid);
        newUserInfo.setVisitor("101");
        newUserInfo.setTypeId(LoginType.TEST_ACCOUNT.getLoginType() + "");
        LogManager.getDefaultLogger().d("typeId :" + newUserInfo.getTypeId());
        submitLogin(newUserInfo);
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {

        LogManager.getLogger(false).logFormat(tag, " requestCode [{0}],  resultCode [{1}],   data [{2}]",
                requestCode, resultCode, data);

        // 隐私协议
        if (requestCode == 1000002 && resultCode == Activity.RESULT_OK) {
            cbSelectAgreement.setChecked(true);
            attemptLogin();
        }

    }

    /**
     * Checks the entered account and logs in. If the account is invalid, a toast is shown and
     * no login is attempted.
     */
    private void attemptLogin() {
        // Store values at the time of the login attempt.
        String account = etAccount.getText().toString();
        // An empty error tip means the account passed validation; any other value is shown as a
        // toast and stops the login.
        String errorTip = CheckUtil.checkAccountVaild(account);
        if (!TextUtils.isEmpty(errorTip)) {
            ToastUtil.showToast(errorTip, this);
            return;
        }
        String captcha = etPassword.getText().toString();

        // The keyboard is closed before either login path starts.
        SoftHideKeyBoardUtil.closeKeyboard(ActivityStackManager.getInstance().getActivity());

        if (remoteLogin) {
            verifyRemoteCode(account, captcha);
        } else {
            loginWithAccount(account, captcha, true);
        }
    }

    /**
     * Does nothing when requestManager is null. On success the response body is not inspected and
     * the login always proceeds with valid set to true; on error the exception message is toasted
     * and no login happens.
     */
    private void verifyRemoteCode(final String account, final String captcha) {
        if (requestManager == null) {
            return;
        }
        ValidVerifyCodeRequest validVerifyCodeRequest = new ValidVerifyCodeRequest();
        validVerifyCodeRequest.setLoginId(account);
        validVerifyCodeRequest.setCode(captcha);
        requestManager.addCall(NetworkApi.validVerifyCode(ValidCodeType.REMOTE, validVerifyCodeRequest), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                DataResponse response = (DataResponse) o;
                onSuccessResponse(response);
            }

            public void onSuccessResponse(DataResponse response) {
                loginWithAccount(account, captcha, true);
            }

            @Override
            public void onError(XJNetworkException e) {
                ToastUtil.showToast(e.getMessage(), TestNormalUserLoginActivity.this);
            }
        });
    }

    private void submitLogin(UserInfo userInfo) {
        // With no LoginFlow in the session, the login request is silently dropped.
        LoginFlow flow = LoginSession.getLoginFlow();
        if (flow != null) {
            flow.login(userInfo);
        }
    }

}
