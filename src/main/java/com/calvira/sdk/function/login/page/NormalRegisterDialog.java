/*
 * Shows a registration form for a plain account name and password, with the passed-in account
 * shown in a field that cannot be typed into. The register button checks the account and password
 * formats, then needs the agreement box. If the box is unticked, an agreement activity is started,
 * and onActivityResult ticks the box and resumes at attemptRegister. attemptRegister either shows
 * a game activation dialog first, when the config's gameActivationCodeStatus is "100", or submits
 * at once. Both paths end in submitRegister, which disables the button and hands a RegisterRequest
 * to the current LoginFlow; onConfirm re-enables the button. Shows, clicks and closes are reported
 * through EventPoint.
 */
package com.calvira.sdk.function.login.page;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.dialog.beforelogin.GameActivationDialog;
import com.calvira.sdk.dialog.beforelogin.PrivacyPolicyDialog;
import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.calvira.sdk.dialog.beforelogin.UserAgreementDialog;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.login.LoginFlow;
import com.calvira.sdk.function.login.LoginSession;
import com.calvira.sdk.function.login.view.SimpleCallback;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.point.PointTracker;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.ClickGuard;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;

public class NormalRegisterDialog extends BaseDialogFragment implements View.OnClickListener, SimpleCallback {

    @Inject("iv_back")
    private ImageView ivBack;
    @Inject("imageView6")
    private ImageView ivLogo;
    @Inject("et_account")
    private EditText etAccount;
    @Inject("et_password")
    private EditText etPassword;
    @Inject("iv_del_account")
    private ImageView ivDelAccount;
    @Inject("iv_del_password")
    private ImageView ivDelPassword;
    /**
     * Kept as fields so unbindListeners removes the exact watchers bindListeners added to each
     * field.
     */
    private CloseableTextWatcher accountWatcher;
    private CloseableTextWatcher passwordWatcher;
    @Inject("iv_show_password")
    private ImageView ivShowPassword;
    @Inject("btn_register")
    private Button btnRegister;
    @Inject("cb_select_agreement")
    private CheckBox cbSelectAgreement;
    @Inject("tv_user_agreement")
    private TextView tvUserAgreement;
    @Inject("tv_privacy_policy")
    private TextView tvPrivacyPolicy;
    @Inject("tv_version")
    private TextView tvVersion;
    @Inject("tv_panel_title")
    private TextView tvPanelTitle;
    @Inject("ll_account")
    private LinearLayout llAccount;
    /**
     * Only used to fill etAccount; the request is built from whatever etAccount holds at submit
     * time.
     */
    private String account;
    private boolean passwordShown = false;

    private void initOptional() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view's id with each injected view's id in turn.
        int i = view.getId();
        if (i == this.ivBack.getId()) {
            handleCloseAction();
        } else if (i == this.ivDelAccount.getId()) {
            EventPoint.Holder.getInstance().trackLoginEvent(
                    EventPoint.ActionType.ACTION_TYPE_CLICK, "",
                    "register_dialog_click_clear_account", "");
            // Clearing the account also clears the password, so a password is never left paired
            // with an emptied account.
            ViewUtil.clearInput(this.etAccount);
            ViewUtil.clearInput(this.etPassword);
        } else if (i == this.ivDelPassword.getId()) {
            EventPoint.Holder.getInstance().trackLoginEvent(
                    EventPoint.ActionType.ACTION_TYPE_CLICK, "",
                    "register_dialog_click_clear_pwd", "");
            ViewUtil.clearInput(this.etPassword);
        } else if (i == this.ivShowPassword.getId()) {
            togglePasswordVisibility();
        } else if (i == this.btnRegister.getId()) {
            EventPoint.Holder.getInstance().trackLoginEvent(
                    EventPoint.ActionType.ACTION_TYPE_CLICK, "",
                    "register_dialog_click_register", "");
            // Each check returns an error message, or an empty string when valid. Formats are
            // checked before the agreement, so the agreement activity opens only for input that
            // passes both checks.
            String accountError = CheckUtil.checkNomalAccountVaild(this.etAccount.getText().toString().trim());
            if (!TextUtils.isEmpty(accountError)) {
                toast(accountError);
                return;
            }
            String passwordError = CheckUtil.checkPasswdVaild(this.etPassword.getText().toString().trim());
            if (!TextUtils.isEmpty(passwordError)) {
                toast(passwordError);
                return;
            }
            if (!cbSelectAgreement.isChecked()) {
                // Ask for agreement first; registration continues in onActivityResult
                startActivityForResult(SecondPrivacyAgreementActivity.createIntent(ActivityStackManager.getInstance().getActivity(), ""), 1000002);
                return;
            }
            attemptRegister();
        } else if (view.getId() == this.tvUserAgreement.getId()) {
            showUserAgreement();
        } else if (view.getId() == this.tvPrivacyPolicy.getId()) {
            showPrivacyPolicy();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the "dialog_register_normal" layout through ReflectResource, not
        // from the given inflater. readArguments runs before initViews so the account is known
        // when etAccount is filled.
        this.rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_register_normal");
        readArguments();
        PointTracker.Holder.getInstance().trackRegister();
        initViews();
        initOptional();
        EventPoint.Holder.getInstance().trackLoginEvent(
                EventPoint.ActionType.ACTION_TYPE_SHOW, "",
                "register_dialog_show", "");
        return this.rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is Android's back key: it is consumed and closes the dialog like the back
        // icon, with the same close event logged.
        if (keyCode == 4) {
            handleCloseAction();
            return true;
        }
        return false;
    }

