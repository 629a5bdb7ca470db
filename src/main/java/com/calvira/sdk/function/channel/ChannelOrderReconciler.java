/*
 * Recovers channel purchases that were paid but not yet reported to the server. scheduleReconcile
 * debounces requests on the main looper and, 3 seconds later, runs reconcileNow. reconcileNow
 * first re-uploads orders still held in ChannelPaidOrderCache, then asks the channel provider for
 * pending purchases and turns each one into an upload request through the same cache. Every upload
 * goes through ChannelOrderUploader, which schedules another pass after each success, and a failed
 * upload here schedules one too, so passes keep following one another while uploads succeed or
 * fail. The only shared state is the single pending delayed task.
 */
package com.calvira.sdk.function.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvira.sdk.base.channel.ChannelPayReceipt;
import com.calvira.sdk.base.channel.ChannelPurchaseQueryCallback;
import com.calvira.sdk.base.channel.IGameChannelProvider;
import com.calvira.sdk.base.channel.NoopGameChannelProvider;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.function.point.EventPoint.ActionType;
import com.calvira.sdk.function.point.EventPoint;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.List;

/**
 * Has only static members, so nothing here needs an instance.
 */
public abstract class ChannelOrderReconciler {

    /**
     * Bound to the main looper, so posting and cancelling the delayed pass both happen on the main
     * thread whatever thread the caller is on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Refers to the one pass that is still waiting to run, or null; it is cleared when that pass
     * starts so it never points at a task that already ran.
     */
    private static Runnable delayedReconcileTask;

    /**
     * 3 秒后执行补单检查，取消尚未执行的上一次安排。
     */
    public static void scheduleReconcile(Context context) {
        // Nothing is scheduled when there is no context or the third-party channel is inactive.
        if (context == null || !GameChannelRuntime.getInstance().isThirdPartyActive()) {
            return;
        }
        // Only the application context is captured, so the runnable does not hold on to the
        // caller's activity during the delay.
        final Context appContext = context.getApplicationContext();
        // Debounce: for example, uploads finishing at 0 s, 1 s and 2 s each reschedule, and only
        // one pass runs, at 5 s.
        if (delayedReconcileTask != null) {
            mainHandler.removeCallbacks(delayedReconcileTask);
        }
        LogManager.getDefaultLogger().i("ChannelOrderReconcile", "已安排 3 秒后补单检查");
        EventPoint.Holder.getInstance().trackPayEvent(
                ActionType.ACTION_TYPE_API,
                "安排延迟补单检查",
                "channel_reconcile_delay_schedule",
                "延迟毫秒=3000");
        delayedReconcileTask = new Runnable() {
            @Override
            public void run() {
                delayedReconcileTask = null;
                LogManager.getDefaultLogger().i("ChannelOrderReconcile", "延迟补单检查开始执行");
                EventPoint.Holder.getInstance().trackPayEvent(
                        ActionType.ACTION_TYPE_API,
                        "延迟补单检查开始",
                        "channel_reconcile_delay_start",
                        "");
                reconcileNow(appContext);
            }
        };
        // The 3000 ms here must match the delay given in the log text and the event detail above.
        mainHandler.postDelayed(delayedReconcileTask, 3000L);
    }

