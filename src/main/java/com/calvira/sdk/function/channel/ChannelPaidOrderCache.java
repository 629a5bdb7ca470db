/*
 * Keeps orders that a channel has paid but that have not yet been reported, as one JSON list
 * stored under the preferences key "channel_paid_order_pending". Every public method reads the
 * whole list, changes it in memory and writes the whole list back, so no state is held between
 * calls. Orders are matched first by purchase token, then by order number or company order number.
 * reconcileReceipt merges a replayed receipt into a matching pending order or appends a new one.
 * saveToCache replaces a matching entry with a copy, and removeReported drops an entry once it has
 * been reported.
 */
package com.calvira.sdk.function.channel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvira.sdk.base.channel.ChannelPayReceipt;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.db.ChannelPreferences;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 已支付未上报订单缓存工具
 * <p>
 * 将待上报订单以 JSON 形式保存在本地，便于补单以及后续上报。
 */
public abstract class ChannelPaidOrderCache {

    private static final String TAG = "ChannelPaidOrderCache";

    /**
     * One shared Gson instance handles both persistence of the list and the deep copies made by
     * copyRequest.
     */
    private static final Gson gson = new Gson();

    /**
     * 根据补单收据内容查找或生成待上报订单。
     */
    public static BuildOrderRequest reconcileReceipt(Context context, ChannelPayReceipt receipt) {
        if (context == null || receipt == null) {
            return null;
        }
        List<BuildOrderRequest> pending = readPendingOrders(context);
        // The returned order is an element of the pending list, so the receipt fields filled into
        // it in place are persisted by the write that follows.
        BuildOrderRequest matched = findMatchingOrder(pending, receipt);
        if (matched != null) {
            fillFromReceipt(matched, receipt);
            writePendingOrders(context, pending);
            LogManager.getDefaultLogger().i(TAG, "补单合并待上报订单，示例订单号=" + matched.getCompanyOrderNo()
                    + " purchaseToken=" + receipt.purchaseToken);
            return matched;
        }
        // No pending order matched by token or payload. A new one is built that uses the payload
        // as its order numbers, and it is appended without another duplicate check.
        BuildOrderRequest fallback = createRequestFromReceipt(receipt);
        PayChannelFacade.getInstance().fillDefaults(fallback);
        pending.add(fallback);
        writePendingOrders(context, pending);
        LogManager.getDefaultLogger().i(TAG, "补单写入待上报订单 payload=" + receipt.developerPayload
                + " purchaseToken=" + receipt.purchaseToken);
        return fallback;
    }

    /**
     * 将渠道收据信息填充到订单对象中，并补齐渠道侧常用字段。
     *
     * @param order   待上报订单
     * @param receipt 渠道收据信息
     */
    public static void prepareRequest(BuildOrderRequest order, ChannelPayReceipt receipt) {
        if (order == null || receipt == null) {
            return;
        }
        fillFromReceipt(order, receipt);
        // Every order prepared here is marked with this fixed native flag, including orders built
        // from replayed receipts.
        order.setIsNative(100);
        PayChannelFacade.getInstance().fillDefaults(order);
        // fillDefaults usually sets the login name already; this covers an order that still has no
        // login name after it runs.
        UserInfo userInfo = UserSessionManager.getCurrentUserInfo();
        if (userInfo != null && TextUtils.isEmpty(order.getLoginName())) {
            order.setLoginName(userInfo.getLoginName());
        }
    }

    /**
     * 将订单写入缓存，按购买凭证或订单号去重覆盖。
     *
     * @param context 上下文
     * @param request 待上报订单
     */
    public static void saveToCache(Context context, BuildOrderRequest request) {
        if (context == null || request == null) {
            return;
        }
        // A Gson round-trip copy, so the stored entry is detached from the caller's object and
        // holds only the fields Gson serializes.
        BuildOrderRequest cloned = copyRequest(request);
        List<BuildOrderRequest> pending = readPendingOrders(context);
        // This removes at most one existing match, the one nearest the end of the list. An older
        // duplicate further up stays in the list.
        removeMatching(pending, cloned);
        pending.add(cloned);
        writePendingOrders(context, pending);
        LogManager.getDefaultLogger().i(TAG, "缓存已支付待上报订单 companyOrderNo=" + cloned.getCompanyOrderNo()
                + " purchaseToken=" + cloned.getPurchaseToken());
    }

    /**
     * 获取当前缓存中的所有待上报订单。
     *
     * @param context 上下文
     * @return 订单列表快照
     */
    public static List<BuildOrderRequest> getPendingOrders(Context context) {
        List<BuildOrderRequest> cached = readPendingOrders(context);
        // The entries are freshly deserialized objects, so editing them does not change the stored
        // cache unless they are saved again.
        return new ArrayList<>(cached);
    }

    /**
     * Rebuilds a receipt from the five fields that fillFromReceipt copies into an order.
     * developerPayload is not restored, so a later match on this receipt can only work by purchase
     * token.
     */
    static ChannelPayReceipt toReceipt(BuildOrderRequest order) {
        ChannelPayReceipt receipt = new ChannelPayReceipt();
        receipt.thirdOrderId = order.getGoogleOrderId();
        receipt.productId = order.getGoogleProductId();
        receipt.purchaseToken = order.getPurchaseToken();
        receipt.purchaseData = order.getPurchaseData();
        receipt.dataSignature = order.getDataSignature();
        return receipt;
    }

