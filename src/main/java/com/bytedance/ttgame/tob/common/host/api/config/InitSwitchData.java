package com.bytedance.ttgame.tob.common.host.api.config;

/**
 * Switches that decide at init which host features run.
 */
public class InitSwitchData {
}
