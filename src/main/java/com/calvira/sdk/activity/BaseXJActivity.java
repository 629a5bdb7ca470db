package com.calvira.sdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.ReflectResource;

/**
 * SDK 页面基类：按 getLayoutName() 加载布局，注入 @Inject 控件，然后依次调用 initViews、initData。
 * 页面按类名登记到 ActivityStackManager，销毁时移除。
 */
public abstract class BaseXJActivity extends Activity {

    protected View rootView;
    /**
     * Each page owns its calls; releaseResources cancels them.
     */
    protected RequestManager requestManager = new RequestManager();

    /**
     * 布局名；返回 null 时不加载布局
     */
    protected abstract String getLayoutName();

    protected abstract void initData();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().putActivity(getClass().getName(), this);
        String layoutName = getLayoutName();
        if (layoutName != null) {
            rootView = ReflectResource.getInstance(this).getLayoutView(layoutName);
            setContentView(rootView);
            // Views are injected before both hooks, so initData may already use them; a page that
            // extends another page (CustomServiceActivity) gets its parent's views too.
            ReflectResource.getInstance(this).injectSuper(rootView, this);
        }
        // The login pages read their intent entity in initViews and fill the account from it, or
        // from the first saved user, in initData.
        initViews();
        initData();
    }

    /**
     * 关闭本页面上的 SDK 弹窗
     */
    protected void dismissDialogFragments() {
        if (getFragmentManager().getFragments() == null) {
            return;
        }
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * 取消本页面发出的网络请求
     */
    protected void releaseResources() {
        if (requestManager != null) {
            requestManager.cancelAll();
        }
    }

    public void showToastWithDuration(String msg) {
        ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        // Only this page's own entry is removed; a newer instance of the same class keeps its own.
        if (ActivityStackManager.getInstance().getActivity(getClass().getName()) == this) {
            ActivityStackManager.getInstance().remove(getClass().getName());
        }
        super.onDestroy();
    }
}
