/*
 * Voice room member that adds the server uid and room role to UserInfo, plus two flags the client
 * sets for itself.
 */
package com.calvira.sdk.entity;

/**
 * 开黑房间成员；roomRole 为 100 时是房主。isMe、isNoListenHer 只在本地使用
 */
public class VoiceMemberUserInfo extends UserInfo {
    private static final long serialVersionUID = 1L;
    public int uid;
    public int roomRole;
    public boolean isMe;
    public boolean isNoListenHer;
}
