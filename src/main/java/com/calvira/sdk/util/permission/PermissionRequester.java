/*
 * Starts a permission request by attaching one shared PermissionFragment to the given activity and
 * letting its attach callback issue the request. Each call replaces both callbacks on that one
 * fragment, so a newer call's callback takes the place of an earlier one's.
 */
package com.calvira.sdk.util.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

/**
 * 权限请求窗口，获取用户对app的权限赋值
 */
public abstract class PermissionRequester {

    /**
     * 与当前Activity进行绑定的Fragment
     */
    private static PermissionFragment fragment;

    /**
     * 发起权限申请
     * @param permissions 待授权的权限
     * @param resultCallback 用户权限请求结果回调
     */
    public static void request(final Activity activity, final String[] permissions, PermissionResultCallback resultCallback){

        final FragmentManager manager= activity.getFragmentManager();

        // The static fragment is looked up by tag or created only while it is still null; later
        // calls reuse it.
        if(fragment == null){
            Fragment f = manager.findFragmentByTag("");

            if(f != null && f instanceof PermissionFragment){
                fragment = (PermissionFragment) f;
            }else{
                fragment = new PermissionFragment();
            }
        }

        // 监听是否准备好，准备好后开始请求权限
        fragment.setAttachCallback(new AttachCallback() {
            @Override
            public void onAttach() {
                fragment.requestPermission(permissions);
            }
        });

        // 设置权限回调
        fragment.setResultCallback(resultCallback);

        // A fragment that is already added is shown rather than added a second time.
        if(fragment.isAdded()){
            activity.getFragmentManager().beginTransaction().show(fragment).commit();
        }else{
            // 将fragment添加到当前Activity中
            manager.beginTransaction().add(fragment, "").commit();
        }
    }

}
