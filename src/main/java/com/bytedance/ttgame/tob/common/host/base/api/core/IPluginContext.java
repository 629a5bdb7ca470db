package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * What the host offers its plugins.
 */
public interface IPluginContext extends IService {
}
