/*
 * Single-method hook that PermissionFragment calls from its onAttach.
 */
package com.calvira.sdk.util.permission;

/**
 * 监听准备添加fragment，方便之后开始使用fragment
 */
public interface AttachCallback {

    void onAttach();

}
