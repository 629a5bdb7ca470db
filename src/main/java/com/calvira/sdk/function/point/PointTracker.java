/*
 * Declares registration and payment tracking plus an on-off check; Holder.getInstance lazily
 * creates a TrackingPoint, and its public static instance field can also be assigned directly.
 */
package com.calvira.sdk.function.point;

import com.calvira.sdk.http.request.BuildOrderRequest;

public interface PointTracker {

    void trackRegister();

    void trackPay(String productId, BuildOrderRequest orderRequest);

    void trackPayWithExtra(String productId, BuildOrderRequest orderRequest, String extra);

    boolean isOpen();

    abstract static class Holder {
        public static PointTracker instance;

        public static PointTracker getInstance() {
            if (instance == null) {
                instance = new TrackingPoint();
            }
            return instance;
        }
    }
}
