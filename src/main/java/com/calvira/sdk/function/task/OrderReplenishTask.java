/*
 * Retries payment checks for orders kept in UserCache: each cached BuildOrderRequest is queried by
 * companyOrderNo through NetworkApi.getOrderNo, and the reply decides whether it stays cached.
 * Success reports the payment to TrackingManager and PointTracker and removes the order; error
 * 20002 with app code 101 or 102 also removes it and records which result came back. Any other
 * error leaves the order cached for the next pass, which the heartbeat runs every 60 seconds.
 * runTask lets callers start a pass outside the heartbeat.
 */
package com.calvira.sdk.function.task;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.heartbeat.IBaseHeartbeatTask;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.point.PointTracker;
import com.calvira.sdk.function.tracking.TrackingManager;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.OrderNoRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.util.cache.UserCache;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.List;

public class OrderReplenishTask extends IBaseHeartbeatTask {
    private static final String TAG = "e";

    /**
     * Public entry to the protected doTask, so other code can trigger a retry pass at once.
     */
    public void runTask(Context context) {
        doTask(context);
    }

    @Override
    protected void doTask(final Context context) {
        // A null list ends the pass; an empty list simply sends no requests.
        List<BuildOrderRequest> list = UserCache.getInstance().getOrderRequests(context);
        if (list == null) {
            return;
        }
        // Each order gets its own queued request; the callback captures the order and context, so
        // results are matched to the right cached entry whenever they arrive.
        for (final BuildOrderRequest order : list) {
            LogManager.getLogger(false).i(TAG, "开始补单：当前订单号为：" + order.getCompanyOrderNo());
            OrderNoRequest orderNoRequest = new OrderNoRequest();
            orderNoRequest.companyOrderNo = order.getCompanyOrderNo();
            // The login name is copied only when non-empty, otherwise the request keeps its
            // default.
            if (!TextUtils.isEmpty(order.getLoginName())) {
                orderNoRequest.setLoginName(order.getLoginName());
            }
            RequestManager.getInstance().addCall(NetworkApi.getOrderNo(orderNoRequest), new RequestManager.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    DataResponse dataResponse = (DataResponse) result;
                    handleResponse(dataResponse);
                }

                public void handleResponse(DataResponse dataResponse) {

                    // Payment is reported before the order leaves the cache, then the check result
                    // is tracked with the label "user paid successfully".
                    TrackingManager.getInstance().onPayOrderWithContext(order, context);

                    UserCache.getInstance().removeOrderRequest(context, order);
                    PointTracker.Holder.getInstance().trackPayWithExtra("check_result", order, "用户支付成功");
                    LogManager.getLogger(false).e("订单查询结果:用户支付成功");
                }

                @Override
                public void onError(XJNetworkException exception) {
                    // Errors other than 20002, and app codes other than 101 and 102, leave the
                    // order cached so the next pass queries it again.
                    if (exception.getErrorCode() != 20002) {
                        return;
                    }
                    switch (exception.getAppNetworkCode()) {
                        // Both handled codes drop the order so it is not queried again; they
                        // differ only in the tracked label, "order has no result yet" for 101 and
                        // "order invalid" for 102.
                        case 101:
                            UserCache.getInstance().removeOrderRequest(context, order);
                            PointTracker.Holder.getInstance().trackPayWithExtra("check_result", order, "订单还无结果");
                            LogManager.getLogger(false).e("订单查询结果:订单还无结果");
                            break;
                        case 102:
                            UserCache.getInstance().removeOrderRequest(context, order);
                            PointTracker.Holder.getInstance().trackPayWithExtra("check_result", order, "订单无效");
                            LogManager.getLogger(false).e("订单查询结果:订单无效");
                            break;

                    }
                }
            });
        }
    }

    @Override
    protected int getInterValTime() {
        // One pass every 60 seconds.
        return 60;
    }
}
