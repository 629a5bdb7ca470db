/*
 * Hosts user-center pages in a frame built in code. initViews reads the page type from the intent
 * and initData uses it to pick the fragment, so initViews must run first. The activity registers
 * itself with PageNavigator under that type and removes the entry when destroyed.
 */
package com.calvira.sdk.function.base;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calvira.sdk.activity.BaseXJActivity;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.function.PageNavigator;
import com.calvira.sdk.function.usercenter.ui.XJUserCenterActCodeFragment;
import com.calvira.sdk.function.usercenter.ui.XJUserCenterGiftCenterFragment;
import com.calvira.sdk.function.usercenter.ui.XJUserCenterGiftCenterMyGiftFragment;
import com.calvira.sdk.function.usercenter.ui.XJUserCenterLoginManagerFragment;
import com.calvira.sdk.function.usercenter.ui.XJUserCenterMainFragment;
import com.calvira.sdk.function.usercenter.ui.XJUserCenterMainWebFragment;
import com.calvira.sdk.function.usercenter.ui.XJUserCenterMainWebRedPacketFragment;

/**
 * 用户中心页面的承载页：PageNavigator 以 page_type 启动，按页面类型显示对应的页面片段。
 * 按页面类型登记到 PageNavigator，销毁时移除。
 */
public class CalviRaActivity extends BaseXJActivity {

    private int pageType;
    private FrameLayout container;

    @Override
    protected String getLayoutName() {
        // The container is built in code, so no layout is loaded.
        return null;
    }

    @Override
    protected void initViews() {
        // Becomes -1 when the extra is absent, which falls to the default case in createPage and
        // finishes the activity.
        pageType = getIntent().getIntExtra("page_type", -1);
        PageNavigator.putActivity(this, pageType);
        // The screen stays on unless the caller explicitly passes false.
        if (getIntent().getBooleanExtra("param_boolean", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void initData() {
        container = new FrameLayout(this);
        // A generated id gives fragment transactions a target, since no layout supplies one.
        container.setId(View.generateViewId());
        setContentView(container);
        Fragment fragment = createPage(pageType);
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    /**
     * 页面类型 → 页面片段；15（客服）打开客服页并关闭自身
     */
    private Fragment createPage(int type) {
        switch (type) {
            case 10:
                // A server status of "100" picks the web user center. A missing config or any
                // other value gives the native one.
                boolean webCenter = SdkConstants.config != null && "100".equals(SdkConstants.config.btSuspendedBallStatus);
                return webCenter ? new XJUserCenterMainWebFragment() : new XJUserCenterMainFragment();
            case 14:
                return new XJUserCenterLoginManagerFragment();
            case 16:
                return new XJUserCenterActCodeFragment();
            case 19:
                return new XJUserCenterGiftCenterFragment();
            case 20:
                return new XJUserCenterGiftCenterMyGiftFragment();
            case 21:
                return new XJUserCenterMainWebRedPacketFragment();
            // Opens the customer-service page and closes this host. It returns null, so initData
            // shows no fragment.
            case 15:
                startActivity(new Intent(this, CustomServiceActivity.class));
                finish();
                return null;
            default:
                finish();
                return null;
        }
    }

    /**
     * 显示页面片段：弹窗片段以弹窗显示，其余替换当前页面
     */
    public void showFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        // A dialog fragment is shown over the current page instead of replacing it. The simple
        // class name is the tag in both cases.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getFragmentManager(), tag);
        } else {
            // Needs the container set in initData. commitAllowingStateLoss lets a page switch that
            // happens after state saving go through instead of throwing.
            getFragmentManager().beginTransaction().replace(container.getId(), fragment, tag).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs even when createPage finished the activity, because registration already happened
        // in initViews.
        PageNavigator.removeActivity(pageType);
        super.onDestroy();
    }
}
