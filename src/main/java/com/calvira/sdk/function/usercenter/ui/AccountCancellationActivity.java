/*
 * Screen where the user agrees to a protocol and then submits account cancellation. initViews
 * wires the injected views: the submit button starts disabled and follows the agree checkbox, the
 * label toggles the box, and the protocol link opens the configured URL in a web view.
 * submitCancellation checks the session user, shows a loading dialog and sends the
 * NetworkApi.getCurrentUserInfo() call through requestManager. On success it clears the cached
 * user, notifies the AuthCallBack and logs out. On failure it shows the error message.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvira.sdk.R;
import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.activity.XJWebViewActivity;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.common.LoadingDialog;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.config.ConfigManager;
import com.calvira.sdk.function.login.LoginFacade;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.cache.UserCache;

public class AccountCancellationActivity extends BaseXJActivity {

    @Inject("tv_title")
    TextView tvTitle;
    @Inject("iv_back")
    TextView ivBack;

    @Inject("cb_agree")
    CheckBox cbAgree;
    @Inject("tv_agree_label")
    TextView tvAgreeLabel;
    @Inject("tv_protocol")
    TextView tvProtocol;

    @Inject("btn_submit")
    TextView btnSubmit;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AccountCancellationActivity.class);
        return intent;
    }

    @Override
    protected String getLayoutName() {
        return "activity_account_cancellation";
    }

    @Override
    protected void initViews() {
        // It is kept final so the submit listener below can read strings from it when clicked.
        final ReflectResource reflectResource = ReflectResource.getInstance(this);

        tvTitle.setText(reflectResource.getString("xj_account_cancellation"));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit.setBackgroundResource(R.drawable.btn_corners_select);
        // The button stays disabled until the checkbox is ticked, and the checked-change listener
        // below is the only place that enables it.
        btnSubmit.setEnabled(false);

        tvAgreeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked fires the checked-change listener when the state changes, so the
                // button also follows taps on the label.
                cbAgree.setChecked(!cbAgree.isChecked());
            }
        });
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnSubmit.setEnabled(isChecked);
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config config = SdkConstants.config;
                // Without a loaded config, the tap does nothing.
                if (config == null) {
                    return;
                }

                String url = config.accountCancellationProtocolUrl;

                // A null or empty protocol URL also leaves the tap without effect.
                if (!TextUtils.isEmpty(url)) {
                    startActivity(XJWebViewActivity.createIntent(AccountCancellationActivity.this, url));
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a second guard next to the disabled state: a click that arrives while
                // the box is clear gets a toast instead of a request.
                if (!cbAgree.isChecked()) {
                    ToastUtil.showToast(reflectResource.getString("xj_tip_agree_first"), AccountCancellationActivity.this);
                    return;
                }

                submitCancellation();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * A session user is required, and the visitor value must not be "100". If either check fails,
     * a toast is shown and no request is sent.
     */
    private void submitCancellation() {
        final UserInfo userInfo = UserSessionManager.getCurrentUserInfo();

        if (userInfo == null) {
            ToastUtil.showToast(ReflectResource.getInstance(AccountCancellationActivity.this).getString("xj_tip_account_no"), AccountCancellationActivity.this);
            return;
        }

        // The literal is on the left, so a null visitor value fails the test instead of throwing.
        if ("100".equals(userInfo.getVisitor())) {
            ToastUtil.showToast(ReflectResource.getInstance(AccountCancellationActivity.this).getString("xj_tip_account_cancel"), AccountCancellationActivity.this);
            return;
        }

        // The dialog is shown before the call and dismissed in both callbacks, so either outcome
        // closes it.
        final LoadingDialog loadingDialog = new LoadingDialog(AccountCancellationActivity.this);
        loadingDialog.show();

        RequestManager.ResultCallback<DataResponse<String>> listener = new RequestManager.ResultCallback<DataResponse<String>>() {
            @Override
            public void onSuccess(DataResponse<String> response) {
                // The local user cache is cleared first. Then the dialog closes and the toast
                // shows. If a callback is registered, the host is told through
                // onCancellationAccount. LoginFacade.logout runs last.
                UserCache.getInstance().removeCurrentUser(AccountCancellationActivity.this);
                loadingDialog.dismiss();

                ToastUtil.showToast(ReflectResource.getInstance(AccountCancellationActivity.this).getString("xj_cancellation_suc"), AccountCancellationActivity.this);

                AuthCallBack authCallBack = ConfigManager.getInstance().getAuthCallBack();
                if (authCallBack != null) {
                    authCallBack.onCancellationAccount();
                }

                LoginFacade.logout();
            }

            @Override
            public void onError(XJNetworkException exception) {
                // On failure the cache and session are left as they are; only the message is shown
                // and the dialog closed.
                ToastUtil.showToast(exception.getMessage(), AccountCancellationActivity.this);
                loadingDialog.dismiss();
            }
        };
        requestManager.addCall(NetworkApi.getCurrentUserInfo(), listener);
    }
}
