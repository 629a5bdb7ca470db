/*
 * Forgot-password step: the user enters a phone number or email address, requests a code, then
 * submits the code for server validation. The account type is derived from the typed text on each
 * call, so sendCode and verifyCode each choose phone or email fields on their own. On successful
 * validation the listener, if set, gets the account, area code and type, and the dialog closes.
 * Network errors are shown as toasts. Requests go through the base class's httpClient, which the
 * base cancels in onDestroy.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.widget.TimeTextView;

/**
 * 忘记密码：向手机或邮箱发送验证码并校验，通过后把 (账号, 区号, 账号类型 "1" 手机 / "2" 邮箱)
 * 交给监听，由它打开 UpdatePasswordDialog。
 */
public class ForgotPasswordDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set through setOnCodeVerifiedListener. Without a listener, a successful validation only
     * closes the dialog.
     */
    public interface OnCodeVerifiedListener {
        void onCodeVerified(String account, String areaCode, String accountType);
    }

    /**
     * These views are assigned by the inject call in onCreateView. bindListeners runs later, from
     * the base onViewCreated, so the views exist when listeners attach.
     */
    @Inject("iv_back")
    private ImageView ivBack;
    @Inject("et_account")
    private EditText etAccount;
    @Inject("et_code")
    private EditText etCode;
    @Inject("tv_get_code")
    private TimeTextView tvGetCode;
    @Inject("btn_next")
    private Button btnNext;

    /**
     * Defaults to 86 when no area code is passed in. onCreateView strips every plus sign, so
     * "+852" becomes "852".
     */
    private String areaCode = "86";
    private OnCodeVerifiedListener listener;

    /**
     * Stores the login name, and the user's area code only when it is non-empty, in the fragment
     * arguments. A null user gives empty arguments, so the defaults apply.
     */
    public static ForgotPasswordDialog newInstance(UserInfo userInfo) {
        Bundle args = new Bundle();
        if (userInfo != null) {
            args.putString("account", userInfo.getLoginName());
            if (!TextUtils.isEmpty(userInfo.getAreaCode())) {
                args.putString("areaCode", userInfo.getAreaCode());
            }
        }
        ForgotPasswordDialog dialog = new ForgotPasswordDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnCodeVerifiedListener(OnCodeVerifiedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and injection use the activity from ActivityStackManager, not this fragment's
        // inflater.
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_forgot_password");
        ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).inject(rootView, this);
        Bundle args = getArguments();
        if (args != null) {
            // A missing account key leaves the field empty.
            etAccount.setText(args.getString("account", ""));
            // Falls back to the current default when no area code was stored.
            areaCode = args.getString("areaCode", areaCode).replace("+", "");
        }
        return rootView;
    }

    @Override
    public void bindListeners() {
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void unbindListeners() {
        ivBack.setOnClickListener(null);
        tvGetCode.setOnClickListener(null);
        btnNext.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by id, so each clickable view needs a distinct id in the layout.
        if (v.getId() == ivBack.getId()) {
            dismissWithAnimation();
        } else if (v.getId() == tvGetCode.getId()) {
            sendCode();
        } else if (v.getId() == btnNext.getId()) {
            verifyCode();
        }
    }

    private String account() {
        // Read fresh from the field and trimmed on each call, so edits made between requesting the
        // code and submitting it are used.
        return etAccount.getText().toString().trim();
    }

    /**
     * An account containing "@" is an e-mail address ("2"), anything else a phone number ("1").
     */
    private String accountType() {
        return account().contains("@") ? "2" : "1";
    }

    private void sendCode() {
        // Only emptiness is checked here; format is not checked before the request.
        if (TextUtils.isEmpty(account())) {
            toast("请输入手机号或邮箱");
            return;
        }
        VerifyCodeRequest request = new VerifyCodeRequest();
        // Email requests carry no area code. Phone requests send the stored areaCode along with
        // the number.
        if ("2".equals(accountType())) {
            request.setBindEmail(account());
        } else {
            request.setPhone(account());
            request.setAreaCode(areaCode);
        }
        httpClient.addCall(NetworkApi.sendVerifyCode(ValidCodeType.NORMAL, request), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse response) {
                // The countdown starts only after the server accepts the send, so a failed request
                // does not start it.
                tvGetCode.startCountDown();
            }

            @Override
            public void onError(XJNetworkException e) {
                toast(e.getMessage());
            }
        });
    }

    private void verifyCode() {
        final String code = etCode.getText().toString().trim();
        // A non-empty message from CheckUtil is shown as a toast, and no request is sent.
        String msg = CheckUtil.checkCodeVaild(code);
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
            return;
        }
        // Account and type are captured before the async call, so the listener gets the validated
        // values even if the field changes meanwhile.
        final String account = account();
        final String accountType = accountType();
        ValidVerifyCodeRequest request = new ValidVerifyCodeRequest();
        if ("2".equals(accountType)) {
            request.setBindEmail(account);
        } else {
            request.setPhone(account);
        }
        // The code type reuses the account type, "1" or "2".
        request.setCodeType(accountType);
        request.setCode(code);
        httpClient.addCall(NetworkApi.validVerifyCode(ValidCodeType.NORMAL, request), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse response) {
                // The listener runs before the dialog is dismissed.
                if (listener != null) {
                    listener.onCodeVerified(account, areaCode, accountType);
                }
                dismissWithAnimation();
            }

            @Override
            public void onError(XJNetworkException e) {
                toast(e.getMessage());
            }
        });
    }
}
