/*
 * Shows one row per problem-feedback entry, built from the pop_problem_feedback_item layout and
 * filled with that entry's problem name.
 */
package com.calvira.sdk.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvira.sdk.entity.ProblemFeedbackInfo;
import com.calvira.sdk.resource.ReflectResource;

import java.util.List;

/**
 * <pre>
 *      desc: 问题反馈列表adapter
 * </pre>
 */
public class ProblemFeedbackAdapter extends BaseViewAdapter{

    public ProblemFeedbackAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView carries its ViewHolder in its tag, so its inflated layout and
        // cached child views are reused.
        ViewHolder holder = ViewHolder.getOrCreate(context, convertView, parent, "pop_problem_feedback_item", position);
        // Every element of items must be a ProblemFeedbackInfo, or this cast throws
        // ClassCastException.
        ProblemFeedbackInfo info = (ProblemFeedbackInfo) items.get(position);
        holder.setText(ReflectResource.getInstance(context).getWidgetViewID("item_text"),info.getProblemName());
        ImageView delImage = holder.findImageView("delImage");

        return holder.getRootView();
    }
}
