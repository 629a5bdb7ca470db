/*
 * Connects the ad-adapter interface to the AnyThink SDK for banner, rewarded video and
 * interstitial ads. initialize must run first, because the load methods look up each place name's
 * ad unit id in the stored parameters. Each load builds one SDK ad object per place name, turns
 * its callbacks into OnCalviRaAdsListener calls with numeric error codes, and keeps it in a
 * per-type map keyed by place name; the show methods read those maps and return quietly for a
 * place never loaded. Revenue callbacks of all three ad types pass through one private method to
 * the reward listener.
 */
package com.calvira.sdk.ads.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.calvira.sdk.base.ads.AdsException;
import com.calvira.sdk.base.ads.CommentUtil;
import com.calvira.sdk.base.ads.ICalviRaAdsAdapter;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.OnCalviRaAdsRewardListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdsLogUtil;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.base.ads.CalviRaAdsAdapterParameters;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.manager.UserSessionManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 描述：同时展示多个banner广告，多个banner广告之间的业务隔离
 */

public class XJAdsAdTopOnAdapter implements ICalviRaAdsAdapter {

    public static final String TAG = XJAdsAdTopOnAdapter.class.getSimpleName();
    /**
     * Scenario id entered on the rewarded ad before every show attempt.
     */
    public static final String REWARD_VIDEO_AD_SCENARIO = "reward_video_ad_show_1";
    private Context mContext;
    /**
     * Set by each showRewardedAd call and used as the activity the rewarded ad is shown in.
     */
    private Activity mActivity;
    /**
     * Null until initialize runs; loadRewardedAd and loadBannerAd return without any callback
     * while it is null.
     */
    private CalviRaAdsAdapterParameters mParameters;
    /**
     * One SDK ad object per place name in each of these maps; loading the same place name again
     * replaces the stored entry.
     */
    private Map<String, ATBannerView> mBannerAds = new Hashtable<>();
    private Map<String, ATRewardVideoAd> mRewardAds = new Hashtable<>();
    private Map<String, ATInterstitial> mInterstitialAds = new Hashtable<>();
    /**
     * Records the place name of the most recent showBannerAd call.
     */
    private String placeName;

    /**
     * All setup happens in initialize, not here.
     */
    public XJAdsAdTopOnAdapter() {

    }

    /**
     * 初始化
     * @param parameters 广告参数
     * @param context 上下文
     */
    @Override
    public void initialize(CalviRaAdsAdapterParameters parameters, Context context) {
        mParameters = parameters;
        mContext = context;
        XJAdsLogUtil.log("SDKVersionName = " + ATSDK.getSDKVersionName());
        // Initialisation with the configured app id and key comes before start.
        ATSDK.init(context, mParameters.adAppId, mParameters.adAppKey);
        ATSDK.start();
    }

    /**
     * 展示激励视频广告
     */

    @Override
    public void showRewardedAd(final Activity n_activity, final String n_placeName) {
        mActivity = n_activity;
        ATRewardVideoAd rewardVideoAd = mRewardAds.get(n_placeName);
        // A place name that loadRewardedAd never stored ends the call silently.
        if(rewardVideoAd==null) {
            return;
        }
        // The scenario is entered before the readiness check, so it is entered even when this call
        // only triggers a load.
        rewardVideoAd.entryAdScenario(REWARD_VIDEO_AD_SCENARIO);
        if (rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(mActivity);
        } else {
            XJAdsLogUtil.log("ad is not load.");
            // When the ad is not ready this call shows nothing and only starts another load; the
            // ad is shown by a later call made once isAdReady is true.
            rewardVideoAd.load();
        }
    }

    @Override
    public void showInterstitialAd(Activity n_activity, String placeName) {
        ATInterstitial interstitialAd = mInterstitialAds.get(placeName);
        if (interstitialAd == null) {
            return;
        }
        if (interstitialAd.isAdReady()) {
            interstitialAd.show(n_activity);
        } else {
            // Same pattern as rewarded video: an unready interstitial is loaded, not shown, on
            // this call.
            interstitialAd.load();
        }
    }


