/*
 * Defines the callbacks each tracking channel receives from TrackingManager. The manager calls
 * every method on all registered trackers without checking isEnabled, so each implementation has
 * to check its own switch. initApplication and onOrderPlaced default to no-ops; the rest must be
 * implemented.
 */
package com.calvira.sdk.function.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;

/**
 * 统计渠道的统一接口，{@link TrackingManager} 把每个事件分发给所有实现。
 */
public abstract class TrackerBase {

    /** 远端开关是否打开 */
    public abstract boolean isEnabled();

    /** Application.onCreate 时调用，默认不做事 */
    public void initApplication(Application app) {
    }

    /** 拿到服务端配置后初始化 */
    public abstract void initWithConfig(Context context);

    /** 点击支付方式（收银台） */
    public abstract void onOrderInit(Context context, BuildOrderRequest request);

    /** 下单，默认不做事 */
    public void onOrderPlaced(Context context, BuildOrderRequest request) {
    }

    /**
     * The guid comes from SdkConstants.guid and the context is the Application that
     * TrackingManager stored, which is null if initApplication was never called.
     */
    public abstract void onRegister(Context context, String guid, UserInfo userInfo);

    public abstract void onLogin(Context context, String guid, UserInfo userInfo);

    /**
     * Gets no context or user, so an implementation can only use state it kept from earlier calls.
     */
    public abstract void onLogout();

    public abstract void onPaymentSuccess(Context context, BuildOrderRequest request);

    public abstract void onActivate(Context context, ActivationNumRequest request);

    public abstract void onRoleUpdate(Context context, UserGameRoleRequest request);

    /**
     * Gets no context; TrackingManager forwards the ad source, type and reward item unchanged.
     */
    public abstract void onAdReward(AdSourceType adSourceType, XJAdType adType, XJRewardItem item);

    public abstract void onShowActivity(Activity activity);

    public abstract void onHideActivity(Activity activity);

    public abstract void onLeaveActivity(Activity activity);
}
