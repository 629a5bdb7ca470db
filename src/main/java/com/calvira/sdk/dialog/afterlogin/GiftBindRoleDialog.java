/*
 * Shows a dialog where the user picks one game role from a list passed to newInstance and confirms
 * it into the shared SdkConstants.currentRoleId. onCreateView inflates the layout, reads the list
 * from the arguments and then builds the views. Building the views injects the widgets and wires a
 * drop-down PopupWindow whose ListView, backed by ServerNameAdapter over the same list, reports
 * picks to onItemClick. A pick updates the server and role labels and the pending gamersRoleId.
 * Only the confirm button copies that id to currentRoleId and then calls the listener; if
 * currentRoleId already matches a row, initViews preselects it on open.
 */
package com.calvira.sdk.dialog.afterlogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvira.sdk.adapter.ServerNameAdapter;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataListResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.ScreenUtil;
import com.calvira.sdk.util.common.CheckUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Lets the user pick one server role from roleList. The confirmed choice is stored in
 * SdkConstants.currentRoleId.
 */
public class GiftBindRoleDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 角色列表
    List roleList;

    @Inject("ll_server")
    private  LinearLayout llServer;

    @Inject("tv_server")
    private  TextView tvServer;

    @Inject("tv_role")
    private  TextView tvRole;

    @Inject("tv_cancle")
    private  TextView tvCancle;

    @Inject("tv_confirm")
    private  TextView tvConfirm;

    private ServerNameAdapter adapter;
    /**
     * Created by the first showPopup call and reused after that; it stays null until then, which
     * is why dismissPopup checks it.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated once in initViews and passed to showPopup as the popup's content.
     */
    private View popupContentView;
    private ListView serverListView;
    /**
     * Stays empty until a row is picked in the popup or the preselection in initViews finds the
     * saved role.
     */
    private String gamersRoleId = "";

    /**
     * Only the list goes into the arguments Bundle; the listener is kept in a field of this
     * instance. The cast needs a list that implements Serializable, such as an ArrayList, or it
     * throws ClassCastException; a null list passes through and later leaves roleList null.
     */
    public static GiftBindRoleDialog newInstance(List roleList, OnConfirmListener listener) {

        Bundle args = new Bundle();
        args.putSerializable("role_list",(Serializable) roleList);

        GiftBindRoleDialog fragment = new GiftBindRoleDialog();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public OnConfirmListener listener;

    private void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        llServer.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    @Override
    public void unbindListeners() {
        super.unbindListeners();
        llServer.setOnClickListener(null);
        tvConfirm.setOnClickListener(null);
        tvCancle.setOnClickListener(null);
    }




    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Views are told apart by comparing the clicked id with the ids of the injected fields.
        if(id == llServer.getId()){
            //选择服
            showPopup(popupContentView, llServer, adapter);
        }else if(id == tvConfirm.getId()){
           // 提交信息
            SdkConstants.currentRoleId = gamersRoleId;
            // currentRoleId is written before the listener runs, so the listener can read the new
            // choice.
            if(listener != null){
                listener.onConfirm();
            }
            dismissWithAnimation();

        }else if(id == tvCancle.getId()){
            dismissWithAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initViews, which injects widgets from it. readArguments runs
        // first so that roleList is ready when the adapter is built.
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("dialog_user_center_gift_bind_role");
        readArguments();
        initViews();
        initNothing();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is used directly as an index into roleList, the same list handed to
        // ServerNameAdapter in initViews. A null row changes nothing, but the popup still closes.
        GetServerGameRoleInfoDataListResponse response = (GetServerGameRoleInfoDataListResponse)roleList.get(position);
        if(response != null){
            tvServer.setText(response.getServerName());
            tvRole.setText(response.getGamersRole());
            gamersRoleId = response.getGamersRoleId();
        }
        dismissPopup();
    }



    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 返回按钮监听
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key so the dialog closes through dismissWithAnimation; any other key
        // returns false and is left to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog();
            return true;
        }
        return false;
    }


    private void closeDialog() {
        // 关闭
        dismissWithAnimation();
    }

    /**
     * 读取传入参数
     */
    private void readArguments() {
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            return;
        }
        // When the key is missing, roleList ends up null.
        roleList = (List)arguments.getSerializable("role_list");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Fills the @Inject fields from rootView. Every later use of llServer, tvServer and the
        // other widgets depends on this running first, including bindListeners.
        ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).inject(rootView, GiftBindRoleDialog.this);
        popupContentView = ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getLayoutView("pop_options");
        // 区服下拉列表
        serverListView = (ListView)ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getWidgetView(popupContentView, "list");
        serverListView.setOnItemClickListener(this);
        adapter = new ServerNameAdapter(ActivityStackManager.getInstance().getActivity(), roleList);
        serverListView.setAdapter(adapter);

        // 回显已选择的角色
        if(!CheckUtil.checkNull(SdkConstants.currentRoleId)){
            if(roleList != null && roleList.size() > 0){
                for(int i = 0; i < roleList.size(); i++){
                    GetServerGameRoleInfoDataListResponse response = (GetServerGameRoleInfoDataListResponse)roleList.get(i);
                    if(SdkConstants.currentRoleId.equals(response.getGamersRoleId())){
                        tvServer.setText(response.getServerName());
                        tvRole.setText(response.getGamersRole());
                        gamersRoleId = response.getGamersRoleId();
                    }
                }
            }
        }
    }

    private void initNothing() {

    }

    private void showPopup(View contentView, LinearLayout anchorView, ServerNameAdapter adapter) {
        if (popupWindow == null) {
            // Width and height are fixed when the popup is first built: the anchor width plus
            // ScreenUtil.dip2px of 5, and dip2px of 160. If the anchor measures 300 px and
            // dip2px(5) returns 10, the popup is 310 px wide on every later open, even if the
            // anchor changes size.
            popupWindow = new PopupWindow(contentView, anchorView.getWidth() + ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(), 5F),
                    ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(), 160F), true);
            // Outside touches and focus let a tap elsewhere or the back key close the popup; the
            // transparent background drawable is set alongside them.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity()).getDrawable("yl_bg_transparent"));
            popupWindow.setFocusable(true);
        }
        // Drops the popup below the anchor, offset down by dip2px of 5. The adapter is refreshed
        // on each open so it reflects the current contents of roleList.
        popupWindow.showAsDropDown(anchorView, 0, ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(),5F));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
