/*
 * Eagerly created singleton that picks an ad adapter from remote config flags, creates it by class
 * name and initializes it with app credentials and per-format ad unit lists. It then forwards
 * load, show and destroy calls to that adapter. setApplication must run before init, or init does
 * nothing. Without an adapter, requestAd and showAd log, send a tracking event and return, while
 * loadAd returns silently. Rewards from every format go to TrackingManager with the source type
 * and format.
 */
package com.calvira.sdk.function.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.ads.AdSourceType;
import com.calvira.sdk.base.ads.ICalviRaAdsAdapter;
import com.calvira.sdk.base.ads.OnCalviRaAdsListener;
import com.calvira.sdk.base.ads.OnCalviRaAdsRewardListener;
import com.calvira.sdk.base.ads.XJAdPosition;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.ads.XJRewardItem;
import com.calvira.sdk.base.ads.CalviRaAdsAdapterParameters;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.function.ReflectionFactory;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.util.common.ConvertUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.ArrayList;
import java.util.List;

public class AdsManager extends ReflectionFactory {

    private static final AdsManager instance = new AdsManager();
    private ICalviRaAdsAdapter adsAdapter;
    private Application application;
    private AdSourceType adSourceType;

    public static AdsManager getInstance() {
        return instance;
    }

    /**
     * Enabled only when the status is exactly "100". Calling equals on the literal means a null
     * status reads as disabled.
     */
    private boolean isTtEnabled() {
        return "100".equals(SdkConstants.config.ttAdStatus);
    }

    private boolean isTopOnEnabled() {
        return "100".equals(SdkConstants.config.topOnStatus);
    }

    private AdsManager() {
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void init(Context context) {
        if (application == null) {
            return;
        }
        try {
            CalviRaAdsAdapterParameters adsAdapterParameters = new CalviRaAdsAdapterParameters();
            // Both branches may run. The later one reassigns adsAdapter and adAppId, while
            // adSourceType and the unit lists from this branch stay set.
            if (isTopOnEnabled()) {
                LogManager.getDefaultLogger().d("\u5f00\u59cb\u52a0\u8f7dTopOn \u5e7f\u544a");
                adsAdapter = (ICalviRaAdsAdapter) createInstance("com.calvira.sdk.ads.topon.XJAdsAdTopOnAdapter");
                adSourceType = AdSourceType.AD_SOURCE_TYPE_TOPON;
                adsAdapterParameters.adAppId = SdkConstants.config.topOnAppId;
                adsAdapterParameters.adAppKey = SdkConstants.config.topOnAppKey;
                // trim() needs non-null config strings. Any exception in this block lands in the
                // catch at the end, and initialize is then not called.
                adsAdapterParameters.rewardAdParameter = parseAdParameters(SdkConstants.config.topOnRewardedUnits.trim());
                adsAdapterParameters.bannerAdParameter = parseAdParameters(SdkConstants.config.topOnBannerUnits.trim());
                adsAdapterParameters.interstitialAdParameter = parseAdParameters(SdkConstants.config.topOnInterstitialUnits.trim());
            }
            if (isTtEnabled()) {
                LogManager.getDefaultLogger().d("\u5f00\u59cb\u52a0\u8f7dTT \u5e7f\u544a");
                adsAdapter = (ICalviRaAdsAdapter) createInstance("");
                adsAdapterParameters.adAppId = SdkConstants.config.ttAdAppId;
            }
            // The adapter is null when no branch ran or createInstance returned null, and then
            // nothing is initialized.
            if (adsAdapter != null) {
                adsAdapter.initialize(adsAdapterParameters, application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or null text gives an empty list. Otherwise ConvertUtil reads the JSON text into a
     * list of AdParameter objects.
     */
    private List parseAdParameters(String content) {
        if (TextUtils.isEmpty(content)) {
            return new ArrayList<>();
        }
        return ConvertUtil.fromJsonToList(content, CalviRaAdsAdapterParameters.AdParameter.class);
    }


    /**
     * Differs from loadAd only in reporting a missing adapter through the log and a callback
     * tracking event instead of returning silently.
     */
    public void requestAd(final Activity activity, final XJAdType adType, final String tag, OnCalviRaAdsListener adsListener) {
        if (adsAdapter == null) {
            LogManager.getDefaultLogger().e("", "");
            EventPoint.Holder.getInstance().trackAdEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "","registerAds", "");
            return;
        }
        loadAd(activity, adType, tag, adsListener);
    }

    public void loadAd(final Activity activity, final XJAdType adType, final String tag, OnCalviRaAdsListener adsListener) {
        if (adsAdapter == null) {
            return;
        }
        String msg = "\u5f00\u59cb\u52a0\u8f7d\u5e7f\u544a:" + adType;
        //开始加载
        LogManager.getDefaultLogger().d("", msg);
        // Each format gets its own reward listener that forwards to TrackingManager. Whether a
        // banner or interstitial ever reports a reward is up to the adapter.
        switch (adType) {
            case AD_TYPE_REWARD_VIDEO:
                adsAdapter.loadRewardedAd(activity, tag, adsListener, new OnCalviRaAdsRewardListener() {
                    @Override
                    public void onAdReward(XJRewardItem rewardItem) {
                        TrackingManager.getInstance().onAdReward(adSourceType, adType, rewardItem);
                    }
                });
                break;
            case AD_TYPE_BANNER:
                adsAdapter.loadBannerAd(activity, tag, adsListener, new OnCalviRaAdsRewardListener() {
                    @Override
                    public void onAdReward(XJRewardItem rewardItem) {
                        TrackingManager.getInstance().onAdReward(adSourceType, adType, rewardItem);
                    }
                });
                break;
            case AD_TYPE_INTERSTITIAL:
                adsAdapter.loadInterstitialAd(activity, tag, adsListener, new OnCalviRaAdsRewardListener() {
                    @Override
                    public void onAdReward(XJRewardItem rewardItem) {
                        TrackingManager.getInstance().onAdReward(adSourceType, adType, rewardItem);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * adPosition is passed on only for banners. Types outside the three cases fall to default and
     * do nothing.
     */
    public void showAd(final Activity activity, final XJAdType adType, final String tag, XJAdPosition adPosition) {
        if (adsAdapter == null) {
            LogManager.getDefaultLogger().e("", "");
            EventPoint.Holder.getInstance().trackAdEvent(EventPoint.ActionType.ACTION_TYPE_CALLBACK, "","","");
            return;
        }
        switch (adType) {
            case AD_TYPE_REWARD_VIDEO:
                adsAdapter.showRewardedAd(activity, tag);
                break;
            case AD_TYPE_BANNER:
                adsAdapter.showBannerAd(activity, tag, adPosition);
                break;
            case AD_TYPE_INTERSTITIAL:
                adsAdapter.showInterstitialAd(activity, tag);
                break;
            default:
                break;
        }
    }

    /**
     * Only calls onDestroy. The reference is kept, so later load or show calls still reach the
     * same adapter object.
     */
    public void destroyAdapter(){
        if(adsAdapter!=null){
            adsAdapter.onDestroy();
        }
    }
}
