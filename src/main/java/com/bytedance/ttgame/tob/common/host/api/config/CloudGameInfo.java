package com.bytedance.ttgame.tob.common.host.api.config;

/**
 * Information of a cloud game run, handed in with the InitConfig.
 */
public class CloudGameInfo {
}
