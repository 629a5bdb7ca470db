// Stand-in for the binding that the datalink plugin (jaldalix.plugin.datalink, loaded by Zeus) brings:
// it binds IDataLinkService to the plugin's service, here jaldalix.plugin.datalink.DataLinkService.
package com.bytedance.ttgame.tob.optional.datalink.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import jaldalix.plugin.datalink.DataLinkService;

public class IDataLinkService__ServiceConfig implements IServiceConfig {

    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService";
    }

    public String getImplName() {
        return "jaldalix.plugin.datalink.DataLinkService";
    }

    public Object newInstance() {
        return new DataLinkService();
    }

    public boolean isLifecycle() {
        return false;
    }
}
