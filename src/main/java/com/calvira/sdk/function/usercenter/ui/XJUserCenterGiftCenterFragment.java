/*
 * Shows the gift list and lets the user claim a gift for the current role. initView requests the
 * gift list for SdkConstants.currentRoleId and, separately, the account's role info. showGiftList
 * builds the adapter and shows it in a grid in landscape or in a list otherwise, while
 * showRoleInfo caches the roles. Tapping a gift with no current role opens GiftBindRoleDialog;
 * otherwise the matching cached role is passed to presenter.receiveGift. A finished claim
 * (onGiftReceived) or a confirmed dialog (onConfirm) reloads the gift list.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.dialog.afterlogin.GiftBindRoleDialog;
import com.calvira.sdk.function.PageNavigator;
import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataListResponse;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.function.http.response.GiftDataResponse;
import com.calvira.sdk.function.usercenter.control.GiftPresenter;
import com.calvira.sdk.function.usercenter.view.XjToolbarViewGiftCenter;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.util.common.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class XJUserCenterGiftCenterFragment extends BaseMvpFragment<GiftPresenter.GiftView, GiftPresenter> implements GiftPresenter.GiftView, GiftBindRoleDialog.OnConfirmListener {
    @Inject("list_view")
    private ListView listView;
    @Inject("gridView")
    private GridView gridView;
    @com.calvira.sdk.resource.Inject("tool_bar")
    private XjToolbarViewGiftCenter mToolBar;

    private GiftListAdapter adapter;
    /**
     * Replaced by whatever list each showGiftList call receives.
     */
    private List giftList = new ArrayList();
    /**
     * Null until showRoleInfo gets a non-empty list; an empty response keeps the previous value.
     */
    private List roleList;

    @Override
    protected String getLayoutName() {
        return "fragment_user_center_gift_center";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mToolBar.setChangeStyle(false);
        mToolBar.setTitle("礼包中心");
        // The two requests are independent, so a gift tapped before role info arrives finds
        // roleList null and nothing is claimed.
        presenter.loadGiftList(ActivityStackManager.getInstance().getActivity(), SdkConstants.currentRoleId);
        presenter.loadRoleInfo(getActivity());
    }

    public void showRoleDialog() {
        // Passes the cached roles and this fragment, whose onConfirm reloads the gifts.
        GiftBindRoleDialog.newInstance(roleList, this).showSafely(ActivityStackManager.getInstance().getActivity().getFragmentManager());
    }

    @Override
    protected GiftPresenter createPresenter() {
        return new GiftPresenter();
    }

    @Override
    protected GiftPresenter.GiftView createView() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-running setup after rotation reloads both requests, and the new gift result picks
        // grid or list for the new orientation.
        initData();
        initView();
    }

    @Override
    public void showGiftList(List giftList) {
        try {
            this.giftList = giftList;
            adapter = new GiftListAdapter(ActivityStackManager.getInstance().getActivity(), this.giftList);
            adapter.setListener(new GiftListAdapter.GiftClickListener() {
                @Override
                public void onGiftClick(GiftDataResponse giftDataResponse) {
                    // No current role: let the user bind one first instead of claiming.
                    if (CheckUtil.checkNull(SdkConstants.currentRoleId)) {
                        GiftBindRoleDialog.newInstance(roleList, XJUserCenterGiftCenterFragment.this).showSafely(ActivityStackManager.getInstance().getActivity().getFragmentManager());
                    } else {
                        if (roleList != null && roleList.size() > 0) {
                            // The loop does not stop at the first match, so presenter.receiveGift
                            // is called once for every row whose role id equals the current role.
                            for (int i = 0; i < roleList.size(); i++) {
                                GetServerGameRoleInfoDataListResponse response = (GetServerGameRoleInfoDataListResponse) roleList.get(i);
                                if (SdkConstants.currentRoleId.equals(response.getGamersRoleId())) {
                                    presenter.receiveGift(ActivityStackManager.getInstance().getActivity(), response, giftDataResponse);
                                }
                            }
                        }
                    }
                }
            });

            // Landscape uses the grid and portrait the list; the other view is hidden so only one
            // shows the adapter.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(adapter);
            } else {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                listView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGiftReceived() {
        // Reloads with the current role so the claimed gift's state is refreshed.
        presenter.loadGiftList(ActivityStackManager.getInstance().getActivity(), SdkConstants.currentRoleId);
    }


    public void onGiftClick() {
        // Same role check as the adapter's click handler; with a role set, it opens PageNavigator
        // page 20 instead of claiming.
        if (CheckUtil.checkNull(SdkConstants.currentRoleId)) {
            GiftBindRoleDialog.newInstance(roleList, this).showSafely(ActivityStackManager.getInstance().getActivity().getFragmentManager());
        } else {
            PageNavigator.startActivity(ActivityStackManager.getInstance().getActivity(), 20);
        }

    }

    @Override
    public void showRoleInfo(GetServerGameRoleInfoDataResponse response) {
        if (response != null) {
            if (response.getList() != null && response.getList().size() > 0) {
                roleList = response.getList();
            }
        }
    }

    /**
     * Not used on this screen, which never calls loadRoleList.
     */
    @Override
    public void showRoleList(List list) {

    }

    @Override
    public void onConfirm() {
        // Reads SdkConstants.currentRoleId at the time of the callback, so it picks up any value
        // set before the dialog confirms.
        presenter.loadGiftList(ActivityStackManager.getInstance().getActivity(), SdkConstants.currentRoleId);
    }
}