    /**
     * 上报成功后清理缓存，避免重复提交。
     */
    public static void removeReported(Context context, BuildOrderRequest reportedRequest) {
        if (context == null || reportedRequest == null) {
            return;
        }
        List<BuildOrderRequest> pending = readPendingOrders(context);
        // Storage is rewritten only when an entry was actually removed. If the order is not found,
        // nothing is written or logged.
        if (removeMatching(pending, reportedRequest)) {
            writePendingOrders(context, pending);
            LogManager.getDefaultLogger().i(TAG, "删除已上报订单 companyOrderNo=" + reportedRequest.getCompanyOrderNo());
        }
    }

    private static List<BuildOrderRequest> readPendingOrders(Context context) {
        String raw = ChannelPreferences.getInstance(context).getString("channel_paid_order_pending");
        // A missing or empty value gives an empty, mutable list. Malformed stored JSON makes Gson
        // throw, and that exception reaches the public caller.
        if (TextUtils.isEmpty(raw)) {
            return new ArrayList<>();
        }
        Type type = TypeToken.getParameterized(List.class, BuildOrderRequest.class).getType();
        List<BuildOrderRequest> orders = gson.fromJson(raw, type);
        return orders == null ? new ArrayList<>() : orders;
    }

    private static void writePendingOrders(Context context, List<BuildOrderRequest> pending) {
        Type type = TypeToken.getParameterized(List.class, BuildOrderRequest.class).getType();
        // The whole stored value is replaced. An empty list is written as "[]" rather than
        // removed.
        String json = gson.toJson(pending, type);
        ChannelPreferences.getInstance(context).putString("channel_paid_order_pending", json);
    }

    private static BuildOrderRequest copyRequest(BuildOrderRequest request) {
        return gson.fromJson(gson.toJson(request), BuildOrderRequest.class);
    }

    private static BuildOrderRequest createRequestFromReceipt(ChannelPayReceipt receipt) {
        BuildOrderRequest request = new BuildOrderRequest();
        String payload = receipt.developerPayload;
        // The payload fills both order fields so that later lookups by developerPayload, order or
        // companyOrderNo can all find this entry.
        if (!TextUtils.isEmpty(payload)) {
            request.setOrder(payload);
            request.setCompanyOrderNo(payload);
        }
        prepareRequest(request, receipt);
        return request;
    }

    private static BuildOrderRequest findMatchingOrder(List<BuildOrderRequest> pending, ChannelPayReceipt receipt) {
        if (pending == null || receipt == null) {
            return null;
        }
        // The token pass runs over the whole list before any payload check. For example, if the
        // first entry matches only by payload and the second matches by token, the second entry is
        // returned.
        for (BuildOrderRequest order : pending) {
            if (!TextUtils.isEmpty(receipt.purchaseToken) && receipt.purchaseToken.equals(order.getPurchaseToken())) {
                return order;
            }
        }
        if (!TextUtils.isEmpty(receipt.developerPayload)) {
            for (BuildOrderRequest order : pending) {
                if (receipt.developerPayload.equals(order.getOrder())
                        || receipt.developerPayload.equals(order.getCompanyOrderNo())) {
                    return order;
                }
            }
        }
        return null;
    }

    private static boolean removeMatching(List<BuildOrderRequest> list, BuildOrderRequest target) {
        if (list == null || target == null) {
            return false;
        }
        // The list is scanned from the end and the method returns after the first removal, so the
        // most recently appended duplicate goes first.
        for (int i = list.size() - 1; i >= 0; i--) {
            BuildOrderRequest item = list.get(i);
            if (isSameOrder(item, target)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private static boolean isSameOrder(BuildOrderRequest left, BuildOrderRequest right) {
        if (left == null || right == null) {
            return false;
        }
        // Only the left side's fields are checked for emptiness, and any one match is enough. For
        // example, equal non-empty purchase tokens count as the same order even when the company
        // order numbers differ.
        if (!TextUtils.isEmpty(left.getPurchaseToken())
                && left.getPurchaseToken().equals(right.getPurchaseToken())) {
            return true;
        }
        if (!TextUtils.isEmpty(left.getCompanyOrderNo())
                && left.getCompanyOrderNo().equals(right.getCompanyOrderNo())) {
            return true;
        }
        return !TextUtils.isEmpty(left.getOrder()) && left.getOrder().equals(right.getOrder());
    }

    static void fillFromReceipt(BuildOrderRequest order, ChannelPayReceipt receipt) {
        if (order == null || receipt == null) {
            return;
        }
        // Only non-empty receipt fields overwrite the order, so a partial receipt never clears
        // data the order already holds.
        if (!TextUtils.isEmpty(receipt.thirdOrderId)) {
            order.setGoogleOrderId(receipt.thirdOrderId);
        }
        if (!TextUtils.isEmpty(receipt.productId)) {
            order.setGoogleProductId(receipt.productId);
            // The receipt's product id becomes the general product id only when none is set. This
            // later lets fillDefaults derive resourceId from it.
            if (TextUtils.isEmpty(order.getProductId())) {
                order.setProductId(receipt.productId);
            }
        }
        if (!TextUtils.isEmpty(receipt.purchaseToken)) {
            order.setPurchaseToken(receipt.purchaseToken);
        }
        if (!TextUtils.isEmpty(receipt.purchaseData)) {
            order.setPurchaseData(receipt.purchaseData);
        }
        if (!TextUtils.isEmpty(receipt.dataSignature)) {
            order.setDataSignature(receipt.dataSignature);
        } else if (TextUtils.isEmpty(order.getDataSignature())) {
            // After this call dataSignature is never empty; a missing receipt signature keeps the
            // stored one, or else becomes this fixed placeholder.
            order.setDataSignature("INAPP_DATA_SIGNATURE");
        }
    }
}
