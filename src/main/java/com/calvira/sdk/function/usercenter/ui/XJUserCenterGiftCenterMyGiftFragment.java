/*
 * Lists the user's own gifts, reusing the gift-center layout. initView sets the title and calls
 * presenter.loadRoleList with SdkConstants.currentRoleId; the result arrives in showRoleList,
 * which builds a GiftListAdapter and attaches it to the grid in landscape or to the list in
 * portrait. No click listener is set on the adapter, and the other GiftView callbacks do nothing
 * here.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.function.usercenter.control.GiftPresenter;
import com.calvira.sdk.function.usercenter.view.XjToolbarViewGiftCenter;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;

import java.util.ArrayList;
import java.util.List;

public class XJUserCenterGiftCenterMyGiftFragment extends BaseMvpFragment<GiftPresenter.GiftView, GiftPresenter> implements GiftPresenter.GiftView {
    @Inject("list_view")
    private ListView listView;
    @Inject("gridView")
    private GridView gridView;

    @com.calvira.sdk.resource.Inject("tool_bar")
    private XjToolbarViewGiftCenter mToolBar;

    private GiftListAdapter adapter;
    private List giftList = new ArrayList();

    @Override
    protected String getLayoutName() {
        // Same layout as the gift center, so it has both the list and the grid view.
        return "fragment_user_center_gift_center";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mToolBar.setChangeStyle(false);
        mToolBar.setTitle("我的礼包");
        // The reply to this request arrives in showRoleList, not showGiftList.
        presenter.loadRoleList(ActivityStackManager.getInstance().getActivity(), SdkConstants.currentRoleId);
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
        // Re-running setup after rotation requests the data again, so the adapter is re-attached
        // to the view matching the new orientation.
        initData();
        initView();
    }

    @Override
    public void showRoleList(List giftList) {
        try {
            // Each result replaces the list and builds a fresh adapter rather than updating the
            // old one.
            this.giftList = giftList;
            adapter = new GiftListAdapter(ActivityStackManager.getInstance().getActivity(), this.giftList);
            // Only one of the two views is visible and holds the adapter at a time.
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

    /**
     * These callbacks do nothing here, since this fragment only issues loadRoleList.
     */
    @Override
    public void showRoleInfo(GetServerGameRoleInfoDataResponse response) {

    }

    @Override
    public void showGiftList(List list) {

    }

    @Override
    public void onGiftReceived() {

    }
}
