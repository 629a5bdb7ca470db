/*
 * Combines the activity callback contract with ILifecycleService, so one type fills both roles.
 */
package com.bytedance.ttgame.tob.common.host.api.lifecycle;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

public interface IGameActivityLifecycleService extends IGameActivityLifecycle, ILifecycleService {
}
