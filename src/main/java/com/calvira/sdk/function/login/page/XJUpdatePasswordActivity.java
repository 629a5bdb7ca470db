/*
 * Screen for setting a new password after SMS verification. The account field is filled with the
 * current user's bound mobile number and locked; the user requests a code, types it with a new
 * password and taps next. verifyCodeAndNext checks the code's format and confirms it with the
 * server unless the same code already passed. updatePassword then checks the password and sends
 * the update, and the phone field carries the number between these steps. On success the session
 * user is marked as having changed the password and the screen closes after a delay. Click
 * listeners are bound in initViews and unbound in onDestroy, which also tracks a close event
 * matching the show event.
 */
package com.calvira.sdk.function.login.page;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.update.UpdatePwdRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.widget.TimeTextView;

public class XJUpdatePasswordActivity extends BaseXJActivity implements View.OnClickListener {

    @Inject("iv_back")
    protected ImageView ivBack;

    @Inject("et_account")
    protected EditText etAccount;

    @Inject("iv_del_account")
    protected ImageView ivDelAccount;

    @Inject("et_code")
    protected EditText etCode;

    @Inject("tv_get_code")
    protected TimeTextView tvGetCode;

    @Inject("et_password")
    private EditText etPassword;

    @Inject("iv_show_password")
    private ImageView ivShowPassword;

    @Inject("iv_del_password")
    private ImageView ivDelPassword;

    @Inject("btn_next")
    protected Button btnNext;

    @Inject("tv_version")
    protected TextView tvVersion;

    @Inject("iv_customer")
    private ImageView tvContactCustomer;

    /**
     * Toggled by the eye icon and passed to ViewUtil.isShowPassword to switch how the password
     * field is displayed.
     */
    private boolean showPassword;

    /**
     * Either "100" or "101", set in initViews and sent with every send-code request.
     */
    protected String smsCodeStatus;

    /**
     * Read from the locked account field by sendVerifyCode and verifyCodeAndNext; updatePassword
     * relies on verifyCodeAndNext having set it just before.
     */
    protected String phone;

    /**
     * typeId and areaCode are fixed values sent with the send-code request; nothing in this class
     * changes them.
     */
    protected int typeId = 1;

    private String areaCode = "86";

    /**
     * Nothing in this class assigns it, so updatePassword takes the "1" branch and sends the
     * number with setPhone, not setBindEmail.
     */
    private String resetType = "1";

    /**
     * The last code the server accepted, kept so that a retry after a password-format error does
     * not verify the same code again.
     */
    private String verifiedCode;

    @Override
    protected void initData() {

    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_update_password";
    }

    @Override
    protected void initViews() {

        ViewUtil.setFocusable(etAccount, etCode);
        etAccount.requestFocus();
        CheckUtil.inputFilterSpace(etAccount, etCode);

        // The account field cannot be focused or edited, and its clear icon is hidden, so the
        // number always comes from the session user.
        etAccount.setFocusable(false);
        etAccount.setFocusableInTouchMode(false);
        ivDelAccount.setVisibility(View.GONE);

        Config config = SdkConstants.config;
        // Both branches show the same label; only smsCodeStatus differs. It is "100" when the
        // config says so, otherwise "101", including when SdkConstants.config is null.
        if (config != null && "100".equals(config.smsCodeStatus)) {
            tvGetCode.setText("获取");
            smsCodeStatus = "100";
        } else {
            tvGetCode.setText("获取");
            smsCodeStatus = "101";
        }

        CheckUtil.inputFilterSpace(etPassword);
        ViewUtil.setFocusable(etPassword);
        // Focus is requested here after the account field, so the cursor ends up on the password
        // field.
        etPassword.requestFocus();
        etPassword.addTextChangedListener(new CloseableTextWatcher(ivDelPassword));

        tvVersion.setText(XJGame.getSDKVersion());

        // This local shadows the phone field, which stays unset until a code is sent or next is
        // tapped.
        String phone = "";
        if (UserSessionManager.getCurrentUserInfo() != null && !TextUtils.isEmpty(UserSessionManager.getCurrentUserInfo().getNewBindMobileNo())) {
            phone = UserSessionManager.getCurrentUserInfo().getNewBindMobileNo();
        }
        // When the session user has no bound number, the account field stays empty, and because it
        // is not focusable the send-code request then goes out with an empty phone.
        if (!CheckUtil.checkNull(phone)) {
            etAccount.setText(phone);
        }


        bindClickListeners();

        EventPoint.Holder.getInstance().trackBallEvent(
                EventPoint.ActionType.ACTION_TYPE_SHOW,
                "显示修改密码页", "ball_pwd_show", "");
    }

    @Override
    public void onClick(View v) {
        // The ids are compared in order and the first match handles the click; the
        // customer-service icon opens CustomServiceActivity.
        if (v.getId() == ivBack.getId()) {
            finish();
        } else if (v.getId() == ivDelPassword.getId()) {
            ViewUtil.clearInput(etPassword);
        } else if (v.getId() == ivShowPassword.getId()) {
            showPassword = !showPassword;
            ViewUtil.isShowPassword(this, etPassword, showPassword, ivShowPassword);
        } else if (v.getId() == tvGetCode.getId()) {
            sendVerifyCode();
        } else if (v.getId() == btnNext.getId()) {
            verifyCodeAndNext();
        } else if (v.getId() == tvContactCustomer.getId()) {
            Intent customerIntent = new Intent(XJUpdatePasswordActivity.this, CustomServiceActivity.class);
            startActivity(customerIntent);
        }
    }

