package com.bytedance.ttgame.tob.optional.applog.impl;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService;

public class AppLogInitService implements IAppLogInitService {

    public AppLogInitService() {
        // registers the device: its id then stands in the common data of every event
        IAppLogService appLog = ServiceManager.getService(IAppLogService.class);
        if (appLog != null) {
            CommonCoreData.getInstance().setDeviceId(appLog.getDid());
        }
    }
}
