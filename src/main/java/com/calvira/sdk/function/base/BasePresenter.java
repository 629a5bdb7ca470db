package com.calvira.sdk.function.base;

import com.calvira.sdk.http.network.RequestManager;

/**
 * MVP Presenter 基类：持有视图和自己的网络请求；页面销毁后 detached 为 true
 */
public abstract class BasePresenter<V extends MvpView> {

    protected V view;
    protected RequestManager networkClient = new RequestManager();
    protected boolean detached;

    public void attachView(V view) {
        this.view = view;
        this.detached = false;
    }

    /**
     * 页面销毁时调用；子类可覆盖
     */
    public void detachView() {
    }

    /**
     * Called by the hosting page when it is destroyed: pending calls are cancelled and the view is
     * marked detached before the subclass hook runs.
     */
    void release() {
        detached = true;
        networkClient.cancelAll();
        detachView();
    }
}
