/*
 * Lets the user pick a server and a role from data the presenter loads, type a code, and submit
 * all three. initData wires the click listeners and inflates two popup layouts with their own
 * ListViews. initView asks the presenter for role info, and showRoleInfo later builds the server
 * and role adapters from that response. onClick opens the matching popup and records currentMode
 * so that onItemClick knows which adapter the tapped row came from; picking a server also filters
 * the role adapter. Submitting checks server, role and code before calling
 * presenter.confirmActCode, and a success result swaps in XJOperateSucFragment.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvira.sdk.adapter.GamerRoleAdapter;
import com.calvira.sdk.adapter.ServerNameAdapter;
import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataListResponse;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.function.usercenter.control.ActCodePresenter;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.ScreenUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XJUserCenterActCodeFragment extends BaseMvpFragment<ActCodePresenter.ActCodeView, ActCodePresenter> implements View.OnClickListener, ActCodePresenter.ActCodeView, AdapterView.OnItemClickListener {
    @com.calvira.sdk.resource.Inject("tool_bar")
    private XjToolbarView mToolBar;
    @Inject("tv_tip")
    private TextView tvTip;
    @Inject("ll_server")
    private LinearLayout llServer;
    @Inject("tv_server")
    private TextView tvServer;
    @Inject("ll_role")
    private LinearLayout llRole;
    @Inject("tv_role")
    private TextView tvRole;
    @Inject("et_code")
    private EditText etCode;
    @Inject("tv_act")
    private TextView tvAct;

    /**
     * Both popup views are inflated separately from the same "pop_options" layout, so each popup
     * owns its own ListView and adapter.
     */
    private View serverPopupView;
    private View rolePopupView;

    /**
     * Popups are created on first open and reused afterwards; their width is fixed from the
     * clicked row's width at that moment.
     */
    private PopupWindow serverPopup;
    private PopupWindow rolePopup;

    private ListView serverListView;
    private ListView roleListView;

    private ServerNameAdapter serverAdapter;
    private GamerRoleAdapter roleAdapter;


    /**
     * Taken from ActivityStackManager rather than the fragment; used for resource lookups, adapter
     * construction and dp conversion.
     */
    private Context context;
    /**
     * The raw response list, one entry per server-role pair, kept so a server pick can rebuild the
     * role list from it.
     */
    private List serverRoleList;

    /**
     * Both stay null until the user picks a row; the submit button refuses to proceed while either
     * is empty.
     */
    private String selectedServerNum;
    private String selectedRoleId;

    // which popup list the next item click belongs to
    private int currentMode = 1;
    /**
     * Constants compared with currentMode; their only requirement is that they differ.
     */
    private int serverMode = 1;
    private int roleMode = 2;


    @Override
    protected String getLayoutName() {
        return "dialog_user_center_act_code";
    }

    @Override
    public void showActCodeResult(String msg) {
        // The host activity is cast to CalviRaActivity, so this fragment must be shown inside that
        // activity type.
        XJOperateSucFragment instance = XJOperateSucFragment.newInstance("激活成功", msg);
        ((CalviRaActivity) getActivity()).showFragment(instance);
    }

    @Override
    protected void initView() {
        // Only starts the request; the list views that showRoleInfo fills are created in initData.
        presenter.loadRoleInfo(getActivity());
    }


    /**
     * Null checks are needed because each popup exists only after its row has been tapped once.
     */
    private void dismissPopups() {
        if (serverPopup != null) {
            serverPopup.dismiss();
        }
        if (rolePopup != null) {
            rolePopup.dismiss();
        }
    }

    @Override
    protected void initData() {
        context = ActivityStackManager.getInstance().getActivity();
        mToolBar.setTitle("激活码");

        llServer.setOnClickListener(this);
        llRole.setOnClickListener(this);
        tvAct.setOnClickListener(this);

        // ReflectResource resolves layouts and widgets by resource name.
        serverPopupView = ReflectResource.getInstance(context).getLayoutView("pop_options");
        serverListView = (ListView) ReflectResource.getInstance(context).getWidgetView(serverPopupView, "list");
        // Both lists report to this same listener, which is why currentMode has to say which popup
        // is open.
        serverListView.setOnItemClickListener(this);
        rolePopupView = ReflectResource.getInstance(context).getLayoutView("pop_options");
        roleListView = (ListView) ReflectResource.getInstance(context).getWidgetView(rolePopupView, "list");
        roleListView.setOnItemClickListener(this);
    }

    @Override
    protected ActCodePresenter createPresenter() {
        return new ActCodePresenter();
    }

    @Override
    protected ActCodePresenter.ActCodeView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == llServer.getId()) {
            // The mode is set before the popup shows, so the next item click is routed to the
            // server adapter.
            currentMode = serverMode;
            showServerPopup(serverPopupView, llServer, serverAdapter);
        } else if (v.getId() == llRole.getId()) {
            currentMode = roleMode;
            showRolePopup(rolePopupView, llRole, roleAdapter);
        } else if (v.getId() == tvAct.getId()) {
            // Checks run in the order server, role, code; the first failure shows a toast and
            // stops the submission.
            if (TextUtils.isEmpty(selectedServerNum)) {
                showToastWithDuration("请选择区服");
                return;
            }

            if (TextUtils.isEmpty(selectedRoleId)) {
                showToastWithDuration("请选择发放奖品角色");
                return;
            }

            // Trimmed first, so a code made only of spaces counts as empty.
            String actCode = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(actCode)) {
                showToastWithDuration("激活码不能为空");
                return;
            }

            presenter.confirmActCode(ActivityStackManager.getInstance().getActivity(), selectedServerNum,selectedRoleId,actCode);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a server narrows the role popup to rows with that server number. Example: rows
        // (s1,r1), (s1,r2), (s2,r3) with s1 chosen leave r1 and r2. selectedRoleId and the role
        // label are cleared here.
        if (currentMode == serverMode) {
            // The position indexes the adapter currently attached to the server list, which holds
            // one row per distinct server number.
            GetServerGameRoleInfoDataListResponse response = (GetServerGameRoleInfoDataListResponse) serverAdapter.getItem(position);
            tvServer.setText(response.getServerName());
            selectedServerNum = response.getServerNum();
            // The role is cleared because the earlier choice may belong to a different server.
            selectedRoleId = null;
            tvRole.setText("");
            //根据区服筛选角色
            List arrList = new ArrayList();
            for (int i = 0; i < serverRoleList.size(); i++) {
                GetServerGameRoleInfoDataListResponse serverRole = (GetServerGameRoleInfoDataListResponse) serverRoleList.get(i);
                String serverNum = serverRole.getServerNum();

                if (selectedServerNum.equals(serverNum)) {
                    arrList.add(serverRole);
                }
            }
            // Replaces the role adapter's items, so the role popup lists only this server's roles
            // until another server is picked.
            roleAdapter.items = arrList;
            roleAdapter.notifyDataSetChanged();
        } else if (currentMode == roleMode) {
            // Reads from the role adapter as it stands, which is either the full deduplicated list
            // or the last server's filtered list.
            GetServerGameRoleInfoDataListResponse response = (GetServerGameRoleInfoDataListResponse) roleAdapter.getItem(position);
            tvRole.setText(response.getGamersRole());
            selectedRoleId = response.getGamersRoleId();
        }
        // Both popups are dismissed whichever mode handled the click.
        dismissPopups();
    }

    @Override
    public void showRoleInfo(GetServerGameRoleInfoDataResponse response) {
        // A null response leaves the tip, lists and adapters as they were.
        if (response != null) {
            tvTip.setText(TextUtils.isEmpty(response.getTips()) ? "" : response.getTips());
            serverRoleList = response.getList();
            List serverList = new ArrayList();
            List roleList = new ArrayList();
            // With a null or empty list no adapters are built, so any earlier adapters stay
            // attached.
            if (serverRoleList != null && serverRoleList.size() > 0) {
                //服务器去重
                Set serverNumSet = new HashSet();
                for (int i = 0; i < serverRoleList.size(); i++) {
                    GetServerGameRoleInfoDataListResponse serverRole = (GetServerGameRoleInfoDataListResponse) serverRoleList.get(i);
                    String serverNum = serverRole.getServerNum();
                    if (!serverNumSet.contains(serverNum)) {
                        serverNumSet.add(serverNum);
                        serverList.add(serverRole);
                    }
                }

                //角色去重
                Set gamersRoleIdSet = new HashSet();
                for (int i = 0; i < serverRoleList.size(); i++) {
                    GetServerGameRoleInfoDataListResponse serverRole = (GetServerGameRoleInfoDataListResponse) serverRoleList.get(i);
                    String gamersRoleId = serverRole.getGamersRoleId();
                    if (!gamersRoleIdSet.contains(gamersRoleId)) {
                        gamersRoleIdSet.add(gamersRoleId);
                        roleList.add(serverRole);
                    }
                }

                // Each non-empty response builds new adapters and replaces those on the lists.
                serverAdapter = new ServerNameAdapter(context, serverList);
                serverListView.setAdapter(serverAdapter);

                roleAdapter = new GamerRoleAdapter(context, roleList);
                roleListView.setAdapter(roleAdapter);
            }
        }
    }

    private void showServerPopup(View contentView, LinearLayout clickView, ServerNameAdapter adapter) {
        if (null == serverPopup) {
            // Width is the row width plus 5dp and the height is a fixed 160dp; the last argument
            // makes the window focusable.
            serverPopup = new PopupWindow(contentView, clickView.getWidth() + ScreenUtil.dip2px(context, 5), ScreenUtil.dip2px(context, 160), true);
            // 点击其他地方消失
            serverPopup.setOutsideTouchable(true);
            serverPopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("yl_bg_transparent"));
            serverPopup.setFocusable(true);
        }

        // Anchored under the tapped row with a 5dp vertical gap and no horizontal shift.
        serverPopup.showAsDropDown(clickView, 0, ScreenUtil.dip2px(context, 5));
        // The adapter is null until showRoleInfo has received a non-empty list; the popup then
        // shows an empty list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors showServerPopup for the role row and role adapter.
     */
    private void showRolePopup(View contentView, LinearLayout clickView, GamerRoleAdapter adapter) {
        if (null == rolePopup) {
            rolePopup = new PopupWindow(contentView, clickView.getWidth() + ScreenUtil.dip2px(context, 5), ScreenUtil.dip2px(context, 160), true);
            // 点击其他地方消失
            rolePopup.setOutsideTouchable(true);
            rolePopup.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("yl_bg_transparent"));
            rolePopup.setFocusable(true);
        }

        rolePopup.showAsDropDown(clickView, 0, ScreenUtil.dip2px(context, 5));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
