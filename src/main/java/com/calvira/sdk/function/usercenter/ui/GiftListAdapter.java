/*
 * Binds gift rows to list items and routes taps. Each row shows the gift name and either its code
 * or its content, depending on whether a non-empty gift code exists. The action button then copies
 * that code to the clipboard with a toast, or, for an unclaimed gift, hands the row to the
 * listener set through setListener. The list is kept as passed, and its elements must be
 * GiftDataResponse.
 */
package com.calvira.sdk.function.usercenter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.function.http.response.GiftDataResponse;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.AppUtils;

import java.util.List;

/**
 * 礼包列表：名称、礼包码（未领取时显示内容）；未领取的点"领取"交给监听，已有礼包码的点"复制"复制礼包码。
 */
public class GiftListAdapter extends BaseAdapter {

    public interface GiftClickListener {
        void onGiftClick(GiftDataResponse giftDataResponse);
    }

    private final Context context;
    /**
     * Raw List; getView casts each element to GiftDataResponse, so any other element type throws
     * ClassCastException.
     */
    private final List list;
    /**
     * May be null, in which case taps on unclaimed gifts do nothing.
     */
    private GiftClickListener listener;

    public GiftListAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(GiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReflectResource resource = ReflectResource.getInstance(context);
        if (convertView == null) {
            // Inflates only when no recycled view is offered; a recycled view keeps its old texts
            // and listener until they are overwritten below.
            convertView = LayoutInflater.from(context).inflate(resource.getLayoutId("xj_item_gift"), parent, false);
        }
        final GiftDataResponse gift = (GiftDataResponse) list.get(position);
        TextView name = (TextView) resource.getWidgetView(convertView, "xj_gift_name");
        TextView code = (TextView) resource.getWidgetView(convertView, "xj_gift_code");
        TextView action = (TextView) resource.getWidgetView(convertView, "xj_gift_action");
        name.setText(gift.getGiftName());
        // A gift counts as claimed only with a non-null, non-empty code; an empty string counts as
        // unclaimed.
        final boolean received = !TextUtils.isEmpty(gift.getGiftCode());
        code.setText(received ? gift.getGiftCode() : gift.getGiftContent());
        action.setText(received ? "复制" : "领取");
        // A new listener replaces the recycled view's old one, so a tap acts on the gift bound at
        // this position.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // received and gift are captured at bind time; if the gift is claimed later, the
                // row keeps its old action until getView runs again, for example after
                // notifyDataSetChanged.
                if (received) {
                    AppUtils.copyTextToClipboard(context, gift.getGiftCode());
                    ToastUtil.showToast("礼包码已复制", context);
                } else if (listener != null) {
                    listener.onGiftClick(gift);
                }
            }
        });
        return convertView;
    }
}
