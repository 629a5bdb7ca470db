/*
 * Shows a dialog where a logged-in user enters a new password twice and sends it to the server.
 * newInstance stores the account, area code and account type in the arguments; onCreateView
 * inflates the layout, reads them, injects the widgets and records a show event. onClick routes
 * the back, clear, show/hide and submit buttons. submit validates both fields, builds an
 * UpdatePwdRequest with the user number and either a phone or an email, and sendUpdatePwdRequest
 * posts it. On success the callback gets code "100", the session user is flagged as having changed
 * the password and the dialog closes; on error the message is shown and the dialog stays open.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.update.UpdatePwdRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.CloseableTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;

/**
 * @Desc 登录后更新密码弹窗
 */
public class UpdatePasswordDialog extends BaseDialogFragment implements View.OnClickListener {

    // 账号
    private String account;
    /**
     * Starts hidden and flips on each tap of ivShowPassword; the flag is passed to
     * ViewUtil.isShowPassword together with the icon.
     */
    private  boolean passwordVisible = false;

    private  boolean rePasswordVisible = false;

    // 区号
    private String areaCode;

    /**
     * In submit, "1" sends account as a phone number and "2" as an email; any other value sends
     * neither. readArguments overwrites this default with whatever the arguments hold, including
     * null.
     */
    private String accountType = "1";
    
    private String tag = getClass().getSimpleName();

    @Inject("iv_back")
    private ImageView ivBack;

    // logo
    @Inject("imageView6")
    private ImageView tvLogo;

    // 密码
    @Inject("et_password")
    private EditText etPassword;

    // 密码清空图标
    @Inject("iv_del_password")
    private ImageView ivDelPassword;

    // 密码显示图标
    @Inject("iv_show_password")
    private ImageView ivShowPassword;

    // 再次输入密码
    @Inject("et_re_password")
    private EditText etRePassword;

    // 再次输入密码清空图标
    @Inject("iv_del_re_password")
    private ImageView ivDelRePassword;

    // 再次输入密码显示图标
    @Inject("iv_show_re_password")
    private ImageView ivShowRePassword;

    // 确认修改密码
    @Inject("btn_update_password")
    private Button btnUpdatePassword;

    // 版本号
    @Inject("tv_version")
    private TextView tvVersion;

    public UpdatePasswordDialog() {

    }

