/*
 * Holds the voice engine's app id, passed to the adapter's init.
 */
package com.calvira.sdk.base.voice;

/**
 * 语音引擎配置
 */
public class XJVoiceConfigInfo {
    public String appId;
}
