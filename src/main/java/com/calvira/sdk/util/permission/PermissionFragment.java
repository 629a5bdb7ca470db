/*
 * Headless fragment that runs one runtime-permission request and reports a single boolean. Once
 * attached, its attach callback issues requestPermission. The system answer arrives in
 * onRequestPermissionsResult, which calls the result callback and then removes the fragment. Both
 * callbacks must be set before attaching, because they are read only at those two moments.
 */
package com.calvira.sdk.util.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.calvira.sdk.manager.ActivityStackManager;

/**
 * 权限Fragment
 */
public class PermissionFragment extends Fragment {

    /**
     * 用户权限请求结果回调
     */
    private PermissionResultCallback resultCallback;

    /**
     * 添加到activity中监听回调
     */
    private AttachCallback attachCallback;

    /**
     * 从FragmentManager中移除Fragment
     */
    private void removeFragment(){
        FragmentManager manager = getFragmentManager();
        if(manager != null){
            manager.beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 监听attach到Activity中
        if (attachCallback != null) {
            attachCallback.onAttach();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // With no activity from ActivityStackManager the answer is dropped: no callback runs and
        // the fragment stays added.
        Activity activity = ActivityStackManager.getInstance().getActivity();

        if (activity == null) {
            return;
        }

        // 256 is the code requestPermission passes, so answers to any other code are ignored here.
        if (requestCode == 256) {
            // 只要有一个权限不被授予，就是请求失败；被打断的请求没有结果，也是失败
            int len = grantResults.length;
            for (int i = 0; i < len; i++) {
                // -1 is PackageManager.PERMISSION_DENIED; for example, {0, -1} stops at index 1
                // and reports false.
                if (grantResults[i] == -1) {

                    if (resultCallback != null) {
                        resultCallback.onResult(false);
                    }
                    removeFragment();
                    return;
                }
            }

            if (resultCallback != null) {
                // Reached only when nothing was denied: {0, 0} gives true, and an empty array
                // gives false.
                resultCallback.onResult(len > 0);
            }

            // 请求完毕，移除Fragment
            removeFragment();
        }
    }

    /**
     * 请求权限
     * @param permissions 待授权的权限
     */
    void requestPermission(String[] permissions) {
        requestPermissions(permissions, 256);
    }

    /**
     * 设置attach监听回调，方便准备好后再请求权限
     */
    void setAttachCallback(AttachCallback attachCallback) {
        this.attachCallback = attachCallback;
    }

    /**
     * 设置权限请求回调
     */
    void setResultCallback(PermissionResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

}
