package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

/**
 * The host's API for the game and plugins.
 */
public interface GBCommonApi extends IService {
    void sendLog(String event, JSONObject params);
}
