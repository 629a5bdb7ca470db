package com.calvira.sdk.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.resource.ReflectResource;

/**
 * Caches the child views of one inflated row by resource id and is stored as that row's tag.
 */
public class ViewHolder {
    private Context context;
    private int position;
    private View rootView;
    private SparseArray views;

    /**
     * 构造器
     *
     * @param context    上下文
     * @param parent     父视图
     * @param layoutName 布局资源名称
     * @param position   位置
     */
    public ViewHolder(Context context, ViewGroup parent, String layoutName, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray();
        this.rootView = ReflectResource.getInstance(context).getLayoutView(layoutName);
        // getOrCreate reads this tag back from a recycled convertView, so it must be set before
        // the row is reused.
        rootView.setTag(this);
    }

    /**
     * 初始化控件集
     *
     * @param context    上下文
     * @param convertView   视图
     * @param parent     父视图
     * @param layoutName 布局资源名称
     * @param position   位置
     */
    public static ViewHolder getOrCreate(Context context, View convertView, ViewGroup parent, String layoutName, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutName, position);
        } else {
            // Assumes every convertView was built here; a view with another tag throws, and one
            // without a tag fails on the next line.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    /**
     * 获取位置
     *
     * @return 位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * 获取文本视图
     *
     * @param viewID 视图id
     * @return 文本视图
     */
    public TextView findTextView(String viewID) {
        return (TextView) findViewById(ReflectResource.getInstance(context).getWidgetViewID(viewID));
    }

    /**
     * 获取视图
     *
     * @param viewID 视图id
     * @return 视图
     */
    public View findViewById(int viewID) {
        View view = (View) views.get(viewID);
        // A missing id is cached as null, which reads as a miss, so the lookup repeats on every
        // call.
        if (view == null) {
            view = rootView.findViewById(viewID);
            views.put(viewID, view);
        }
        return view;
    }

    /**
     * 获取视图内容
     *
     * @return 视图内容
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 设置文本
     *
     * @param viewID  文本视图资源id
     * @param content 文字内容
     * @return Holder 视图
     */
    public ViewHolder setText(int viewID, Object content) {
        TextView tv = (TextView) findViewById(viewID);
        // Appending "" turns null content into the text "null" instead of throwing.
        tv.setText(content + "");
        return this;
    }

    /**
     * 获取ImageView
     *
     * @param viewID ImageView资源id
     * @return ImageView 图片视图
     */
    public ImageView findImageView(String viewID) {
        return (ImageView) findViewById(ReflectResource.getInstance(context).getWidgetViewID(viewID));
    }

}
