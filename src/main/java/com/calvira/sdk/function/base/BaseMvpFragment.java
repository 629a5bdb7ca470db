/*
 * Fragment base for MVP pages shown inside CalviRaActivity. onCreateView builds the page in a
 * fixed order: layout, injected views, presenter, then initData and initView. Both hooks can
 * therefore use injected fields and the presenter. onDestroy cancels the fragment's own requests
 * and releases the presenter.
 */
package com.calvira.sdk.function.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.resource.ReflectResource;

/**
 * MVP 页面片段基类：加载布局、注入 @Inject 控件、绑定 Presenter，然后依次调用 initData、initView。
 * 由 CalviRaActivity 承载。
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends BasePresenter> extends Fragment {

    protected P presenter;
    /**
     * Separate from the presenter's client. Calls added here are cancelled in onDestroy.
     */
    protected RequestManager networkClient = new RequestManager();
    protected View rootView;

    protected abstract String getLayoutName();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * May return null, for pages without a presenter.
     */
    protected abstract P createPresenter();

    protected V createView() {
        return null;
    }

    /**
     * Defaults to createView, which returns null, so the presenter gets a null view unless a
     * subclass overrides one of these methods.
     */
    protected V getMvpView() {
        return createView();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView(getLayoutName());
        // Runs right after inflation so the injected fields are set before the presenter is bound
        // and before initData and initView run.
        ReflectResource.getInstance(getActivity()).inject(rootView, this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(getMvpView());
        }
        initData();
        initView();
        return rootView;
    }

    public void showMessage(String msg) {
        showToastWithDuration(msg);
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void showToastWithDuration(String msg) {
        ToastUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * 在承载页中切换到另一个页面片段
     */
    protected void startFragment(Fragment fragment) {
        // Does nothing when the host is any other activity.
        if (getActivity() instanceof CalviRaActivity) {
            ((CalviRaActivity) getActivity()).showFragment(fragment);
        }
    }

    @Override
    public void onDestroy() {
        networkClient.cancelAll();
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
