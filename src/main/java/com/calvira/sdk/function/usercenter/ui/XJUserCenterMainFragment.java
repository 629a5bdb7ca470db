/*
 * Drives a user center page that shows the session user's avatar, login name, coin balance with a
 * show/hide toggle, a menu list built from config flags and user fields, and a voice room panel.
 * onResume refreshes the user data and voice panel, then starts the socket service after 500 ms,
 * passing it the static refreshHandler; onPause cancels that pending start, stops the service and
 * detaches the voice listener. The static currentActivity and menuAdapter let the static handler
 * redraw the latest menu when message 8195 arrives. Voice actions and coin loading go through
 * networkClient and the presenter, and their results come back through callbacks.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.base.voice.IXJVoiceAdapter;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.PageNavigator;
import com.calvira.sdk.function.base.BaseMvpFragment;
import com.calvira.sdk.function.http.response.GetUserCoinResponse;
import com.calvira.sdk.function.http.response.XJUserCenterMainItem;
import com.calvira.sdk.function.navigation.UiRouter;
import com.calvira.sdk.function.pay.PayManager;
import com.calvira.sdk.function.point.EventPoint.ActionType;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.usercenter.ResultCallback;
import com.calvira.sdk.function.usercenter.control.UserCoinPresenter;
import com.calvira.sdk.function.usercenter.view.XjToolbarView;
import com.calvira.sdk.function.usercenter.view.XjUserMainView;
import com.calvira.sdk.function.voice.VoiceManager;
import com.calvira.sdk.function.voice.ui.UserCenterMenuAdapter;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.service.SocketService;
import com.calvira.sdk.util.ImageLoader;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.ViewUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class XJUserCenterMainFragment extends BaseMvpFragment<UserCoinPresenter.UserCoinView, UserCoinPresenter> implements View.OnClickListener,
        UserCoinPresenter.UserCoinView {

    /**
     * Static so the static refreshHandler can reach it; set in initView and cleared in onDestroy
     * only while it still matches this fragment's activity.
     */
    private static Activity currentActivity;
    private boolean bindMobileNo;
    /**
     * Static for the same reason; each buildMenuItems call replaces it with a new adapter, so the
     * handler refreshes the most recent list.
     */
    private static UserCenterMenuAdapter menuAdapter;

    private TextView nameView;
    private ImageView microphoneIcon;
    private ImageView outChannelIcon;

    /**
     * Reused for every microphone toggle; created in initData, so updateMicrophoneStatus relies on
     * initData having run first.
     */
    private VoiceCheatRequest cheatRequest;

    /**
     * Holds the delayed socket start posted in onResume so that onPause can cancel it before it
     * fires.
     */
    private final Handler socketStartHandler = new Handler();

    @Inject("tool_bar")
    XjToolbarView mToolBar;

    @Inject("view_main")
    XjUserMainView mMainView;

    /**
     * Starts hidden and flips on each tap of coinVisibleToggle; refreshUserInfo reapplies it, so a
     * redraw keeps the chosen state.
     */
    private boolean passwordVisible = false;

    private void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(),  mMainView.coinText,
                passwordVisible, mMainView.coinVisibleToggle);
    }

    /**
     * Returns without touching any view when there is no session user; otherwise fills the header,
     * requests the coin balance, which arrives later through showUserCoin, and rebuilds the menu.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        if (userInfo == null) {
            return;
        }
        new ImageLoader().loadImage(userInfo.getAvatar(), mMainView.avatarView);

        mMainView.loginNameView.setText(userInfo.getLoginName());

        // When showHeartCoins equals 101, both the coin row and the recharge button are hidden;
        // any other value shows both.
        if (101 == SdkConstants.config.showHeartCoins) {
            mMainView.heartCoinLayout.setVisibility(View.GONE);
            mMainView.rechargeButton.setVisibility(View.GONE);
        } else {
            mMainView.heartCoinLayout.setVisibility(View.VISIBLE);
            mMainView.rechargeButton.setVisibility(View.VISIBLE);
        }

        presenter.loadUserCoin(getActivity());

        ViewUtil.isShowPassword(ActivityStackManager.getInstance().getActivity(), mMainView.coinText,
                passwordVisible, mMainView.coinVisibleToggle);

        // 构造菜单数据
        buildMenuItems(userInfo);
    }

    /**
     * 更新语音房间的View状态
     */
    private void updateVoiceView() {
        // Without a current voice session, the whole panel is hidden and no listener is
        // registered.
        VoiceCheat currentCheat = VoiceManager.getInstance().getCurrentCheat();
        if (currentCheat == null) {
            mMainView.voiceRoomLayout.setVisibility(View.GONE);
            return;
        }

        mMainView.voiceRoomLayout.setVisibility(View.VISIBLE);
        // Registered only while a session exists; onPause replaces it with null.
        VoiceManager.getInstance().setVoiceListener(voiceListener);
        updateMicrophoneIcon();

        // The owner sees the kick-out icon and everyone else the leave icon, but both taps go to
        // exitVoiceRoom.
        if (VoiceManager.getInstance().isOwner) {
            outChannelIcon.setImageDrawable(ReflectResource
                    .getInstance(ActivityStackManager.getInstance().getActivity())
                    .getDrawable("ic_xj_kickout"));
        } else {
            outChannelIcon.setImageDrawable(ReflectResource
                    .getInstance(ActivityStackManager.getInstance().getActivity())
                    .getDrawable("ic_xj_voice_out"));
        }
    }

    /**
     * 退出语音频道
     */
    private void exitVoiceRoom() {
        // Does nothing without a current session. The local channel is left only after the server
        // reports success; on error, state and panel stay unchanged and no message is shown.
        VoiceCheat voiceCheat = VoiceManager.getInstance().getCurrentCheat();
        if (voiceCheat == null) {
            return;
        }
        VoiceCheatRequest request = new VoiceCheatRequest();
        request.roomId = voiceCheat.roomId;
        networkClient.addCall(NetworkApi.voiceCheatVerify(request),
                new RequestManager.ResultCallback<DataResponse>() {

                    @Override
                    public void onSuccess(DataResponse response) {
                        showToastWithDuration("退出房间成功！");
                        VoiceManager.getInstance().leaveChannel();
                        // Re-reads the current session to decide whether the panel stays visible
                        // and which icons it shows.
                        updateVoiceView();
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        }
                });
    }

    /**
     * 更新麦克风图标
     */
    private void updateMicrophoneIcon() {
        // Picks the status_1 drawable when the microphone is on and status_3 when it is off.
        int iconId =
                VoiceManager.getInstance().isMicrophoneOn() ?
                        ReflectResource.getInstance(ActivityStackManager.getInstance()
                                .getActivity()).getDrawableId("ic_xj_microphone_status_1")
                        : ReflectResource.getInstance(ActivityStackManager.getInstance()
                                .getActivity()).getDrawableId("ic_xj_microphone_status_3");
        microphoneIcon.setImageResource(iconId);
    }

    /**
     * 更新麦克风状态
     */
    private void updateMicrophoneStatus() {
        VoiceCheat voiceCheat = VoiceManager.getInstance().getCurrentCheat();
        if (voiceCheat == null) {
            return;
        }
        // The local microphone toggles and the icon updates before the request is sent, so the UI
        // does not wait for the server. The request then reports the new state, "100" for on and
        // "101" for off; for example, a mic that was off is toggled on and reports "100". An error
        // leaves the local toggle in place.
        VoiceManager.getInstance().toggleMicrophone();
        updateMicrophoneIcon();
        cheatRequest.roomId = voiceCheat.roomId;
        cheatRequest.microphoneStatus = VoiceManager.getInstance().isMicrophoneOn() ? "100" : "101";
        networkClient.addCall(NetworkApi.voiceCheatSubmit(cheatRequest),
                new RequestManager.ResultCallback<DataResponse>() {

                    @Override
                    public void onSuccess(DataResponse response) {
                        LogManager.getDefaultLogger().log("更新麦克风状态");
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        }
                });
    }

    /**
     * A kick-out only redraws the panel, while leaving the channel also sends the exit request;
     * join, offline and connect callbacks are ignored.
     */
    private IXJVoiceAdapter.OnVoiceListener voiceListener = new IXJVoiceAdapter.OnVoiceListener() {
        @Override
        public void onKikOut() {
            updateVoiceView();
        }

        @Override
        public void onLeaveChannel() {
            exitVoiceRoom();
        }

        @Override
        public void onJoinChannelSuccess(int uid) {

        }

        @Override
        public void onUserOffline(int uid) {

        }

        @Override
        public void onUserJoin(int uid) {

        }

        @Override
        public void onAudioVolumeIndication(List infos) {
            // An empty display name keeps the previously shown text.
            String userId = VoiceManager.getInstance().getDisplayName(infos);
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            nameView.setText(userId);
        }

        @Override
        public void addConnectSuc() {

        }
    };

    @Override
    protected String getLayoutName() {
        // The layout is looked up by this resource name rather than by a generated id.
        return "dialog_user_center_main";
    }

    @Override
    protected void initData() {
        if (mToolBar != null) {
            mToolBar.setChangeStyle(false);
            mToolBar.setTitle("用户中心");
        }
        cheatRequest = new VoiceCheatRequest();
    }

    /**
     * Static handler passed to SocketService.start. For what 8195, it posts notifyDataSetChanged
     * onto the UI thread of currentActivity; other message codes are ignored.
     */
    private static Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8195) {
                // Once onDestroy has cleared currentActivity, the message is dropped.
                if (currentActivity != null) {
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            menuAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void initView() {
        // Without the injected main view, no listeners or voice widgets are set up.
        if (mMainView == null) {
            return;
        }
        // Stored for refreshHandler, which has no fragment reference of its own.
        currentActivity = ActivityStackManager.getInstance().getActivity();

        mMainView.coinVisibleToggle.setOnClickListener(this);
        mMainView.rechargeButton.setOnClickListener(this);
        mMainView.closeButton.setOnClickListener(this);

        // The voice widgets are found by name inside voiceRoomLayout, so they exist only if that
        // layout holds views with these names.
        nameView = (TextView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
                .getWidgetView(mMainView.voiceRoomLayout, "tv_name");
        microphoneIcon = (ImageView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
                .getWidgetView(mMainView.voiceRoomLayout, "iv_microphone");
        outChannelIcon = (ImageView) ReflectResource.getInstance(ActivityStackManager.getInstance().getActivity())
                .getWidgetView(mMainView.voiceRoomLayout, "iv_out_channel");

        microphoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMicrophoneStatus();
            }
        });

        outChannelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitVoiceRoom();
            }
        });
    }

    @Override
    protected UserCoinPresenter createPresenter() {
        return new UserCoinPresenter();
    }

    @Override
    public void onClick(View view) {
        // IDs are compared because this single listener serves all three buttons.
        if (view.getId() == mMainView.coinVisibleToggle.getId()) {
            togglePasswordVisible();
        } else if (view.getId() == mMainView.rechargeButton.getId()) {
            PayManager.getInstance().startPlatformCoinPay(ActivityStackManager.getInstance().getActivity());
        } else if (view.getId() == mMainView.closeButton.getId()) {
            // Closing finishes every page through PageNavigator and then writes "101" into
            // suspendedBallStatus.
            PageNavigator.finishAll();
            SdkConstants.config.suspendedBallStatus = "101";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration is applied first. The view is then rewired and repopulated, except
        // when the top activity is missing or finishing.
        mMainView.applyConfiguration(newConfig);
        if (ActivityStackManager.getInstance().getActivity() == null || ActivityStackManager.getInstance().getActivity().isFinishing()) {
            return;
        }
        initView();
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a start still waiting out its 500 ms delay, so it cannot run after the stop
        // below.
        socketStartHandler.removeCallbacksAndMessages(null);
        // Uses the same flag as the start call: true only when both red-dot settings equal "100".
        SocketService.getInstance().stop("100".equals(SdkConstants.config.cimRedDotStatus) && "100".equals(SdkConstants.config.cimRedDotPersonalCenterStatus));
        VoiceManager.getInstance().setVoiceListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the statics only if they still belong to this fragment's activity, so an instance
        // on another activity keeps its references.
        if (currentActivity == getActivity()) {
            currentActivity = null;
            menuAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is refreshed before the voice panel. The socket start is delayed by 500 ms and
        // cancelled in onPause.
        refreshUserInfo();
        updateVoiceView();
        if (mToolBar != null) {
            mToolBar.updateUnbindPhoneTip();
        }

        // 延迟启动消息服务
        socketStartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SocketService.getInstance().start(refreshHandler, "100".equals(SdkConstants.config.cimRedDotStatus) && "100".equals(SdkConstants.config.cimRedDotPersonalCenterStatus));
            }
        }, 500);
    }

    /**
     * Items are added in a fixed order, each carrying a type number that UiRouter.navigate
     * receives on tap. For example, with every optional flag off, a non-oversea user and no new
     * bound mobile, the list holds types 2, 4, 6 and 8.
     */
    private void buildMenuItems(UserInfo userInfo) {
        Config config = SdkConstants.config;
        ArrayList<XJUserCenterMainItem> mainItems = new ArrayList<>();
        // Users whose overseaUser is "100" get no phone item. Otherwise the title depends on
        // whether a mobile number is already bound, and the item appears only when
        // suspendedBallBindingPhoneStatus is "100".
        if (!"100".equals(UserSessionManager.getCurrentUserInfo().getOverseaUser())) {
            String title;
            bindMobileNo = userInfo.hasBindMobileNo();
            if (bindMobileNo) {
                title = "换绑手机号";
            } else {
                title = "绑定手机号";
            }
            if ("100".equals(SdkConstants.config.suspendedBallBindingPhoneStatus)) {
                mainItems.add(new XJUserCenterMainItem(1, title, "ic_xj_bind_phone"));
            }
        }
        // Only the value "1" counts as certified; it switches both the title and the icon of item
        // 2.
        boolean isAtte = "1".equals(userInfo.getIsCertification()) ;
        mainItems.add(new XJUserCenterMainItem(
                2,
                isAtte ? "已认证" : "实名认证",
                isAtte ? "ic_xj_atte_suc" : "ic_xj_attestaction"));
        // The password item appears only when CheckUtil finds the new bound mobile non-empty;
        // hasChangePwd picks between the change and set titles.
        if (UserSessionManager.getCurrentUserInfo() != null && !CheckUtil.checkNull(UserSessionManager.getCurrentUserInfo().getNewBindMobileNo())) {
            if (UserSessionManager.getCurrentUserInfo().hasChangePwd) {
                mainItems.add(new XJUserCenterMainItem(3, "修改/忘记密码", "ic_xj_edit_psd"));
            } else {
                mainItems.add(new XJUserCenterMainItem(3, "设置密码", "ic_xj_edit_psd"));
            }
        }
        mainItems.add(new XJUserCenterMainItem(4, "登陆管理", "ic_xj_login_manager"));
        if ("100".equals(SdkConstants.config.actCodeStatus)) {
            mainItems.add(new XJUserCenterMainItem(5, "激活码", "ic_xj_act_code"));
        }
        mainItems.add(new XJUserCenterMainItem(6, "人工客服", "ic_xj_login_manager"));
        if ("100".equals(SdkConstants.config.gameSpeedStatus)) {
            mainItems.add(new XJUserCenterMainItem(7, "加速器", "ic_xj_speed"));
        }
        mainItems.add(new XJUserCenterMainItem(8, "礼包中心", "ic_gift"));
        if ("100".equals(SdkConstants.config.suspendedBallPrivacyStatus)) {
            mainItems.add(new XJUserCenterMainItem(9, "隐私政策", "ic_privacy_policy"));
        }
        if ("100".equals(SdkConstants.config.accountDestroyStatu)) {
            // Type 11 is added before type 10, so list order does not follow the type numbers.
            mainItems.add(new XJUserCenterMainItem(11, "账号注销", "ic_xj_account_destroy"));
        }
        if (config.teamRoomStatus == 100) {
            mainItems.add(new XJUserCenterMainItem(10, "语音对战", "ic_xj_voice_battle"));
        }
        // A new adapter is created on every rebuild and kept in the static field for
        // refreshHandler.
        menuAdapter = new UserCenterMenuAdapter(ActivityStackManager.getInstance().getActivity(), mainItems, new ResultCallback() {
            @Override
            public void onResult(int type) {
                // Logs the click with its type, then navigates from the current top activity; the
                // tap is dropped if there is none.
                EventPoint.Holder.getInstance().trackBallEvent(ActionType.ACTION_TYPE_CLICK, "用户中心菜单点击", "ball_menu_click", "type = " + type);
                Activity activity = ActivityStackManager.getInstance().getActivity();
                if (activity != null) {
                    UiRouter.navigate(activity, type);
                }
            }
        });
        mMainView.menuList.setAdapter(menuAdapter);
    }

    @Override
    public void showUserCoin(GetUserCoinResponse response) {
        // A null response or null data leaves the previous coin text in place.
        if (response == null || response.getData() == null) {
            return;
        }
        mMainView.coinText.setText(response.getData());
    }

    @Override
    protected UserCoinPresenter.UserCoinView getMvpView() {
        // The presenter reports back to this fragment, which implements UserCoinView.
        return this;
    }
}
