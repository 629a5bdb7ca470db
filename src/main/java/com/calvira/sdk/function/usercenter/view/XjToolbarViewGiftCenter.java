/*
 * Extends the toolbar with a my-gift button by inflating a gift-center layout through the
 * protected parent constructor. A tap looks up the activity from ActivityStackManager and scans
 * its framework fragments. It calls onGiftClick on the first XJUserCenterGiftCenterFragment it
 * finds; with no activity or no such fragment, the tap does nothing.
 */
package com.calvira.sdk.function.usercenter.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvira.sdk.function.usercenter.ui.XJUserCenterGiftCenterFragment;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.ReflectResource;

/**
 * 礼包中心标题栏：在普通标题栏右侧加"我的礼包"入口。
 */
public class XjToolbarViewGiftCenter extends XjToolbarView {

    public XjToolbarViewGiftCenter(Context context) {
        this(context, null);
    }

    public XjToolbarViewGiftCenter(Context context, AttributeSet attrs) {
        // The gift-center layout must also contain the three base toolbar ids, because the parent
        // constructor binds them before this line runs.
        super(context, attrs, "xj_view_toolbar_gift_center");
        TextView myGiftView = (TextView) ReflectResource.getInstance(context).getWidgetView(this, "xj_toolbar_my_gift");
        myGiftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 交给当前页面上的礼包中心处理（未绑定角色时先弹绑定角色）
                Activity activity = ActivityStackManager.getInstance().getActivity();
                if (activity == null) {
                    return;
                }
                // FragmentManager.getFragments on the framework fragment manager exists only from
                // API 26; only the first matching fragment gets the call.
                for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                    if (fragment instanceof XJUserCenterGiftCenterFragment) {
                        ((XJUserCenterGiftCenterFragment) fragment).onGiftClick();
                        return;
                    }
                }
            }
        });
    }
}
