/*
 * Phone-binding screen: the user types a phone number, requests a code, then submits the number
 * with the code to PhoneBindPresenter. The presenter reports back through onSendCodeResult and
 * onVerifyResult. On success, deliverResult decides between returning RESULT_OK and showing a
 * toast, and both paths finish the screen. Mandatory mode, which only startBindPhone sets, hides
 * the back icon and ignores the back key.
 */
package com.calvira.sdk.function.login.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseMvpActivity;
import com.calvira.sdk.function.usercenter.control.PhoneBindPresenter;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.widget.TimeTextView;
import com.calvira.sdk.widget.XJActionButton;

public class XJBindPhoneActivity extends BaseMvpActivity<PhoneBindPresenter.PhoneBindView, PhoneBindPresenter> implements PhoneBindPresenter.PhoneBindView, View.OnClickListener {

    @Inject("iv_back")
    ImageView ivBack;
    @Inject("tv_title")
    TextView tvTitle;
    @Inject("et_phone")
    EditText etPhone;
    @Inject("et_code")
    EditText etCode;
    @Inject("tv_send_code")
    TimeTextView tvSendCode;
    @Inject("btn_bind")
    XJActionButton btnBind;
    /**
     * 之后是否回调结果
     */
    private boolean deliverResult;
    /**
     * Read from "extra_mandatory", which createIntent never adds; only startBindPhone sets it to
     * true.
     */
    private boolean mandatory;

    public static Intent createIntent(Activity activity, boolean deliverResult) {
        Intent intent = new Intent(activity, XJBindPhoneActivity.class);
        intent.putExtra("extra_deliver_result", deliverResult);
        return intent;
    }

    @Override
    public void onVerifyResult(boolean result) {
        if (!result) {
            return;
        }
        if (deliverResult) {
            setResult(Activity.RESULT_OK);
        } else {
            showToastWithDuration("绑定手机号成功");
        }
        finish();
    }

    @Override
    public void onSendCodeResult(boolean result) {
        if (!result) {
            return;
        }
        tvSendCode.startCountDown();
    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_bind_phone";
    }

    @Override
    protected void initData() {
        deliverResult = getIntent().getBooleanExtra("extra_deliver_result", false);
        mandatory = getIntent().getBooleanExtra("extra_mandatory", false);
        tvTitle.setText("绑定手机号");
        if (mandatory) {
            ivBack.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        ivBack.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        tvSendCode.setBackgroundDrawable(null);
    }

    @Override
    public void onBackPressed() {
        if (mandatory) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            finish();
        } else if (v.getId() == tvSendCode.getId()) {
            // Sends the trimmed phone number along with the constant 2 to the presenter.
            presenter.sendVerifyCode(this, etPhone.getText().toString().trim(), 2);
        } else if (v.getId() == btnBind.getId()) {
            presenter.verifyPhoneCode(this, etPhone.getText().toString().trim(), etCode.getText().toString().trim());
        }
    }

    @Override
    protected PhoneBindPresenter.PhoneBindView createView() {
        return this;
    }

    @Override
    protected PhoneBindPresenter createPresenter() {
        return new PhoneBindPresenter();
    }

    /**
     * 强制绑定手机号
     */

    public static void startBindPhone(Activity activity) {
        // deliverResult is true here, so a successful bind returns RESULT_OK to the caller under
        // request code 20740.
        Intent intent = XJBindPhoneActivity.createIntent(activity, true);
        intent.putExtra("extra_mandatory", true);
        activity.startActivityForResult(intent, 20740);
    }
}
