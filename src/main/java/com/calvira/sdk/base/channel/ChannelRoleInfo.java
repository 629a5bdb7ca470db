/*
 * Plain role data the SDK passes to IGameChannelProvider.submitRole.
 */
package com.calvira.sdk.base.channel;

/**
 * 上报给渠道的角色信息
 */
public class ChannelRoleInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public String roleLevel;
    public String userNo;
}
