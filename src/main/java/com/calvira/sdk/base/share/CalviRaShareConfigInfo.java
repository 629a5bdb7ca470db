package com.calvira.sdk.base.share;

/**
 * 单个平台的分享配置（服务端 gameShareList 中的一项）
 */
public class CalviRaShareConfigInfo {
    /** 平台编号，见 XJSharePlatform.getType() */
    public String sharingPlatform;
    /** 平台的 appId / appSecret，键名与三方登录配置相同 */
    public String setupAppId;
    public String setupAppSecrect;
}
