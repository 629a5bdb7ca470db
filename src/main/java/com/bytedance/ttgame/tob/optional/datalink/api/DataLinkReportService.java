/*
 * Forwards the game-active signal to IDataLinkService when the service manager can supply one.
 * When it cannot, the signal is recorded as pending. getAndSetPending returns that flag and clears
 * it, so each recorded signal is handed out once.
 */
package com.bytedance.ttgame.tob.optional.datalink.api;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DataLinkReportService {

    private static final String TAG = "DataLinkReportService";

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean isPending = false;

    public boolean getAndSetPending() {
        boolean tmp = isPending;
        isPending = false;
        return tmp;
    }

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class.
     */
    private static final class InstanceHolder {
        static final DataLinkReportService instance = new DataLinkReportService();
    }

    public static DataLinkReportService getInstance() {
        return DataLinkReportService.InstanceHolder.instance;
    }

    public boolean onGameActive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "493bfaeb90797d1c15180e74dc257fd1");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            // With no service yet, the signal is only flagged, and true is returned as if it were
            // delivered.
            if (ServiceManager.getService(IDataLinkService.class)==null) {
                isPending = true;
                ALogger.i(TAG,"[initSwitch]onGameActive isPending");
                return true;
            } else {
                ALogger.i(TAG,"[initSwitch]onGameActive ServiceManager.getService isPrepared");
                return ServiceManager.getService(IDataLinkService.class).onGameActive();
            }
        }
    }
}