    /**
     * The account is stored under the key "string", the same key readArguments reads; a null or
     * empty account leaves etAccount empty.
     */
    public static NormalRegisterDialog newInstance(String account) {
        Bundle bundle = new Bundle();
        bundle.putString("string", account);
        NormalRegisterDialog dialog = new NormalRegisterDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        this.account = arguments.getString("string");
    }

    /**
     * Injection comes first because every later line here uses an injected view.
     */
    private void initViews() {
        ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).inject(this.rootView, this);
        this.tvPanelTitle.setText("");
        this.etAccount.setText(TextUtils.isEmpty(this.account) ? "" : this.account);
        CheckUtil.inputFilterSpace(this.etAccount);
        CheckUtil.inputFilterSpace(this.etPassword);
        ViewUtil.setFocusable(this.etAccount, this.etPassword);
        this.etPassword.requestFocus();
        // After setFocusable, the account field loses its cursor and focus, so it cannot be typed
        // into; a tap on it only shows a toast, and focus starts on the password.
        this.etAccount.setCursorVisible(false);
        this.etAccount.setFocusable(false);
        this.etAccount.setFocusableInTouchMode(false);
        this.etAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalRegisterDialog.this.toast("");
            }
        });
        // Reads SdkConstants.config without a null check, so config must be set before this dialog
        // builds its views; the same holds in attemptRegister.
        if ("100".equals(SdkConstants.config.gameActivationCodeStatus)) {
            this.btnRegister.setText("");
        }
        this.tvVersion.setText(XJGame.getSDKVersion());
        this.ivLogo.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
    }

    private void showPrivacyPolicy() {
        int i = 0;
        PrivacyPolicyDialog.newInstance(i).showSafely(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    private void showUserAgreement() {
        UserAgreementDialog.newInstance(0).showSafely(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        this.ivBack.setOnClickListener(this);
        this.ivDelAccount.setOnClickListener(this);
        this.ivDelPassword.setOnClickListener(this);
        this.ivShowPassword.setOnClickListener(this);
        this.tvUserAgreement.setOnClickListener(this);
        this.tvPrivacyPolicy.setOnClickListener(this);
        this.btnRegister.setOnClickListener(this);
        this.accountWatcher = new CloseableTextWatcher(this.ivDelAccount);
        this.etAccount.addTextChangedListener(this.accountWatcher);
        this.passwordWatcher = new CloseableTextWatcher(this.ivDelPassword);
        this.etPassword.addTextChangedListener(this.passwordWatcher);
    }

    @Override
    public void unbindListeners() {
        super.unbindListeners();
        this.ivDelAccount.setOnClickListener(null);
        this.ivBack.setOnClickListener(null);
        this.ivDelPassword.setOnClickListener(null);
        this.ivShowPassword.setOnClickListener(null);
        this.tvUserAgreement.setOnClickListener(null);
        this.tvPrivacyPolicy.setOnClickListener(null);
        this.btnRegister.setOnClickListener(null);
        this.etAccount.removeTextChangedListener(this.accountWatcher);
        this.etPassword.removeTextChangedListener(this.passwordWatcher);
    }


    /**
     * Starts the dismiss animation, then logs the close event.
     */
    private void handleCloseAction() {
        dismissWithAnimation();
        EventPoint.Holder.getInstance().trackLoginEvent(  EventPoint.ActionType.ACTION_TYPE_CLOSE, "", "register_dialog_close", "");
    }

    private void togglePasswordVisibility() {
        this.passwordShown = (!this.passwordShown);
        ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), this.etPassword, this.passwordShown, this.ivShowPassword);
    }

    /**
     * Builds the request from the trimmed fields: the password goes into both the login and Yw
     * password fields, visitor is "101" and the type is NORMAL, with no area code. If no LoginFlow
     * is set, nothing is sent and the button stays disabled until onConfirm.
     */
    private void submitRegister() {
        String loginName = this.etAccount.getText().toString().trim();
        String password = this.etPassword.getText().toString().trim();
        RegisterRequest request = new RegisterRequest();
        request.setLoginName(loginName);
        request.setLoginPwd(password);
        request.setYwPwd(password);
        request.setVisitor("101");
        request.setTypeId(LoginType.NORMAL.getLoginType());
        this.btnRegister.setEnabled(false);
        LoginFlow loginFlow = LoginSession.getLoginFlow();
        if (loginFlow != null) {
            loginFlow.submitRegister(request);
        }
    }

    /**
     * Reached from the register button and from onActivityResult; both paths pass through the same
     * fast-click guard and activation check.
     */
    private void attemptRegister() {
        if (ClickGuard.isFastClick("register_submit")) {
            return;
        }
        if ("100".equals(SdkConstants.config.gameActivationCodeStatus)) {
            showAccountCheckDialog();
            return;
        }
        submitRegister();
    }

    private void showAccountCheckDialog() {
        // The activation dialog gets the trimmed account and an empty second argument.
        BaseDialogFragment activationDialog = GameActivationDialog.newInstance(this.etAccount.getText().toString().trim(), "");
        activationDialog.setCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(String action, Object result) {
                NormalRegisterDialog.this.btnRegister.setEnabled(false);
                NormalRegisterDialog.this.submitRegister();
            }
        });
        activationDialog.showSafely(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    @Override
    public void onConfirm() {
        View btnRegister = this.btnRegister;
        if (btnRegister != null) {
            btnRegister.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Agreement accepted in the second prompt: tick the box and go on registering
        if (requestCode == 1000002 && resultCode == -1) {
            cbSelectAgreement.setChecked(true);
            attemptRegister();
        }
    }
}
