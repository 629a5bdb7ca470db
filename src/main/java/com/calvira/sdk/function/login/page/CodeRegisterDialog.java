/*
 * Shows a registration form for an account passed in as a phone number or email, with a password
 * typed twice and a verification code. The get-code link sends a code request and starts the
 * countdown when it succeeds. The register button runs three steps, each started from the previous
 * step's success callback: a register-limit check, server validation of the typed code, then local
 * re-checks and handoff of a RegisterRequest to the current LoginFlow. The account's format,
 * tested with CheckUtil, picks the phone or email fields in each request. The register button
 * stays disabled from the handoff until onConfirm re-enables it.
 */
package com.calvira.sdk.function.login.page;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.dialog.beforelogin.UserAgreementDialog;
import com.calvira.sdk.dialog.beforelogin.PrivacyPolicyDialog;
import com.calvira.sdk.dialog.common.LoadingDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.login.LoginFlow;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.function.login.view.SimpleCallback;
import com.calvira.sdk.function.point.PointTracker;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.login.CheckRegisterLimitRequest;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.ClickGuard;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.widget.TimeTextView;

/**
 * Every click goes to the single onClick below, and the SimpleCallback side, onConfirm, is how the
 * register button is turned back on after a submission.
 */
public class CodeRegisterDialog extends BaseDialogFragment implements View.OnClickListener, SimpleCallback {

    @Inject("iv_back")
    private ImageView ivBack;
    @Inject("iv_show_password")
    private ImageView ivShowPassword;
    @Inject("iv_show_re_password")
    private ImageView ivShowRePassword;
    @Inject("iv_del_password")
    private ImageView ivDelPassword;
    @Inject("iv_del_re_password")
    private ImageView ivDelRePassword;
    /**
     * The watchers are kept as fields so that unbindListeners removes the same instances
     * bindListeners added; each one is built around the delete icon of its own field.
     */
    private CloseableTextWatcher passwordWatcher;
    private CloseableTextWatcher rePasswordWatcher;
    @Inject("tv_get_code")
    private TimeTextView tvGetCode;
    @Inject("tv_phone")
    private TextView tvAccount;
    @Inject("et_password")
    private EditText etPassword;
    @Inject("et_re_password")
    private EditText etRePassword;
    @Inject("et_code")
    private EditText etCode;
    @Inject("btn_register")
    private Button btnRegister;
    @Inject("tv_user_agreement")
    private TextView tvUserAgreement;
    @Inject("tv_privacy_policy")
    private TextView tvPrivacyPolicy;
    @Inject("cb_select_agreement")
    private CheckBox cbSelectAgreement;

    /**
     * If the account passes neither the phone check nor the email check, requests built from it
     * get no type id and no phone or email field.
     */
    private String account;
    /**
     * Visibility flags start false, flip on each eye-icon click and are handed to
     * ViewUtil.isShowPassword, one per password field.
     */
    private boolean passwordShown = false;
    private boolean rePasswordShown = false;
    private String areaCode;
    /**
     * Set in initViews to "100" when the SDK config carries "100", otherwise "101", including when
     * config is null, and sent with every verification code request.
     */
    private String smsCodeStatus;

    private void initOptional() {

    }

