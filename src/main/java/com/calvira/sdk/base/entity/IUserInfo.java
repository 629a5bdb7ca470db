/*
 * Read-only view of the logged-in user's name, token, number and phone or email binding flags.
 */
package com.calvira.sdk.base.entity;

/**
 * 用户信息（供埋点等组件读取）
 */
public interface IUserInfo {

    String getXJLoginName();

    String getXJToken();

    String getXJUserNo();

    boolean hasBindPhone();

    boolean hasBindEmail();
}