    private void verifyCodeAndNext() {
        phone = etAccount.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        // 检验验证码参数规则
        String checkCode = CheckUtil.checkCodeVaild(code);
        if (!TextUtils.isEmpty(checkCode)) {
            ToastUtil.showToast(checkCode, XJUpdatePasswordActivity.this);
        } else {
            ValidVerifyCodeRequest request = new ValidVerifyCodeRequest();
            request.setPhone(phone);
            request.setCodeType("1");
            request.setKeyCode("");
            request.setCode(code);
            // 1、 如果之前已经验证此验证码成功了，则无需再次验证的
            if (!TextUtils.isEmpty(this.verifiedCode) && this.verifiedCode.equals(code)) {
                updatePassword();
            } else {
                // 1、 先请求验证成功
                requestManager.addCall(NetworkApi.validVerifyCode(ValidCodeType.NEW, request),
                        new RequestManager.ResultCallback<DataResponse>() {
                            @Override
                            public void onSuccess(DataResponse response) {
                                // The code is remembered only after the server accepts it, so a
                                // rejected code is checked again next time.
                                verifiedCode = code;
                                updatePassword();
                            }

                            @Override
                            public void onError(XJNetworkException e) {
                                ToastUtil.showToast(e.getMessage(), XJUpdatePasswordActivity.this);
                            }
                        });
            }
        }

    }

    // 2、修改密码
    private void updatePassword() {
        String pwd = this.etPassword.getText().toString().trim();
        // 检验新密码参数规则
        String checkPwd = CheckUtil.checkPasswdVaild(pwd);
        // A non-empty message from checkPasswdVaild means the password is invalid, and no request
        // is sent.
        if (!TextUtils.isEmpty(checkPwd)) {
            ToastUtil.showToast(checkPwd, XJUpdatePasswordActivity.this);
            return;
        }
        // With no user in the session, the request goes out without a user number.
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        UpdatePwdRequest request = new UpdatePwdRequest();
        if (userInfo != null) {
            request.setUserNo(userInfo.getUserNo());
        }
        //修改密码类型: 1短信 2邮箱
        if ("1".equals(resetType)) {
            request.setPhone(phone);
        } else if ("2".equals(resetType)) {
            request.setBindEmail(phone);
        }
        // The old and new password fields of the request both carry the newly typed password.
        request.setLoginPwd(pwd);
        request.setNewLoginPwd(pwd);
        requestManager.addCall(NetworkApi.updatePassword(request),
                new RequestManager.ResultCallback<DataResponse>() {
                    @Override
                    public void onSuccess(DataResponse response) {
                        // Setting hasChangePwd on the session user lets other code see that the
                        // password changed.
                        if (UserSessionManager.getCurrentUserInfo() != null) {
                            UserSessionManager.getCurrentUserInfo().hasChangePwd = true;
                        }
                        ToastUtil.showToast("修改密码成功！", XJUpdatePasswordActivity.this);
                        // The screen closes 3000 ms after the success toast rather than at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                XJUpdatePasswordActivity.this.finish();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        ToastUtil.showToast(e.getMessage(), XJUpdatePasswordActivity.this);

                    }
                });
    }

    private void bindClickListeners() {
        ViewUtil.checkViewAndSetEvent(ivDelPassword, this);
        ViewUtil.checkViewAndSetEvent(ivShowPassword, this);
        ViewUtil.checkViewAndSetEvent(ivBack, this);
        ViewUtil.checkViewAndSetEvent(tvGetCode, this);
        ViewUtil.checkViewAndSetEvent(btnNext, this);
        ViewUtil.checkViewAndSetEvent(tvContactCustomer, this);

    }

    /**
     * Called from onDestroy to drop the views' listeners, so the views no longer hold this
     * activity as their listener.
     */
    private void unbindClickListeners() {
        ViewUtil.checkViewAndSetEvent(ivDelPassword, null);
        ViewUtil.checkViewAndSetEvent(ivShowPassword, null);
        ViewUtil.checkViewAndSetEvent(ivBack, null);
        ViewUtil.checkViewAndSetEvent(tvGetCode, null);
        ViewUtil.checkViewAndSetEvent(btnNext, null);
        ViewUtil.checkViewAndSetEvent(tvContactCustomer, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindClickListeners();

        EventPoint.Holder.getInstance().trackBallEvent(
                EventPoint.ActionType.ACTION_TYPE_CLOSE,
                "关闭修改密码页", "ball_pwd_close", "");
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, XJUpdatePasswordActivity.class);
    }

    /**
     * The code is sent with ValidCodeType.NORMAL, while verification uses ValidCodeType.NEW. The
     * countdown starts only on success, so after a failed send the button can be tapped again at
     * once.
     */
    protected void sendVerifyCode() {
        phone = etAccount.getText().toString().trim();
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setPhone(phone);
        request.setSmsCodeStatus(smsCodeStatus);
        request.setTypeId(typeId);
        request.setAreaCode(areaCode);
        requestManager.addCall(NetworkApi.sendVerifyCode(ValidCodeType.NORMAL, request),
                new RequestManager.ResultCallback<DataResponse>() {
                    @Override
                    public void onSuccess(DataResponse response) {
                        tvGetCode.startCountDown();
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        ToastUtil.showToast(e.getMessage(), XJUpdatePasswordActivity.this);
                    }
                });
    }
}