    /**
     * 关闭弹窗
     */
    private void logCloseAndDismiss() {
        // Dismisses and then records a close event; the back key and ivBack both come here, so
        // both paths log the same event.
        dismissWithAnimation();
        EventPoint.Holder.getInstance().trackBallEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE, "\u5173\u95ed\u66f4\u65b0\u5bc6\u7801\u5f39\u7a97", "ball_update_pwd_close", "");
    }

    /**
     * 返回按钮监听
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logCloseAndDismiss();
            return true;
        }
        return false;
    }

    /**
     * 读取传入参数
     */
    private void readArguments() {
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            return;
        }
        // These keys must match the ones written by newInstance.
        account = arguments.getString("account");
        areaCode = arguments.getString("areaCode");
        accountType = arguments.getString("accountType");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Injection must run before any widget field is touched; the lines below and bindListeners
        // all depend on it.
        ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).inject(rootView, UpdatePasswordDialog.this);
        tvVersion.setText(XJGame.getSDKVersion());
        CheckUtil.inputFilterSpace(etPassword, etRePassword);
        ViewUtil.setFocusable(etPassword, etRePassword);
        etPassword.requestFocus();
        // Each watcher gets the clear icon of its own field.
        etPassword.addTextChangedListener(new CloseableTextWatcher(ivDelPassword));
        etRePassword.addTextChangedListener(new CloseableTextWatcher(ivDelRePassword));
        tvLogo.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
    }

    /**
     * 监听
     */
    @Override
    public void bindListeners() {
        // The widget fields are only set by initViews, so this works only after onCreateView has
        // run.
        ivBack.setOnClickListener(this);
        ivDelPassword.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        ivDelRePassword.setOnClickListener(this);
        ivShowRePassword.setOnClickListener(this);
        btnUpdatePassword.setOnClickListener(this);
    }

    /**
     * 解绑监听
     */
    @Override
    public void unbindListeners() {
        ivBack.setOnClickListener(null);
        ivDelPassword.setOnClickListener(null);
        ivShowPassword.setOnClickListener(null);
        ivDelRePassword.setOnClickListener(null);
        ivShowRePassword.setOnClickListener(null);
        btnUpdatePassword.setOnClickListener(null);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == ivBack.getId()) {
            logCloseAndDismiss();
        } else if (vId == ivDelPassword.getId()) {
            ViewUtil.clearInput(etPassword);
        } else if (vId == ivShowPassword.getId()) {
            // The flag is flipped first and then applied, so the input and icon follow the new
            // state; the two fields keep separate flags.
            passwordVisible = !passwordVisible;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), etPassword, passwordVisible, ivShowPassword);
        } else if (vId == ivDelRePassword.getId()) {
            ViewUtil.clearInput(etRePassword);
        } else if (vId == ivShowRePassword.getId()) {
            rePasswordVisible = !rePasswordVisible;
            ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), etRePassword, rePasswordVisible, ivShowRePassword);
        } else if (vId == btnUpdatePassword.getId()) {
            submit();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Both inputs are trimmed, so leading and trailing spaces never count. Checks run in
        // order: the rule on the first field, the rule on the second, then equality. Only the
        // first failure is shown as a toast, and nothing is sent. For example, "abc123" and
        // "abc124" that each pass the rule stop at the equality check.
        String password1 = etPassword.getText().toString().trim();
        String password2 = etRePassword.getText().toString().trim();
        String msg = CheckUtil.checkPasswdVaild(password1);
        String msg1 = CheckUtil.checkPasswdVaild(password2);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg, ActivityStackManager.getInstance().getActivity());
            return;
        }
        if (!TextUtils.isEmpty(msg1)) {
            ToastUtil.showToast(msg1, ActivityStackManager.getInstance().getActivity());
            return;
        }
        if (!password1.equals(password2)) {
            ToastUtil.showToast("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4", ActivityStackManager.getInstance().getActivity());
            return;
        }
        // 更新密码
        UserInfo currentUserInfo = UserSessionManager.getCurrentUserInfo();
        UpdatePwdRequest updatePwdRequest = new UpdatePwdRequest();
        if(currentUserInfo != null) {
            updatePwdRequest.setUserNo(currentUserInfo.getUserNo());
        }
        if("1".equals(accountType)) {
            updatePwdRequest.setPhone(account);
        } else if("2".equals(accountType)) {
            updatePwdRequest.setBindEmail(account);
        }
        // Both password fields of the request carry password1, which equals password2 by this
        // point.
        updatePwdRequest.setLoginPwd(password1);
        updatePwdRequest.setNewLoginPwd(password1);
        sendUpdatePwdRequest(updatePwdRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_update_password");
        readArguments();
        initViews();
        EventPoint.Holder.getInstance().trackBallEvent(EventPoint.ActionType.ACTION_TYPE_SHOW, "\u663e\u793a\u66f4\u65b0\u5bc6\u7801\u5f39\u7a97", "ball_update_pwd_show","");
        return rootView;
    }

    public static UpdatePasswordDialog newInstance(String account, String areaCode, String accountType) {
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("areaCode", areaCode);
        bundle.putString("accountType", accountType);
        UpdatePasswordDialog updatePasswordDialog = new UpdatePasswordDialog();
        updatePasswordDialog.setArguments(bundle);
        return updatePasswordDialog;
    }

    /**
     * 修改密码
     */
    private void sendUpdatePwdRequest(UpdatePwdRequest updatePwdRequest) {
        EventPoint.Holder.getInstance().trackBallEvent(EventPoint.ActionType.ACTION_TYPE_REQ, "\u66f4\u65b0\u5bc6\u7801", "ball_update_pwd_req", "");
        httpClient.addCall(NetworkApi.updatePassword(updatePwdRequest), new RequestManager.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The payload is cast to DataResponse before it is handed on; handleSuccess reads
                // nothing from it and uses only this dialog's account.
                handleSuccess((DataResponse)data);
            }

            public void handleSuccess(DataResponse data) {
                // The callback receives only the login name, with code "100" marking success.
                UserInfo userInfo = new UserInfo();
                userInfo.setLoginName(account);
                //修改密码成功 关闭修改密码弹窗
                if(callBack != null) {
                    // 回调
                    callBack.onActionResult("100", userInfo);
                }
                // 更新UserInfo修改密码状态
                if(UserSessionManager.getCurrentUserInfo() != null) {
                    // The flag is set on the live session object, so later reads of the current
                    // user see the change.
                    UserSessionManager.getCurrentUserInfo().hasChangePwd = true;
                }
                // 提示
                ToastUtil.showToast("\u4fee\u6539\u5bc6\u7801\u6210\u529f\uff01", ActivityStackManager.getInstance().getActivity());
                // 关闭
                dismissWithAnimation();
                // The success event is recorded after the dismiss has been started.
                EventPoint.Holder.getInstance().trackBallEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "\u66f4\u65b0\u5bc6\u7801\u6210\u529f", "ball_update_pwd_suc", "");
            }

            @Override
            public void onError(XJNetworkException error) {
                // The dialog is left open so the user can correct the input and submit again; the
                // error message is also attached to the failure event.
                toast(error.getMessage());
                EventPoint.Holder.getInstance().trackBallEvent(EventPoint.ActionType.ACTION_TYPE_RESP, "\u66f4\u65b0\u5bc6\u7801\u5931\u8d25", "ball_update_pwd_fail", error.getMessage());
            }
        });
    }
}
