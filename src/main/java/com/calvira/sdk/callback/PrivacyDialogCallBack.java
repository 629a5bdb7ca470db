package com.calvira.sdk.callback;

/**
 * 隐私功能回调、授权回调。
 * showPrivacyDialog 以 null 的 AuthCallBack 授权，结果只经由本回调返回，所以它带有授权回调的全部方法。
 */
public interface PrivacyDialogCallBack extends AuthCallBack {
}
