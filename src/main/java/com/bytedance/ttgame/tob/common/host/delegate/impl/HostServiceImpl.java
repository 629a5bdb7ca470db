/*
 * Holds the host's constant map, filled once in the constructor with the config path key.
 */
package com.bytedance.ttgame.tob.common.host.delegate.impl;

import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;

import java.util.HashMap;
import java.util.Map;

public class HostServiceImpl implements HostService {
    private final Map<String, Object> constants = new HashMap<>();

    public HostServiceImpl() {
        // config.json ships in the app's assets
        constants.put("CONFIG_JSON_PATH_KEY", "config.json");
    }

    @Override
    public Map<String, Object> getHostConstantMap() {
        // Returns the live map, not a copy, so a caller's put is seen by every later caller.
        return constants;
    }
}
