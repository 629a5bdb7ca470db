/*
 * Real-name check screen: the name and ID number go to CertificationPresenter.verifyRealName. On
 * success it routes the current user onward and finishes. A user with a bound mobile goes to the
 * phone-code verification screen, and a user without one goes to the bind-phone screen with
 * deliverResult false. Failure and the loading callbacks do nothing here.
 */
package com.calvira.sdk.function.login.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.base.BaseMvpActivity;
import com.calvira.sdk.function.usercenter.control.CertificationPresenter;
import com.calvira.sdk.function.usercenter.control.CertificationView;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.widget.XJActionButton;

/**
 * 验证身份证信息
 */
public class XJCheckCertificationActivity extends BaseMvpActivity<CertificationView, CertificationPresenter> implements CertificationView, View.OnClickListener {
    @Inject("iv_back")
    ImageView ivBack;
    @Inject("et_real_name")
    EditText etName;
    @Inject("et_id_card")
    EditText etIdCard;
    @Inject("btn_submit")
    XJActionButton btnSubmit;

    @Override
    protected String getLayoutName() {
        return "activity_xj_check_certification";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            finish();
        } else if (v.getId() == btnSubmit.getId()) {
            // Both values are sent as typed, without trimming.
            presenter.verifyRealName(etName.getText().toString(), etIdCard.getText().toString());
        }
    }

    @Override
    protected CertificationView createView() {
        return this;
    }

    @Override
    protected CertificationPresenter createPresenter() {
        return new CertificationPresenter();
    }

    @Override
    public void onCertificationSuccess(String msg) {
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        // With no current user, the screen simply closes without opening the next step.
        if (userInfo == null) {
            finish();
            return;
        }
        if (userInfo.hasBindMobileNo()) {
            startActivity(XJVerifyPhoneCodeActivity.newIntent(this, userInfo.getNewBindMobileNo(), true));

        } else {
            // With deliverResult false, the bind screen shows its own success toast instead of
            // returning a result.
            startActivity(XJBindPhoneActivity.createIntent(this, false));
        }
        finish();
    }

    @Override
    public void onCertificationFailed() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