    /**
     * 加载激励视频广告
     */
    @Override
    public void loadRewardedAd(Activity activity, final String placeName, final OnCalviRaAdsListener listener, final OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        // Before initialize, the load is dropped without informing the listener.
        if(mParameters == null){
            return;
        }
        CalviRaAdsAdapterParameters.AdParameter currentParameter = null;
        // The loop does not break, so if two entries share a place name the last one wins; e.g.
        // entries A and B both named "home" yield B's ad unit id.
        for (CalviRaAdsAdapterParameters.AdParameter adParameter : mParameters.rewardAdParameter) {
            if (placeName.equals(adParameter.placeName)) {
                currentParameter = adParameter;
            }
        }


        // An unconfigured placeName fails the load with code 40001.
        if (currentParameter == null) {
            if(listener != null){
                listener.onLoadFailed(new AdsException(40001,"页面服务开关未配置banner广告placeName："+placeName));
            }
            return;
        }
        final CalviRaAdsAdapterParameters.AdParameter finalCurrentParameter = currentParameter;
        // Built with the context from initialize rather than the activity argument.
        final ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(mContext, currentParameter.adUnitId);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                XJAdsLogUtil.log("onRewardedVideoAdLoaded");
                XJRewardItem adInfo = new XJRewardItem();
                // Only placementId is filled on load success; the revenue fields are set only in
                // callbacks that receive an ATAdInfo.
                adInfo.placementId = finalCurrentParameter.adUnitId;
                if (listener != null) {
                    listener.onLoadSuc(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.i(TAG, " onRewardVideoAutoLoadFail:\n" + adError.getFullErrorInfo());
                if (listener != null) {
                    // Rewarded load failures use code 40003, with the SDK's full error text as the
                    // message.
                    listener.onLoadFailed(new AdsException(40003, adError.getFullErrorInfo()));
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                XJAdsLogUtil.log("onRewardedVideoAdPlayStart:\n" + entity.toString());
                // Starting playback immediately triggers the next load, so another ad is fetched
                // while this one plays.
                rewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                XJAdsLogUtil.log("onRewardedVideoAdPlayEnd:\n" + entity.toString());
                // Play end is reported as display success, carrying the revenue data of the ad
                // that played.
                XJRewardItem adInfo = map2AdInfo(entity);
                if (listener != null) {
                    listener.onDisplaySuc(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                XJAdsLogUtil.log("onRewardedVideoAdPlayFailed:\n" + entity.toString());
                if (listener != null) {
                    // Playback failure uses code 40005, shared with interstitial video errors.
                    listener.onDisplayFailed(new AdsException(40005, adError.getFullErrorInfo()));
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                XJAdsLogUtil.log("onRewardedVideoAdClosed:\n" + entity.toString());
                XJRewardItem adInfo = map2AdInfo(entity);
                if (listener != null) {
                    listener.onAdClose(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                XJAdsLogUtil.log("onRewardedVideoAdPlayClicked");
            }

            @Override
            public void onReward(ATAdInfo entity) {
                XJAdsLogUtil.log("onReward:\n" + entity.toString());
                // The SDK's reward event goes to the ads listener's onAdReward; revenue events go
                // to the separate reward listener.
                XJRewardItem adInfo = map2AdInfo(entity);
                if (listener != null) {
                    listener.onAdReward(adInfo);
                }
            }
        });

        rewardVideoAd.setAdRevenueListener(new ATAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(ATAdInfo entity) {
                // Revenue goes to the reward listener passed to this load, not to the ads
                // listener.
                XJAdsAdTopOnAdapter.this.onAdRevenuePaid(entity, onCalviRaAdsRewardListener);
            }
        });

        // The reward is credited to the signed-in player, for the place the game named.
        UserInfo user = UserSessionManager.getCurrentUserInfo();
        Map<String, Object> localExtra = new HashMap<>();
        // An empty user id is sent when no player is signed in.
        localExtra.put("user_id", user != null ? user.getUserNo() : "");
        localExtra.put("user_custom_data", placeName);

        // The extras are attached before load() so the request made by that call carries them.
        rewardVideoAd.setLocalExtra(localExtra);

        rewardVideoAd.load();
        // Stored once load() has started, so showRewardedAd can find the object before loading
        // finishes and will then trigger another load.
        mRewardAds.put(placeName, rewardVideoAd);
    }
    @Override
    public void loadBannerAd(Activity activity, final String placeName, final OnCalviRaAdsListener listener, OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        // Before initialize nothing is built or stored and no callback fires.
        if(mParameters == null){
            return;
        }
        // A null result means the place is not configured; the listener has already been told and
        // nothing is stored.
        ATBannerView bannerView = initBannerAdView(activity, placeName, listener, onCalviRaAdsRewardListener);
        if (bannerView != null) {
            mBannerAds.put(placeName, bannerView);
        }
    }

    @Override
    public void showBannerAd(Activity activity, String placeName, XJAdPosition position) {
        this.placeName = placeName;
        ATBannerView bannerView = mBannerAds.get(placeName);
        if (bannerView != null) {
            // An Android view can have only one parent, so a banner shown before is detached
            // first; this lets the same banner move between activities or positions.
            if(bannerView.getParent()!=null){
                ((ViewGroup)bannerView.getParent()).removeView(bannerView);
            }
            CommentUtil.showInActivity(activity, bannerView, position);
            // The banner's ad request is made here at show time, since loadBannerAd only builds
            // the view; its load callbacks therefore follow this call.
            bannerView.loadAd();
        }
    }

    @Override
    public void hideBannerAd(String placeName) {

    }

    @Override
    public void loadInterstitialAd(Activity activity, final String placeName, final OnCalviRaAdsListener listener, final OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        CalviRaAdsAdapterParameters.AdParameter currentParameter = null;
        // As in loadRewardedAd, the last matching entry decides the ad unit id.
        for (CalviRaAdsAdapterParameters.AdParameter adParameter : mParameters.interstitialAdParameter) {
            if (placeName.equals(adParameter.placeName)) {
                currentParameter = adParameter;
            }
        }
        if (currentParameter == null) {
            if(listener != null){
                // Unconfigured interstitial place names fail with code 40001.
                listener.onLoadFailed(new AdsException(40001,"页面服务开关未配置banner广告placeName："+placeName));
            }
            return;
        }
        // Unlike the rewarded ad, the interstitial is built with the activity passed to this call.
        final ATInterstitial interstitialAd = new ATInterstitial(activity, currentParameter.adUnitId);
        mInterstitialAds.put(placeName, interstitialAd);
        interstitialAd.load();
        final CalviRaAdsAdapterParameters.AdParameter finalCurrentParameter = currentParameter;
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (listener != null) {
                    XJRewardItem adInfo = new XJRewardItem();
                    adInfo.placementId = finalCurrentParameter.adUnitId;
                    listener.onLoadSuc(adInfo);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                if (listener != null) {
                    // Interstitial load failures use code 40004, shared with banner load failures.
                    listener.onLoadFailed(new AdsException(40004, adError.getFullErrorInfo()));
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                if (interstitialAd != null) {
                    // Showing starts the next load, so the next interstitial is fetched while this
                    // one is on screen.
                    interstitialAd.load();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                XJAdsLogUtil.log("onInterstitialAdClose:\n" + entity.toString());
                XJRewardItem adInfo = map2AdInfo(entity);
                if (listener != null) {
                    listener.onAdClose(adInfo);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                if (interstitialAd != null) {
                    // A video interstitial calls load() again here, in addition to the call made
                    // on show.
                    interstitialAd.load();
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                XJRewardItem adInfo = map2AdInfo(entity);
                if (listener != null) {
                    // Finishing an interstitial video reports both display success and a reward to
                    // the ads listener, in that order.
                    listener.onDisplaySuc(adInfo);
                    listener.onAdReward(adInfo);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
                if (listener != null) {
                    listener.onDisplayFailed(new AdsException(40005, adError.getFullErrorInfo()));
                }
            }
        });
        interstitialAd.setAdRevenueListener(new ATAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(ATAdInfo entity) {
                XJAdsAdTopOnAdapter.this.onAdRevenuePaid(entity, onCalviRaAdsRewardListener);
            }
        });
    }

    /**
     * Copies revenue, eCPM, currency, network placement id, ad source id and network name from the
     * SDK info; type and networkPlatform both receive the ad network type.
     */
    private XJRewardItem map2AdInfo(ATAdInfo entity) {
        XJRewardItem adInfo = new XJRewardItem();
        adInfo.amount = entity.getPublisherRevenue();
        adInfo.ecpm = entity.getEcpm();
        adInfo.currency = entity.getCurrency();
        adInfo.type = entity.getAdNetworkType();
        adInfo.placementId = entity.getNetworkPlacementId();
        adInfo.adSourceId = entity.getAdsourceId();
        adInfo.networkPlatform = entity.getAdNetworkType();
        adInfo.networkName = entity.getNetworkName();
        return adInfo;
    }

    @Override
    public String getAdapterVersion() {
        // No adapter version is reported; the result is an empty string.
        return "";
    }

    @Override
    public String getSdkVersion() {
        // Reports the linked AnyThink SDK version, the same value logged in initialize.
        return ATSDK.getSDKVersionName();
    }

    @Override
    public void onDestroy() {
        // Every banner is detached from its parent if it has one, then destroyed; the map is then
        // emptied.
        for (ATBannerView view : mBannerAds.values()) {
            if (view != null) {
                if (view.getParent()!=null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                view.destroy();
            }
        }
        mBannerAds.clear();
    }

    /**
     * Builds an unattached banner for placeName, or returns null after reporting a load failure
     * with code 40001 when it is not configured.
     */
    private ATBannerView initBannerAdView(Activity mActivity, final String placeName, final OnCalviRaAdsListener listener, final OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        CalviRaAdsAdapterParameters.AdParameter currentParameter = null;
        // A missing banner parameter list is treated like an unconfigured place name.
        if (null != mParameters.bannerAdParameter) {
            for (CalviRaAdsAdapterParameters.AdParameter adParameter : mParameters.bannerAdParameter) {
                if (placeName.equals(adParameter.placeName)) {
                    currentParameter = adParameter;
                }
            }
        }
        if (currentParameter == null) {
            if(listener != null){
                listener.onLoadFailed(new AdsException(40001,"页面服务开关未配置banner广告position："+placeName));
            }
            return null;
        }
        // Built with the activity passed to loadBannerAd, and not attached to any parent until
        // showBannerAd.
        final ATBannerView adView = new ATBannerView(mActivity);
        adView.setPlacementId(currentParameter.adUnitId);
        adView.setVisibility(View.VISIBLE);
        adView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isSuccess, ATAdInfo entity, boolean isReturnSuccess) {
                Log.i(TAG, "onDeeplinkCallback:" + entity.toString() + "--status:" + isReturnSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                Log.i(TAG, "onDownloadConfirm:" + atAdInfo.toString() + " networkConfirmInfo:" + atNetworkConfirmInfo);
            }

            @Override
            public void onBannerLoaded() {
                Log.i(TAG, "onBannerLoaded");
                if (listener != null) {
                    // Banner load success carries an empty XJRewardItem, without even the
                    // placement id the other ad types set.
                    listener.onLoadSuc(new XJRewardItem());
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.i(TAG, "onBannerFailed: " + adError.getFullErrorInfo());
                if(listener!= null){
                    // Banner load failures use code 40004; auto-refresh failures below are only
                    // logged.
                    listener.onLoadFailed(new AdsException(40004,adError.getFullErrorInfo()));
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.i(TAG, "onBannerClicked:" + entity.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.i(TAG, "onBannerShow:" + entity.toString());
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.i(TAG, "onBannerClose:" + entity.toString());
                // Closing detaches the banner but leaves it in mBannerAds, so a later showBannerAd
                // can attach it again.
                if(adView!=null&&adView.getParent()!=null){
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
                XJRewardItem adInfo = map2AdInfo(entity);
                if (listener != null) {
                    // A banner close is reported to the listener as display success.
                    listener.onDisplaySuc(adInfo);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.i(TAG, "onBannerAutoRefreshed:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }
        });
        adView.setAdRevenueListener(new ATAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(ATAdInfo entity) {
                XJAdsAdTopOnAdapter.this.onAdRevenuePaid(entity, onCalviRaAdsRewardListener);
            }
        });
        // MATCH_PARENT in both directions makes the banner fill the container it is added to.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        adView.setBackgroundColor(mActivity.getColor(android.R.color.transparent));
        return adView;
    }

    /**
     * Shared by all three ad types: converts the revenue info and passes it to the reward
     * listener's onAdReward, doing nothing beyond logging when that listener is null.
     */
    private void onAdRevenuePaid(ATAdInfo entity, OnCalviRaAdsRewardListener onCalviRaAdsRewardListener) {
        XJAdsLogUtil.log("onAdRevenuePaid:\n" + entity.toString());
        XJRewardItem adInfo = map2AdInfo(entity);
        if (onCalviRaAdsRewardListener != null) {
            onCalviRaAdsRewardListener.onAdReward(adInfo);
        }
    }
}
