/*
 * Fans SDK events out to a fixed list of tracking channels held by one eagerly built singleton.
 * The constructor registers eight trackers, and every dispatch method loops over them in that
 * order without checking isEnabled. initApplication must run first, because it stores the
 * Application that the register, login, role-update and onPayOrder paths pass as their context;
 * before that call they pass null. initWithConfig logs each AbstractTracker's status right before
 * initializing it.
 */
package com.calvira.sdk.function.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.function.tracking.impl.AbstractTracker;
import com.calvira.sdk.function.tracking.impl.BaiduStreamTracker;
import com.calvira.sdk.function.tracking.impl.DouyinTracker;
import com.calvira.sdk.function.tracking.impl.GameShareTracking;
import com.calvira.sdk.function.tracking.impl.GdtTracker;
import com.calvira.sdk.function.tracking.impl.GravityTracker;
import com.calvira.sdk.function.tracking.impl.KuaishouTracking;
import com.calvira.sdk.function.tracking.impl.SolarEngineTracking;
import com.calvira.sdk.function.tracking.impl.ToutiaoTracking;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计分发：把 SDK 的生命周期、账号、角色、支付与广告事件交给每个统计渠道。
 * 每个渠道自己判断开关（isEnabled）。
 */
public class TrackingManager {

    /**
     * Built during class initialization, so the tracker list exists before any caller reaches
     * getInstance.
     */
    private static final TrackingManager instance = new TrackingManager();

    /**
     * Package-visible and not synchronized; it is filled only in the constructor and afterwards
     * only iterated.
     */
    final List<TrackerBase> trackers = new ArrayList<>();

    /**
     * Set by initApplication and reused as the context for events whose callers supply none.
     */
    private Application application;

    /**
     * Registration order here is the dispatch order for every event.
     */
    private TrackingManager() {
        trackers.add(new SolarEngineTracking());
        trackers.add(new ToutiaoTracking());
        trackers.add(new KuaishouTracking());
        trackers.add(new GdtTracker());
        trackers.add(new BaiduStreamTracker());
        trackers.add(new GravityTracker());
        trackers.add(new DouyinTracker());
        trackers.add(new GameShareTracking());
    }

    public static TrackingManager getInstance() {
        return instance;
    }

    /** Application.onCreate 中调用 */
    public void initApplication(Application app) {
        this.application = app;
        // A tracker that throws stops the loop, so later trackers miss the event; the same holds
        // for every dispatch method below.
        for (TrackerBase tracker : trackers) {
            tracker.initApplication(app);
        }
    }

    /** 拿到服务端配置后调用 */
    public void initWithConfig(Context context) {
        for (TrackerBase tracker : trackers) {
            if (tracker instanceof AbstractTracker) {
                ((AbstractTracker) tracker).logStatus();
            }
            // Runs for every tracker, including those that are not AbstractTracker and so get no
            // status log.
            tracker.initWithConfig(context);
        }
    }

    /** 设备激活 */
    public void onActivate(Context context, ActivationNumRequest request) {
        for (TrackerBase tracker : trackers) {
            tracker.onActivate(context, request);
        }
    }

    public void onShowActivity(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onShowActivity(activity);
        }
    }

    public void onHideActivity(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onHideActivity(activity);
        }
    }

    public void onLeaveActivity(Activity activity) {
        for (TrackerBase tracker : trackers) {
            tracker.onLeaveActivity(activity);
        }
    }

    public void onRegisterUser(UserInfo userInfo) {
        for (TrackerBase tracker : trackers) {
            // Uses the stored Application and the global guid rather than a caller-supplied
            // context.
            tracker.onRegister(application, SdkConstants.guid, userInfo);
        }
    }

    public void onLoginUser(UserInfo userInfo) {
        for (TrackerBase tracker : trackers) {
            tracker.onLogin(application, SdkConstants.guid, userInfo);
        }
    }

    public void onLogout() {
        for (TrackerBase tracker : trackers) {
            tracker.onLogout();
        }
    }

    public void updateRole(UserGameRoleRequest request) {
        for (TrackerBase tracker : trackers) {
            tracker.onRoleUpdate(application, request);
        }
    }

    /** 收银台点击支付方式 */
    public void onOrderInit(Context context, BuildOrderRequest request) {
        for (TrackerBase tracker : trackers) {
            tracker.onOrderInit(context, request);
        }
    }

    /** 下单（H5 支付发起前） */
    public void onPayOrder(BuildOrderRequest request) {
        // Same as onOrderPlaced, but with the stored Application as the context.
        onOrderPlaced(request, application);
    }

    public void onOrderPlaced(BuildOrderRequest request, Context context) {
        for (TrackerBase tracker : trackers) {
            tracker.onOrderPlaced(context, request);
        }
    }

    /** 支付成功 */
    public void onPayOrderWithContext(BuildOrderRequest request, Context context) {
        // Dispatches onPaymentSuccess with the caller's context, unlike onPayOrder, which
        // dispatches onOrderPlaced.
        for (TrackerBase tracker : trackers) {
            tracker.onPaymentSuccess(context, request);
        }
    }

    public void onAdReward(AdSourceType adSourceType, XJAdType adType, XJRewardItem item) {
        for (TrackerBase tracker : trackers) {
            // No context is passed; each tracker works from these three arguments alone.
            tracker.onAdReward(adSourceType, adType, item);
        }
    }
}
