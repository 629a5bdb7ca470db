/*
 * Real-name form whose submit button hands the trimmed name and ID number to
 * CertificationPresenter, which reports back through onCertificationSuccess or
 * onCertificationFailed. The can-close extra decides whether back and the back icon may leave the
 * page. On success the page sets its result, may open phone binding, and closes.
 */
package com.calvira.sdk.function.certification;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvira.sdk.function.base.BaseMvpActivity;
import com.calvira.sdk.function.login.page.XJBindPhoneActivity;
import com.calvira.sdk.function.usercenter.control.CertificationPresenter;
import com.calvira.sdk.function.usercenter.control.CertificationView;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.widget.XJActionButton;

/**
 * 实名认证页面。登录流程以 20737 启动，成功后返回 RESULT_OK 和未成年提示 extra_minor_tips；
 * 带 extra_then_bind_phone 时随后打开绑定手机页。
 */
public class XJCertificationActivity extends BaseMvpActivity<CertificationView, CertificationPresenter> implements CertificationView, View.OnClickListener {

    private static final String EXTRA_CAN_CLOSE = "extra_can_close";

    @Inject("iv_back")
    ImageView ivBack;
    @Inject("et_real_name")
    EditText etName;
    @Inject("et_id_card")
    EditText etIdCard;
    @Inject("btn_submit")
    XJActionButton btnSubmit;

    /**
     * False when certification is mandatory (login with loginCertificationStatus "100"): back and
     * the back icon do nothing.
     */
    private boolean canClose;

    /**
     * @param certify false makes the page mandatory
     */
    public static Intent createIntent(Activity activity, boolean certify) {
        // The flag is stored under the can-close extra, so passing true lets the user leave
        // without certifying.
        return new Intent(activity, XJCertificationActivity.class).putExtra(EXTRA_CAN_CLOSE, certify);
    }

    public static void start(Activity activity, boolean useCertification) {
        // The result arrives in the caller's onActivityResult under request code 20737.
        activity.startActivityForResult(createIntent(activity, useCertification), 20737);
    }

    @Override
    protected String getLayoutName() {
        return "activity_xj_certification";
    }

    @Override
    protected void initViews() {
        // An absent extra defaults to closable. It is read here so that initData can hide the back
        // icon.
        canClose = getIntent().getBooleanExtra(EXTRA_CAN_CLOSE, true);
    }

    @Override
    protected void initData() {
        // Hidden when the page is mandatory, so the back-icon branch in onClick is only reachable
        // on closable pages.
        ivBack.setVisibility(canClose ? View.VISIBLE : View.GONE);
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivBack.getId()) {
            finish();
        } else if (v.getId() == btnSubmit.getId()) {
            // No local check is made; empty fields are passed as empty strings.
            presenter.submitRealName(etName.getText().toString().trim(), etIdCard.getText().toString().trim());
        }
    }

    @Override
    public void onBackPressed() {
        // On a mandatory page, back presses are ignored entirely.
        if (canClose) {
            super.onBackPressed();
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
        // The result is set before finish so the caller receives it; msg becomes the minor-tips
        // extra.
        setResult(RESULT_OK, new Intent().putExtra("extra_minor_tips", msg));
        // createIntent never sets this extra, so the caller must add it to get the phone-binding
        // step.
        if (getIntent().getBooleanExtra("extra_then_bind_phone", false)) {
            startActivity(XJBindPhoneActivity.createIntent(this, false));
        }
        finish();
    }

    @Override
    public void onCertificationFailed() {
    }
}
