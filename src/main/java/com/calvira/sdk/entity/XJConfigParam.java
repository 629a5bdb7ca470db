package com.calvira.sdk.entity;

/**
 * 资源包中的体系配置（由 ConfigLoader 解密后按 JSON 读取）
 */
public class XJConfigParam {
    public String apiUrl;
    public String systemId;
    /** 版本号前缀，写入 SdkConstants.prefix */
    public String perfix;
    /** 母包渠道号 */
    public String introduction;
}
