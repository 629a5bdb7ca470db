/*
 * Activity that asks the user to accept the user agreement and privacy policy a second time.
 * initViews builds a message whose two bracketed titles are clickable spans opening
 * UserAgreementDialog and PrivacyPolicyDialog, and labels the confirm button with the text passed
 * through createIntent. Confirm finishes with RESULT_OK. Cancel finishes without setting a result,
 * so the caller sees RESULT_CANCELED.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;

public class SecondPrivacyAgreementActivity extends BaseXJActivity implements View.OnClickListener {

    /**
     * The "btn_text" extra is read back by loadButtonText to label the confirm button.
     */
    public static Intent createIntent(Context context, String btnText) {
        Intent intent = new Intent(context, SecondPrivacyAgreementActivity.class);
        intent.putExtra("btn_text", btnText);
        return intent;
    }

    @Inject("tv_cancle")
    private TextView tvCancle;
    private String buttonText;


    @Inject("tv_message")
    private TextView tvMessage;
    @Inject("btn_confirm")
    private Button btnConfirm;

    @Override
    protected String getLayoutName() {
        return "dialog_second_privacy_agreement";
    }

    @Override
    protected void initViews() {
        // Must run before btnConfirm.setText below, which uses buttonText.
        loadButtonText();

        String fullText = "已阅读并同意《用户协议》和《隐私政策》,您的个人信息将被严格保管";
        SpannableString spannableString = new SpannableString(fullText);

        ClickableSpan mUserAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UserAgreementDialog.newInstance(0).showSafely(getFragmentManager());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(PlatformResourceHelper.getInstance().getProtocolLinkColor(SecondPrivacyAgreementActivity.this));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan mPrivacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyDialog.newInstance(0).showSafely(getFragmentManager());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(PlatformResourceHelper.getInstance().getProtocolLinkColor(SecondPrivacyAgreementActivity.this));
                ds.setUnderlineText(false);
            }
        };
        // Offsets count characters of fullText. The six characters before the first bracket put
        // 《用户协议》 at 6 to 11, with an exclusive end of 12. After the single 和 at 12, 《隐私政策》 spans
        // 13 to 18, with an exclusive end of 19. Editing the sentence means recounting both
        // ranges.
        spannableString.setSpan(mUserAgreementSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(mPrivacyPolicySpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMessage.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans never receive taps; the transparent
        // highlight stops a colored box from flashing over a tapped link.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setHighlightColor(Color.TRANSPARENT);

        btnConfirm.setText(buttonText);
        btnConfirm.setOnClickListener(this);

        tvCancle.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void loadButtonText() {
        final Intent intent = getIntent();
        // With no intent, buttonText stays null.
        if (intent == null) return;
        buttonText = intent.getStringExtra("btn_text");
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == btnConfirm.getId()) {
            setResult(RESULT_OK);
            finish();
        } else if (view.getId() == tvCancle.getId()) {
            finish();
        }
    }


}
