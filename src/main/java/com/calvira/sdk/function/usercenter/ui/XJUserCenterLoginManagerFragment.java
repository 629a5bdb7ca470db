/*
 * Lists the devices the account has logged in from. initView sets the title and asks the presenter
 * for the data. showUserInfo clears the container and adds one inflated row per entry, showing
 * device model, an own-device marker, phone, login IP and login time. initData and onClick are
 * empty.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.http.response.GetUserDeviceDataResponse;
import com.calvira.sdk.function.usercenter.control.UserInfoPresenter;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;

import java.util.List;

public class XJUserCenterLoginManagerFragment extends BaseMvpFragment<UserInfoPresenter.UserInfoView, UserInfoPresenter> implements View.OnClickListener, UserInfoPresenter.UserInfoView {
    @Inject("ll_all")
    LinearLayout ll_all;

    @com.calvira.sdk.resource.Inject("tool_bar")
    private XjToolbarView mToolBar;

    @Override
    protected String getLayoutName() {
        return "dialog_user_center_login_manager";
    }

    @Override
    public void showUserInfo(List list) {

        // A null or empty list leaves the rows already shown.
        if (list != null && list.size() > 0) {
            ll_all.removeAllViews();
            for (int i = 0, size = list.size(); i < size; i++) {
                GetUserDeviceDataResponse response = (GetUserDeviceDataResponse) list.get(i);
                // A fresh row layout is inflated on each pass, so the added rows share no views.
                RelativeLayout layout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getLayoutView("dialog_user_center_login_manager_item").findViewById(ReflectResource.getInstance(getActivity()).getWidgetViewID("rl_item"));
                // A null entry still adds a row, left with the item layout's own text.
                if (response != null) {
                    TextView tvDeviceType = (TextView) layout.findViewById(ReflectResource.getInstance(getActivity()).getWidgetViewID("tv_device_type"));
                    TextView tvSelf = (TextView) layout.findViewById(ReflectResource.getInstance(getActivity()).getWidgetViewID("tv_self"));
                    TextView tvMobile = (TextView) layout.findViewById(ReflectResource.getInstance(getActivity()).getWidgetViewID("tv_mobile"));
                    TextView tvAddr = (TextView) layout.findViewById(ReflectResource.getInstance(getActivity()).getWidgetViewID("tv_addr"));
                    TextView tvTime = (TextView) layout.findViewById(ReflectResource.getInstance(getActivity()).getWidgetViewID("tv_time"));
                    tvDeviceType.setText((TextUtils.isEmpty(response.getDevicemodel()) ? "" : response.getDevicemodel()));
                    // The marker shows only when the remark is exactly "1"; INVISIBLE keeps its
                    // space so rows line up.
                    tvSelf.setVisibility("1".equals(response.getRemark()) ? View.VISIBLE : View.INVISIBLE);
                    tvMobile.setText((TextUtils.isEmpty(response.getPhone()) ? "" : response.getPhone()));
                    // The IP label always shows its prefix, with the address appended only when
                    // one is present.
                    tvAddr.setText((TextUtils.isEmpty(response.getLoginIp()) ? "登录IP:" : "登录IP:" + response.getLoginIp()));
                    // Unlike the IP label, the time label is left completely empty when there is
                    // no time.
                    tvTime.setText((TextUtils.isEmpty(response.getCreateTimeStr()) ? "" : "登录时间:" + response.getCreateTimeStr()));
                }
                // Rows are added in the same order as the list.
                ll_all.addView(layout);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mToolBar.setTitle("登录管理");
        presenter.loadUserInfo(getActivity());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected UserInfoPresenter.UserInfoView createView() {
        return this;
    }
}
