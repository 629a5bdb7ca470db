package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * Event log of the host, with the device id it reports under.
 */
public interface IAppLogService extends IService {
    String getDid();

    /**
     * Writes the pending events out now.
     */
    void flush();
}
