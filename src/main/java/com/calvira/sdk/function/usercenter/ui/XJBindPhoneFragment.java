/*
 * Binds a phone number with an SMS code and acts as its own PhoneBindPresenter view. A tap on the
 * send-code text asks the presenter to send a code to the typed number, and a successful send
 * starts the countdown. A tap on the bind text asks the presenter to verify the number and code.
 * After a successful verification, the top activity either finishes with a result, when opened
 * with deliver_result, or shows the success fragment.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.function.usercenter.control.PhoneBindPresenter;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.widget.TimeTextView;

public class XJBindPhoneFragment extends BaseMvpFragment<PhoneBindPresenter.PhoneBindView, PhoneBindPresenter>
        implements View.OnClickListener, PhoneBindPresenter.PhoneBindView {

    @Inject("tool_bar")
    private XjToolbarView mToolBar;
    @Inject("tv_send_code")
    private TimeTextView tvSendCode;
    @Inject("et_phone")
    private EditText etPhone;
    @Inject("et_code")
    private EditText etCode;
    @Inject("tv_bind_phone")
    private TextView tvBindPhone;

    @Override
    protected PhoneBindPresenter createPresenter() {
        return new PhoneBindPresenter();
    }

    @Override
    protected PhoneBindPresenter.PhoneBindView createView() {
        // The fragment itself receives the presenter callbacks.
        return this;
    }

    @Override
    protected String getLayoutName() {
        return "fragment_xj_bind_phone";
    }


    @Override
    protected void initView() {

    }

    //发送验证码
    private void sendCode() {
        // The number is trimmed here, as in the verify call in onClick.
        String phoneNum = etPhone.getText().toString().trim();
        // The code type is 2, the same value XJCheckPhoneCodeFragment passes for a new phone.
        presenter.sendVerifyCode(ActivityStackManager.getInstance().getActivity(), phoneNum, 2);
    }

    @Override
    protected void initData() {
        mToolBar.setTitle("绑定手机号");
        tvSendCode.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        tvSendCode.setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvSendCode.getId()) {
            sendCode();
        } else if (v.getId() == tvBindPhone.getId()) {
            // The number is trimmed, but the code is sent exactly as typed.
            presenter.verifyPhoneCode(ActivityStackManager.getInstance().getActivity(), etPhone.getText().toString().trim(), etCode.getText().toString());
        }
    }

    @Override
    public void onVerifyResult(boolean ret) {
        // A failed verification changes nothing on this screen.
        if (!ret) {
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // The flag is read from the top activity's intent, and it defaults to false when absent.
        if (activity != null && activity.getIntent().getBooleanExtra("deliver_result", false)) {
            // -1 equals Activity.RESULT_OK, which is set for the caller before finishing.
            activity.setResult(-1);
            activity.finish();
            return;
        }
        // The success page is shown only inside a CalviRaActivity; otherwise nothing further
        // happens.
        if (activity instanceof CalviRaActivity) {
            ((CalviRaActivity) activity).showFragment(XJOperateSucFragment.newInstance("绑定手机号", "您已成功绑定手机号"));
        }
    }


    @Override
    public void onSendCodeResult(boolean ret) {
        if (ret) {
            // The countdown starts only after the presenter reports a successful send.
            tvSendCode.startCountDown();
        }
    }
}
