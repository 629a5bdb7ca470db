/*
 * Visitor account type that adds nothing to UserInfo except a distinct class and its own serial
 * version.
 */
package com.calvira.sdk.entity;

/**
 * 游客账号信息
 */
public class VisitorUserInfo extends UserInfo {
    private static final long serialVersionUID = 1L;
}
