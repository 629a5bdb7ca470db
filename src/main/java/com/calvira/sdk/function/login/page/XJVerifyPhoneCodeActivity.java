/*
 * Screen that sends an SMS code to a phone number and checks the code the user types, through
 * PhoneBindPresenter, with this activity as the view that receives the results. The caller picks
 * the mode with newIntent: checking the old safe phone or a new number. The mode sets the title,
 * the tip text, the type passed when sending (1 or 2) and which presenter check runs. A successful
 * check opens XJBindPhoneActivity with false and closes this screen, and a successful send starts
 * the countdown.
 */
package com.calvira.sdk.function.login.page;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseMvpActivity;
import com.calvira.sdk.function.usercenter.control.PhoneBindPresenter;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.widget.TimeTextView;
import com.calvira.sdk.widget.XJActionButton;

public class XJVerifyPhoneCodeActivity extends BaseMvpActivity<PhoneBindPresenter.PhoneBindView, PhoneBindPresenter> implements PhoneBindPresenter.PhoneBindView, View.OnClickListener {

    @Inject("iv_back")
    ImageView ivBack;

    @Inject("tv_title")
    TextView tvTitle;

    @Inject("tv_send_code")
    TimeTextView tvSendCode;

    @Inject("et_code")
    EditText etCode;

    @Inject("btn_next")
    XJActionButton btnNext;

    @Inject("tv_tip")
    TextView tvTip;

    private String phone;
    /**
     * True means the old bound phone is being checked, false a new number; it drives the texts and
     * the presenter calls.
     */
    private boolean verifyOldPhone;

    public static Intent newIntent(Activity activity, String phone, boolean verifyOldPhone) {
        Intent intent = new Intent(activity, XJVerifyPhoneCodeActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_verify_old_phone", verifyOldPhone);
        return intent;
    }

    @Override
    public void onVerifyResult(boolean result) {
        // On a failed check the screen stays open so the user can enter the code again.
        if (!result) {
            return;
        }
        startActivity(XJBindPhoneActivity.createIntent(this, false));
        finish();
    }

    @Override
    public void onSendCodeResult(boolean result) {
        if (result) {
            tvSendCode.startCountDown();
        }
    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_verify_phone_code";
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("extra_phone");
        // If the extra is missing, the screen falls back to old-phone mode.
        verifyOldPhone = getIntent().getBooleanExtra("extra_verify_old_phone", true);
        if (verifyOldPhone) {
            tvTitle.setText("安全验证");
            // A missing or empty phone leaves the tip without a number instead of showing "null".
            tvTip.setText("点击获取验证码，短信将发送至安全手机" + (!TextUtils.isEmpty(phone) ? phone : ""));
        } else {
            tvTitle.setText("更换新手机号");
            tvTip.setText("点击获取验证码，短信将发送至" + (!TextUtils.isEmpty(phone) ? phone : ""));
        }

    }

    @Override
    protected void initViews() {
        ivBack.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // 清除发送按钮的背景
        tvSendCode.setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ivBack.getId()) {
            finish();
        } else if (view.getId() == tvSendCode.getId()) {
            // The send type is 1 for the old phone and 2 for a new number; the countdown starts
            // only when onSendCodeResult reports success.
            presenter.sendVerifyCode(this, phone, verifyOldPhone ? 1 : 2);
        } else if (view.getId() == btnNext.getId()) {
            if (verifyOldPhone) {
                // The code is trimmed and handed to the presenter without a local format check.
                presenter.verifyOldPhoneCode(this, phone, etCode.getText().toString().trim());
            } else {
                presenter.verifyPhoneCode(this, phone, etCode.getText().toString().trim());
            }
        }
    }

    @Override
    protected PhoneBindPresenter createPresenter() {
        return new PhoneBindPresenter();
    }

    @Override
    protected PhoneBindPresenter.PhoneBindView createView() {
        // The activity is its own view, so the presenter reports back through onVerifyResult and
        // onSendCodeResult.
        return this;
    }
}
