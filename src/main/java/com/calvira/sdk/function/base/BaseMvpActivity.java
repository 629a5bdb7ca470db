/*
 * Activity base for MVP pages. It builds and binds the presenter before the base onCreate runs,
 * and releases it before the base onDestroy.
 */
package com.calvira.sdk.function.base;

import android.os.Bundle;

import com.calvira.sdk.activity.BaseXJActivity;

/**
 * MVP 页面基类：在 BaseXJActivity 的钩子之前创建 Presenter 并绑定视图
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends BasePresenter> extends BaseXJActivity {

    protected P presenter;

    protected abstract V createView();

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(createView());
        }
        super.onCreate(savedInstanceState);
    }

    public void showMessage(String msg) {
        showToastWithDuration(msg);
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // release marks the presenter detached and cancels its pending calls before the
            // activity itself is torn down.
            presenter.release();
        }
        super.onDestroy();
    }
}