    /**
     * 运行补单检查：先重试本地已消耗未上报，再查询渠道待处理购买。
     */
    static void reconcileNow(Context context) {
        // Checked again because the runtime state may have changed during the delay.
        if (context == null || !GameChannelRuntime.getInstance().isThirdPartyActive()) {
            return;
        }
        IGameChannelProvider provider = GameChannelRuntime.getInstance().getProvider();
        // The no-op provider is treated the same as a missing one, so neither local retries nor
        // the channel query run.
        if (provider == null || provider instanceof NoopGameChannelProvider) {
            LogManager.getDefaultLogger().e("ChannelOrderReconcile", "补单跳过：渠道 Provider 不可用");
            return;
        }
        LogManager.getDefaultLogger().i("ChannelOrderReconcile", "开始补单检查");
        EventPoint.Holder.getInstance().trackPayEvent(
                ActionType.ACTION_TYPE_REQ,
                "渠道补单检查开始",
                "channel_reconcile_start",
                "");

        // Local retries need no activity, so they run before the foreground check and still happen
        // when no activity is shown.
        retryLocalOrders(context, provider);

        Activity activity = ActivityStackManager.getInstance().getActivity();
        if (activity == null) {
            LogManager.getDefaultLogger().e("ChannelOrderReconcile", "查询渠道未消耗订单跳过：当前无前台 Activity");
            return;
        }
        LogManager.getDefaultLogger().i("ChannelOrderReconcile", "开始查询渠道侧未消耗购买");
        // The query answers asynchronously; the local retries above may still be uploading when
        // these receipts arrive.
        provider.queryPendingPurchases(activity, new ChannelPurchaseQueryCallback() {
            @Override
            public void onPurchases(List<ChannelPayReceipt> receipts) {
                if (receipts == null || receipts.isEmpty()) {
                    LogManager.getDefaultLogger().i("ChannelOrderReconcile", "渠道侧无待处理购买");
                    EventPoint.Holder.getInstance().trackPayEvent(
                            ActionType.ACTION_TYPE_RESP,
                            "渠道补单查询无待处理订单",
                            "channel_reconcile_query_empty",
                            "");
                    return;
                }
                LogManager.getDefaultLogger().i("ChannelOrderReconcile",
                        "渠道侧查到待处理购买 " + receipts.size() + " 笔");
                EventPoint.Holder.getInstance().trackPayEvent(
                        ActionType.ACTION_TYPE_RESP,
                        "渠道补单查到待处理订单",
                        "channel_reconcile_query_suc",
                        "数量=" + receipts.size());
                for (ChannelPayReceipt receipt : receipts) {
                    // The cache maps a channel receipt to an order request; a null result skips
                    // that receipt without uploading.
                    BuildOrderRequest request = ChannelPaidOrderCache.reconcileReceipt(context, receipt);
                    if (request != null) {
                        LogManager.getDefaultLogger().i("ChannelOrderReconcile",
                                "补单准备上报，远舟订单号=" + request.getCompanyOrderNo()
                                        + " purchaseToken=" + receipt.purchaseToken);
                        uploadOrder(context, provider, request, receipt);
                    }
                }
            }

            @Override
            public void onFailed(XJBaseException e) {
                String reason = e != null ? e.getMessage() : "";
                LogManager.getDefaultLogger().e("ChannelOrderReconcile", "查询渠道未消耗订单失败：" + reason);
                EventPoint.Holder.getInstance().trackPayEvent(
                        ActionType.ACTION_TYPE_RESP,
                        "渠道补单查询失败",
                        "channel_reconcile_query_fail",
                        "原因=" + reason);
            }
        });
    }

    private static void retryLocalOrders(Context context, IGameChannelProvider provider) {
        // The code assumes the cache returns a list rather than null.
        List<BuildOrderRequest> pending = ChannelPaidOrderCache.getPendingOrders(context);
        if (pending.isEmpty()) {
            LogManager.getDefaultLogger().d("ChannelOrderReconcile", "本地无待上报订单");
            return;
        }
        LogManager.getDefaultLogger().i("ChannelOrderReconcile",
                "本地待上报订单 " + pending.size() + " 笔，开始重试上报");
        EventPoint.Holder.getInstance().trackPayEvent(
                ActionType.ACTION_TYPE_API,
                "补单重试本地待上报订单",
                "channel_reconcile_local_retry",
                "数量=" + pending.size());
        for (BuildOrderRequest request : pending) {
            LogManager.getDefaultLogger().i("ChannelOrderReconcile",
                    "补单重试上报，远舟订单号=" + request.getCompanyOrderNo());
            // The receipt is rebuilt from the stored request so the uploader still has a purchase
            // token to consume after a successful upload.
            uploadOrder(context, provider, request, ChannelPaidOrderCache.toReceipt(request));
        }
    }

    private static void uploadOrder(
            final Context context,
            final IGameChannelProvider provider,
            final BuildOrderRequest request,
            final ChannelPayReceipt receipt) {
        // Success only logs here, because the uploader already removes the order from the cache
        // and schedules the next pass.
        ChannelOrderUploader.getInstance().upload(context, request, receipt,
                new ChannelOrderUploader.UploadCallback() {
                    @Override
                    public void onUploadSuccess() {
                        LogManager.getDefaultLogger().i("ChannelOrderReconcile",
                                "补单上报成功，远舟订单号=" + request.getCompanyOrderNo());
                        EventPoint.Holder.getInstance().trackPayEvent(
                                ActionType.ACTION_TYPE_CALLBACK,
                                "补单上报成功",
                                "channel_reconcile_upload_suc",
                                "远舟订单号=" + request.getCompanyOrderNo());
                    }

                    @Override
                    public void onUploadFailure(XJBaseException e) {
                        String reason = e != null ? e.getMessage() : "";
                        LogManager.getDefaultLogger().e("ChannelOrderReconcile",
                                "补单上报失败，远舟订单号=" + request.getCompanyOrderNo() + " 原因=" + reason);
                        EventPoint.Holder.getInstance().trackPayEvent(
                                ActionType.ACTION_TYPE_CALLBACK,
                                "补单上报失败",
                                "channel_reconcile_upload_fail",
                                "远舟订单号=" + request.getCompanyOrderNo() + " 原因=" + reason);
                        // A failure reschedules a whole pass; with the debounce, several failures
                        // in one pass give a single new pass 3 s later, and uploads that keep
                        // failing lead to a pass about every 3 s.
                        scheduleReconcile(context);
                    }
                });
    }
}
