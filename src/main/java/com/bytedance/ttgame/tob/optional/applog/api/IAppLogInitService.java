package com.bytedance.ttgame.tob.optional.applog.api;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * Starts the event log with the host, before the first event is sent.
 */
public interface IAppLogInitService extends ILifecycleService {
}
