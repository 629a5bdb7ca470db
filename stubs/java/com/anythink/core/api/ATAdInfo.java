// Stand-in for the TopOn ads SDK's com.anythink.core.api.ATAdInfo: what a shown placeholder ad
// reports (no network, so no revenue).
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public double getPublisherRevenue() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }

    public String getCurrency() {
        return "CNY";
    }

    public String getAdNetworkType() {
        return "Network";
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getAdsourceId() {
        return placementId;
    }

    public String getNetworkName() {
        return "placeholder";
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", network=placeholder, ecpm=0}";
    }
}
