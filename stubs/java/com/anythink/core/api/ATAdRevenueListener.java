// Stand-in for the TopOn ads SDK's com.anythink.core.api.ATAdRevenueListener.
package com.anythink.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo adInfo);
}
