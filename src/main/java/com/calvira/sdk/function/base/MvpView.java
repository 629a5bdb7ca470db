/*
 * View callbacks for presenters; both base pages give the loading pair empty bodies.
 */
package com.calvira.sdk.function.base;

/**
 * MVP 视图：Presenter 通过它提示信息和显示/隐藏加载
 */
public interface MvpView {

    void showMessage(String msg);

    void showLoading();

    void hideLoading();
}