    /**
     * Shared by the back icon and the back key, so both close the dialog the same way.
     */
    private void goBack() {
        dismissWithAnimation();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view's id with each injected view's id in turn, so
        // all of these views must already be injected.
        int i = view.getId();
        if (i == this.ivBack.getId()) {
            goBack();
        } else if (view.getId() == this.ivShowPassword.getId()){
            // The flag is flipped first, and ViewUtil then applies the new state to the field and
            // its icon.
            passwordShown = !passwordShown;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), this.etPassword, this.passwordShown, this.ivShowPassword);
        } else if (i == this.ivDelPassword.getId()){
            ViewUtil.clearInput(this.etPassword);
        } else if (view.getId() == this.ivShowRePassword.getId()){
            rePasswordShown = !rePasswordShown;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), this.etRePassword, this.rePasswordShown, this.ivShowRePassword);
        } else if (i == this.ivDelRePassword.getId()){
            ViewUtil.clearInput(this.etRePassword);
        } else if (view.getId() == tvGetCode.getId()){
            requestVerifyCode();
        } else if (view.getId() == tvUserAgreement.getId()){
            showUserAgreement();
        } else if (view.getId() == tvPrivacyPolicy.getId()){
            showPrivacyPolicy();
        }else if (i == this.btnRegister.getId()) {
            // Trimmed values are compared, so "abc123 " and "abc123" count as equal;
            // submitRegister repeats this comparison along with its other checks.
            String passwd = etPassword.getText().toString().trim();
            String repeatPasswd = etRePassword.getText().toString().trim();
            if (passwd.equals(repeatPasswd)) {
                submitRegister();
            }else {
                // On a mismatch only a toast is shown and no request starts.
                ToastUtil.showToast("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4",  ActivityStackManager.getInstance().getActivity());
            }
        }

    }

    private void showPrivacyPolicy() {
        PrivacyPolicyDialog.newInstance(0).showSafely(this.hostActivity.getFragmentManager());
    }

    private void showUserAgreement() {
        UserAgreementDialog.newInstance(0).showSafely(this.hostActivity.getFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the "dialog_register" layout through ReflectResource, not from the
        // given inflater. readArguments must run before initViews so the account is known when the
        // account text is filled.
        this.rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_register");
        readArguments();
        PointTracker.Holder.getInstance().trackRegister();
        initViews();
        initOptional();
        return this.rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is Android's back key: it is consumed and closes the dialog like the back
        // icon, while every other key returns false and passes on.
        if (keyCode == 4) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        this.ivBack.setOnClickListener(this);
        this.ivShowPassword.setOnClickListener(this);
        this.ivDelPassword.setOnClickListener(this);
        this.ivShowRePassword.setOnClickListener(this);
        this.ivDelRePassword.setOnClickListener(this);
        this.tvGetCode.setOnClickListener(this);
        this.tvUserAgreement.setOnClickListener(this);
        this.tvPrivacyPolicy.setOnClickListener(this);
        this.btnRegister.setOnClickListener(this);
        this.passwordWatcher = new CloseableTextWatcher(this.ivDelPassword);
        this.etPassword.addTextChangedListener(this.passwordWatcher);
        this.rePasswordWatcher = new CloseableTextWatcher(this.ivDelRePassword);
        this.etRePassword.addTextChangedListener(this.rePasswordWatcher);
    }

    @Override
    public void unbindListeners() {
        super.unbindListeners();
        this.ivBack.setOnClickListener(null);
        this.ivShowPassword.setOnClickListener(null);
        this.ivDelPassword.setOnClickListener(null);
        this.ivShowRePassword.setOnClickListener(null);
        this.ivDelRePassword.setOnClickListener(null);
        this.tvGetCode.setOnClickListener(null);
        this.tvUserAgreement.setOnClickListener(null);
        this.tvPrivacyPolicy.setOnClickListener(null);
        this.btnRegister.setOnClickListener(null);
        this.etPassword.removeTextChangedListener(this.passwordWatcher);
        this.etRePassword.removeTextChangedListener(this.rePasswordWatcher);
    }

    /**
     * The "account" and "areaCode" keys written here are the ones readArguments reads back.
     */
    public static CodeRegisterDialog newInstance(String account, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("areaCode", areaCode);
        CodeRegisterDialog dialog = new CodeRegisterDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments both fields stay null: initViews then leaves the account text as the
        // layout has it, and requests get a null area code.
        if (arguments == null) {
            return;
        }
        this.account = arguments.getString("account");
        this.areaCode = arguments.getString("areaCode");
    }

    private void initViews() {
        ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).inject(this.rootView, this);
        if (!TextUtils.isEmpty(this.account)) {
            this.tvAccount.setText(this.account);
        }
        ViewUtil.setFocusable(this.etPassword, this.etRePassword, this.etCode);
        this.etPassword.requestFocus();
        ViewUtil.configVerifyCodeBtn(ActivityStackManager.getInstance().getActivity(), this.tvGetCode);
        Config config = SdkConstants.config;
        // A null config falls to the "101" branch; both branches clear the link text.
        if (config != null && "100".equals(config.smsCodeStatus)) {
            this.tvGetCode.setText("");
            this.smsCodeStatus = "100";
        } else {
            this.tvGetCode.setText("");
            this.smsCodeStatus = "101";
        }
    }

    private void requestVerifyCode() {
        // The fast-click key "verify_code" differs from the register button's "register_submit",
        // so taps on one button are tracked apart from the other.
        if (ClickGuard.isFastClick("verify_code")) {
            return;
        }
        // A running countdown means a code was just sent
        if ((this.tvGetCode != null) && (this.tvGetCode.isCounting())) {
            return;
        }
        VerifyCodeRequest request = new VerifyCodeRequest();
        // Phone is tested before email, so an account passing both checks is sent as a phone
        // number.
        if (CheckUtil.isPhoneNumberValid(this.account)) {
            request.setPhone(this.account);
            request.setTypeId(LoginType.PHONE.getLoginType());
        } else if (CheckUtil.checkEmailValid(this.account)) {
            request.setBindEmail(this.account);
            request.setTypeId(LoginType.EMAIL.getLoginType());
        }
        request.setSmsCodeStatus(this.smsCodeStatus);
        request.setAreaCode(this.areaCode);
        // The loading dialog is dismissed in both callbacks, on success and on error.
        LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "\u83b7\u53d6\u9a8c\u8bc1\u7801\u4e2d...");
        this.httpClient.addCall(NetworkApi.sendVerifyCode(ValidCodeType.NORMAL, request), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onCodeSent((DataResponse) result);
            }

            // Dismisses the spinner, then starts the countdown that makes later taps stop at the
            // isCounting check above.
            public void onCodeSent(DataResponse response) {
                LoadingDialog.dismiss(loadingDialog);
                if (tvGetCode != null){
                    tvGetCode.startCountDown();
                }
                hideSystemUi();
            }

            @Override
            public void onError(XJNetworkException e) {
                LoadingDialog.dismiss(loadingDialog);
                toast(e.getMessage());
            }
        });
    }

    /**
     * First of three steps. Local checks run in order: fast click, agreement box, code format for
     * phone accounts, both password formats, then equality; the first failure shows a toast and
     * returns. Only then is checkRegisterLimit sent, and its success starts validateCode with the
     * same loading dialog.
     */
    public void submitRegister() {
        if (ClickGuard.isFastClick("register_submit")) {
            return;
        }
        CheckRegisterLimitRequest request = new CheckRegisterLimitRequest();
        String loginPassword;
        // The agreement box is checked before any field is read, so an unticked box hides every
        // other error.
        if (!cbSelectAgreement.isChecked()) {
            toast("\u8bf7\u52fe\u9009\u300a\u7528\u6237\u534f\u8bae\u548c\u9690\u79c1\u534f\u8bae\u300b\u5373\u53ef\u8fdb\u5165\u6e38\u620f");
            return;
        }
        String verifyCode = etCode.getText().toString().trim();
        String checkCode = "";
        // checkCodeVaild returns an error message or an empty string. Only phone accounts get this
        // local code check; for email accounts checkCode stays empty and this step never stops the
        // submission.
        if (CheckUtil.isPhoneNumberValid(this.account)) {
            checkCode = CheckUtil.checkCodeVaild(verifyCode);
            request.setBindMobileNo(this.account);
            request.setTypeId(LoginType.PHONE.getLoginType());
        } else if (CheckUtil.checkEmailValid(this.account)) {
            if (!TextUtils.isEmpty(verifyCode)) {
                checkCode = "";
            }
            request.setBindEmail(this.account);
            request.setTypeId(LoginType.EMAIL.getLoginType());
        }
        if (!TextUtils.isEmpty(checkCode)) {
            toast(checkCode);
            return;
        }
        loginPassword = this.etPassword.getText().toString().trim();
        String RepeatPasswd = this.etRePassword.getText().toString().trim();
        // Both fields are checked before they are compared, and the first password's error is
        // shown ahead of the repeat's.
        String loginPasswordError = CheckUtil.checkPasswdVaild(loginPassword);
        String psError = CheckUtil.checkPasswdVaild(RepeatPasswd);
        if (!TextUtils.isEmpty(loginPasswordError)) {
            toast(loginPasswordError);
            return;
        }
        if (!TextUtils.isEmpty(psError)) {
            toast(psError);
            return;
        }
        if (!loginPassword.equals(RepeatPasswd)) {
            toast("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
            return;
        } else {
            // The same typed password is set as both the login password and the Yw password.
            request.setLoginPwd(loginPassword);
            request.setLoginName(this.account);
            request.setYwPwd(loginPassword);
            request.setAreaCode(this.areaCode);
            LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "");
            // On success the spinner is not dismissed but handed on to validateCode, so one
            // loading dialog covers all three steps; on error it is dismissed and the exception
            // message is shown.
            this.httpClient.addCall(NetworkApi.checkRegisterLimit(request), new RequestManager.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    onRegisterResponse((DataResponse) result);
                }

                public void onRegisterResponse(DataResponse response) {
                    validateCode(loadingDialog);
                }

                @Override
                public void onError(XJNetworkException e) {
                    LoadingDialog.dismiss(loadingDialog);
                    toast(e.getMessage());
                    hideSystemUi();
                }
            });
            return;
        }

    }

    /**
     * Second step. It reuses the passed loading dialog, or shows a new one when given null, and
     * sends the trimmed code for server validation. On success it passes the dialog on to
     * registerAccount; on error it dismisses it.
     */
    private void validateCode(LoadingDialog loadingDialog) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getActivity(), "");
        }
        String verifyCode = this.etCode.getText().toString().trim();
        ValidVerifyCodeRequest request = new ValidVerifyCodeRequest();
        // Unlike the other requests, this one gets no type id and no area code, only the phone or
        // email, the key code and the code.
        if (CheckUtil.isPhoneNumberValid(this.account)) {
            request.setPhone(this.account);
        } else if (CheckUtil.checkEmailValid(this.account)) {
            request.setBindEmail(this.account);
        }
        request.setKeyCode("");
        request.setCode(verifyCode);
        // Copied into a new local because the parameter may be reassigned above, and the anonymous
        // callback can capture only effectively final variables.
        LoadingDialog dialog = loadingDialog;
        this.httpClient.addCall(NetworkApi.validVerifyCode(ValidCodeType.NORMAL, request), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onValidateResponse((DataResponse) result);
            }

            public void onValidateResponse(DataResponse response) {
                registerAccount(dialog);
            }

            @Override
            public void onError(XJNetworkException e) {
                LoadingDialog.dismiss(dialog);
                toast(e.getMessage());
                hideSystemUi();
            }
        });
    }

    /**
     * Last step. The fields are read afresh, so edits made while the two requests ran are what
     * gets checked and sent. The code check now covers email accounts too, and the password checks
     * run again before the RegisterRequest is built.
     */
    private void registerAccount(LoadingDialog loadingDialog) {
        String checkResult = CheckUtil.checkCodeVaild(this.etCode.getText().toString().trim());
        // A bad code dismisses the loading dialog here; the password checks below return after
        // only a toast.
        if (!TextUtils.isEmpty(checkResult)) {
            LoadingDialog.dismiss(loadingDialog);
            toast(checkResult);
            return;
        }
        String loginPassword = etPassword.getText().toString().trim();
        String RepeatPasswd = this.etRePassword.getText().toString().trim();
        String loginPasswordRes = CheckUtil.checkPasswdVaild(loginPassword);
        String psRes = CheckUtil.checkPasswdVaild(RepeatPasswd);
        if (!TextUtils.isEmpty(loginPasswordRes)){
            toast(loginPasswordRes);
            return;
        }
        if (!TextUtils.isEmpty(psRes)){
            toast(psRes);
            return;
        }

        if (!loginPassword.equals(RepeatPasswd)){
            toast("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
            return;
        }
        RegisterRequest request = new RegisterRequest();
        if (CheckUtil.isPhoneNumberValid(this.account)) {
            request.setTypeId(LoginType.PHONE.getLoginType());
            // The account goes into both the bound and the input mobile fields, and likewise into
            // both email fields in the email branch.
            request.setBindMobileNo(this.account);
            request.setInputMobileNo(account);
        } else if (CheckUtil.checkEmailValid(this.account)) {
            request.setTypeId(LoginType.EMAIL.getLoginType());
            request.setBindEmail(this.account);
            request.setInputBindEmail(this.account);
        }
        request.setLoginPwd(loginPassword);
        request.setLoginName(this.account);
        request.setYwPwd(loginPassword);
        request.setAreaCode(this.areaCode);
        // Disabled before the handoff so a second tap cannot submit again; onConfirm is the only
        // place in this class that turns it back on.
        this.btnRegister.setEnabled(false);
        LoadingDialog.dismissOnUi(getActivity(), loadingDialog);
        // If no LoginFlow is set, nothing is submitted and the button stays disabled until
        // onConfirm runs.
        LoginFlow loginFlow = LoginSession.getLoginFlow();
        if (loginFlow != null) {
            loginFlow.submitRegister(request);
        }
    }

    @Override
    public void onConfirm() {
        View btnRegister = this.btnRegister;
        if (btnRegister != null) {
            btnRegister.setEnabled(true);
        }
    }
}
