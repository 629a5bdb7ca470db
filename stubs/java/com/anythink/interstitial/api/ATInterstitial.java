// Stand-in for the TopOn ads SDK's com.anythink.interstitial.api.ATInterstitial. load() answers on
// the main thread (loaded once ATSDK is initialized, else failed); show() opens the placeholder
// screen: shown and revenue, video start, video end if it stays open to the end, close when closed.
package com.anythink.interstitial.api;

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

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdRevenueListener revenueListener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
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
                        listener.onInterstitialAdLoadFail(new AdError("2002", "SDK not initialized or no placement id"));
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready || activity == null) {
            if (listener != null) {
                listener.onInterstitialAdVideoError(new AdError("4001", "ad not ready"));
            }
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        PlaceholderAdScreen.show(activity, "Interstitial ad " + placementId,
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onInterstitialAdClicked(info);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onInterstitialAdVideoEnd(info);
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onInterstitialAdClose(info);
                        }
                    }
                });
        if (listener != null) {
            listener.onInterstitialAdShow(info);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(info);
        }
        if (listener != null) {
            listener.onInterstitialAdVideoStart(info);
        }
    }
}
