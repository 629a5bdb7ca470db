package com.bytedance.ttgame.tob.common.host.delegate.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import java.util.Map;

/**
 * Constants of the host app (e.g. CONFIG_JSON_PATH_KEY, the asset path of config.json).
 */
public interface HostService extends IService {
    Map<String, Object> getHostConstantMap();
}
