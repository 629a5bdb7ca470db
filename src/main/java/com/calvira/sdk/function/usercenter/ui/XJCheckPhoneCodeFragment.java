/*
 * Sends and checks an SMS code for either the old phone or a new one, chosen from the fragment
 * arguments. initView reads newPhone, oldPhone and to_page_type. A non-empty oldPhone switches to
 * old-phone mode, which sets the title and the tip text. Taps either send a code to the active
 * number, with type 1 for old and 2 for new, or verify the entered code through verifyOldPhoneCode
 * or verifyPhoneCode. After a successful verification, to_page_type decides whether the activity
 * finishes or the bind-phone fragment opens.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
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

public class XJCheckPhoneCodeFragment extends BaseMvpFragment<PhoneBindPresenter.PhoneBindView, PhoneBindPresenter>
        implements View.OnClickListener, PhoneBindPresenter.PhoneBindView {

    @Inject("tool_bar")
    private XjToolbarView mToolBar;
    @Inject("tv_tip")
    private TextView tvTip;
    @Inject("tv_send_code")
    private TimeTextView tvSendCode;
    @Inject("et_code")
    private EditText etCode;
    @Inject("tv_bind_phone")
    private TextView tvBindPhone;
    private String newPhone;
    private String oldPhone;
    /**
     * This stays 0 when the argument is absent, since Bundle.getInt defaults to 0.
     */
    private int toPageType;
    /**
     * It is set once in initView and read by the tip text and both click branches.
     */
    private boolean isOldPhoneMode = false;

    @Override
    protected PhoneBindPresenter createPresenter() {
        return new PhoneBindPresenter();
    }

    @Override
    protected PhoneBindPresenter.PhoneBindView createView() {
        return this;
    }

    @Override
    protected String getLayoutName() {
        return "fragment_xj_check_phone_code";
    }


    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // With no arguments the mode stays new-phone, the title and tip are never set, and codes
        // are sent for an empty number.
        if (bundle == null) {
            newPhone = "";
            oldPhone = null;
            return;
        }
        newPhone = bundle.getString("newPhone");
        oldPhone = bundle.getString("oldPhone");
        toPageType = bundle.getInt("to_page_type");
        // A null or an empty oldPhone both select new-phone mode.
        if (TextUtils.isEmpty(oldPhone)) {
            isOldPhoneMode = false;
            mToolBar.setTitle("更换新手机号");
        } else {
            isOldPhoneMode = true;
            mToolBar.setTitle("安全验证");
        }
        refreshTipText();

    }

    private void refreshTipText() {
        if (isOldPhoneMode) {
            // A missing number leaves the tip ending without one instead of showing "null".
            tvTip.setText("点击获取验证码，短信将发送至安全手机" + (!TextUtils.isEmpty(oldPhone) ? oldPhone : ""));
        } else {
            tvTip.setText("点击获取验证码，短信将发送至" + (!TextUtils.isEmpty(newPhone) ? newPhone : ""));
        }
    }

    @Override
    protected void initData() {
        tvSendCode.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        tvSendCode.setBackgroundDrawable(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvSendCode.getId()) {
            presenter.sendVerifyCode(ActivityStackManager.getInstance().getActivity(), isOldPhoneMode ? oldPhone : newPhone, isOldPhoneMode ? 1 : 2);
        } else if (v.getId() == tvBindPhone.getId()) {
            if (isOldPhoneMode) {
                // In this branch the ternary always yields oldPhone, and in the else branch it
                // always yields newPhone.
                presenter.verifyOldPhoneCode(ActivityStackManager.getInstance().getActivity(), isOldPhoneMode ? oldPhone : newPhone, etCode.getText().toString());
            } else {
                presenter.verifyPhoneCode(ActivityStackManager.getInstance().getActivity(), isOldPhoneMode ? oldPhone : newPhone, etCode.getText().toString());
            }
        }
    }

    @Override
    public void onVerifyResult(boolean ret) {
        if (!ret) {
            return;
        }
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // Navigation happens only inside a CalviRaActivity.
        if (activity instanceof CalviRaActivity) {
            // Example: to_page_type 0 (also the value when the argument is missing) or -1 finishes
            // the activity, 11 opens XJBindPhoneFragment, and any other value does nothing.
            switch (toPageType) {
                case -1:
                case 0:
                    activity.finish();
                    break;
                case 11:
                    startFragment(new XJBindPhoneFragment());
                    break;
            }
        }
    }

    @Override
    public void onSendCodeResult(boolean ret) {
        if (ret) {
            tvSendCode.startCountDown();
        }
    }
}
