// Stand-in for the TopOn ads SDK's com.anythink.rewardvideo.api.ATRewardVideoAd. load() answers on
// the main thread (loaded once ATSDK is initialized, else failed); show() opens the placeholder
// screen: play start and revenue, then play end and the reward only if it stays open to the end,
// then closed when the player closes it.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderAdScreen;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdRevenueListener revenueListener;
    private final Map<String, Object> localExtra = new HashMap<>();
    private String scenario;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
    }

    public void entryAdScenario(String scenarioId) {
        this.scenario = scenarioId;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No ad is requested here; readiness rests only on ATSDK being initialized and the
                // placement id being non-empty. The SDK instead fetches an ad from its ad networks
                // before it reports the ad loaded.
                if (!ATSDK.isInitialized() || TextUtils.isEmpty(placementId)) {
                    ready = false;
                    if (listener != null) {
                        listener.onRewardedVideoAdFailed(new AdError("2002", "SDK not initialized or no placement id"));
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo(placementId);
        if (!ready || activity == null) {
            if (listener != null) {
                listener.onRewardedVideoAdPlayFailed(new AdError("4001", "ad not ready"), info);
            }
            return;
        }
        ready = false;
        PlaceholderAdScreen.show(activity, "Rewarded ad " + placementId,
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRewardedVideoAdPlayClicked(info);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRewardedVideoAdPlayEnd(info);
                            listener.onReward(info);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRewardedVideoAdClosed(info);
                        }
                    }
                });
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(info);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(info);
        }
    }
}
