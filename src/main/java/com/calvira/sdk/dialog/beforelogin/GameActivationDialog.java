/*
 * Dialog fragment that asks the user for a game activation code and submits it. newInstance stores
 * a login name and an activation type in the arguments. onCreateView inflates the layout and reads
 * them back, then initViews injects the views, picks the description text for the type and keeps
 * confirm disabled until the field has text. Confirm sends the code and login name through
 * httpClient: success hands the response to callBack and dismisses, while failure shows the error
 * and leaves the dialog open. Each step logs a login event.
 */
package com.calvira.sdk.dialog.beforelogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.GameActivationCodeRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.SimpleTextWatcher;
import com.calvira.sdk.util.common.ViewUtil;

public class GameActivationDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The keys "name" and "type" must match the ones readArguments reads, and fromType is later
     * compared with "1" and "2".
     */
    public static GameActivationDialog newInstance(String loginName, String fromType) {
        Bundle args = new Bundle();
        args.putString("name", loginName);
        args.putString("type", fromType);
        GameActivationDialog fragment = new GameActivationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject("iv_back")
    private ImageView ivBack;
    @Inject("tv_describe")
    private TextView tvDescribe;
    @Inject("et_code")
    private EditText etCode;
    @Inject("btn_confirm")
    private Button btnConfirm;
    private String activationType;

    private String loginName;

    /**
     * With no arguments both fields stay null, so neither description branch in initViews matches
     * and the layout's own text is kept.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) return;

        loginName = arguments.getString("name");
        activationType = arguments.getString("type");

    }

    private void initViews() {
        // Fills the @Inject fields from rootView, so rootView must already be inflated; every
        // later line here uses the injected views.
        ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).inject(rootView, this);
        btnConfirm.setEnabled(false);
        ViewUtil.setFocusable(etCode);
        etCode.requestFocus();


        etCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any character counts, whitespace included: typing "  " enables the button, and
                // submitActivationCode accepts it too because TextUtils.isEmpty only checks for
                // zero length.
                if (editable.toString().length() > 0) {
                    updateConfirmState(true);
                } else {
                    updateConfirmState(false);
                }

            }

        });

        if ("1".equals(activationType)) {
            tvDescribe.setText("激活码仅可使用一次,用后即废!");
            btnConfirm.setText("");
        } else if ("2".equals(activationType)) {
            tvDescribe.setText("激活有效期限已过,需使用新激活码激活!");
        }
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_SHOW,
                 "", "activation_show", "fromType = " + activationType);

    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        ivBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void unbindListeners() {
        super.unbindListeners();
        ivBack.setOnClickListener(null);
        btnConfirm.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ivBack.getId()) {
            closeDialog();

        } else if (id == btnConfirm.getId()) {
            submitActivationCode();
        }
    }

    private void closeDialog() {
        dismissWithAnimation();
        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_CLOSE,
                "", "activation_close", "");
    }

    private void submitActivationCode() {
        String code = etCode.getText().toString();
        // Guards a click arriving with an empty field, which the disabled button normally
        // prevents.
        if (TextUtils.isEmpty(code)) {
            toast("");
            return;
        }


        GameActivationCodeRequest req = new GameActivationCodeRequest();
        // The check type "101" and the result code "100" passed to callBack are fixed literals;
        // loginName may be null if no arguments were set.
        req.setCheckType("101");
        req.setActivationCode(code);
        req.setLoginName(loginName);

        EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_REQ,
                "", "activation_req", "loginName = " + loginName);

        httpClient.addCall(NetworkApi.activateGameCode(req), new RequestManager.ResultCallback() {

            @Override
            public void onSuccess(Object response) {
                // Assumes the network layer delivers a DataResponse for this call; any other type
                // fails the cast.
                handleResponse((DataResponse) response);
            }

            public void handleResponse(DataResponse response) {
                // callBack gets the response before dismissWithAnimation runs; with no callBack
                // the dialog just closes.
                if (callBack != null) {
                    callBack.onActionResult("100", response);
                }
                dismissWithAnimation();
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP,
                        "", "activation_suc", "");

            }

            @Override
            public void onError(XJNetworkException e) {
                // The dialog stays open so the user can correct the code and confirm again.
                toast(e.getMessage());
                EventPoint.Holder.getInstance().trackLoginEvent(EventPoint.ActionType.ACTION_TYPE_RESP,
                        "", "activation_fail",e.getMessage());
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readArguments must come before initViews, because initViews branches on activationType.
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
                .getLayoutView("dialog_game_activation_code");
        readArguments();
        initViews();
        afterViewInit();
        return rootView;
    }

    private void afterViewInit() {

    }

    /**
     * True enables the button with the platform border drawable; false disables it and applies the
     * gray drawable looked up by name.
     */
    private void updateConfirmState(boolean isFill) {
        if (isFill) {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackground(PlatformResourceHelper.getInstance().getBorderDrawable(ActivityStackManager.getInstance().getActivity()));
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setBackground(ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("border_shape_txv_solid_gray"));
        }
    }

}
