/*
 * Debug screen that opens only when debug mode is enabled in DebugSettings. It records a fixed set
 * of device, app and SDK identifiers in the shared debug parameter map of CommonCoreData, then
 * shows every entry of that map as a key/value row in a vertical RecyclerView. The layout and the
 * view ids are looked up by name at runtime through DynamicR.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.debug;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.HashUtil;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import jaldalix.android.support.v7.widget.LinearLayoutManager;
import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.common.host.ApmInsightHelper;
import jaldalix.common.host.DebugInfoItem;
import jaldalix.common.host.DebugSettings;
import jaldalix.common.host.DebugInfoAdapter;

import java.util.ArrayList;
import java.util.Map;

public class DebugInfoActivity extends Activity {
    private static final String TAG = "DebugInfoActivity";

    /**
     * collectDebugInfo fills this list before the adapter is created, and the adapter receives
     * this same list.
     */
    private final ArrayList<DebugInfoItem> debugInfoItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return from onCreate, so return right after it to skip the layout
        // and info collection below.
        if (!DebugSettings.getInstance().debugEnable) {
            finish();
            return;
        }
        // Resources are resolved by name, so both this layout and the rv_debug_info id must exist
        // in the loaded resources.
        setContentView(DynamicR.getResId("jaldalix_activity_debug_info", "layout"));
        RecyclerView rvInfo = findViewById(DynamicR.getResId("rv_debug_info", "id"));

        collectDebugInfo();

        DebugInfoAdapter debugInfoAdapter = new DebugInfoAdapter(debugInfoItems);
        rvInfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvInfo.setAdapter(debugInfoAdapter);
    }

    /**
     * 收集并设置debug参数
     */
    private void collectDebugInfo() {
        try {
            IAppLogService appLogService = ServiceManager.getService(IAppLogService.class);

            // Each value is stored in the shared CommonCoreData map first, and the rows are later
            // built from that whole map rather than only from these keys.
            CommonCoreData.getInstance().addDebugInfoParam("app_id", CommonCoreData.getInstance().getConfig().appId);
            CommonCoreData.getInstance().addDebugInfoParam("bddid", appLogService.getDid());
            // hash_bddid is the decimal string form of the long hash of the same device id shown
            // as bddid.
            CommonCoreData.getInstance().addDebugInfoParam("hash_bddid", "" + HashUtil.longHashCode(appLogService.getDid()));
            CommonCoreData.getInstance().addDebugInfoParam("apk_version", getAppVersion());
            CommonCoreData.getInstance().addDebugInfoParam("sdk_version", CommonCoreData.getInstance().getHostVersion().first);
            CommonCoreData.getInstance().addDebugInfoParam("plugin_version", CommonCoreData.getInstance().getAllPluginVersion().toString());
            CommonCoreData.getInstance().addDebugInfoParam("channel", "bsdk");
            CommonCoreData.getInstance().addDebugInfoParam("hostabi", Build.CPU_ABI);
            CommonCoreData.getInstance().addDebugInfoParam("apminsight_did", ApmInsightHelper.INSTANCE.getDeviceId());
            CommonCoreData.getInstance().addDebugInfoParam("install_random_id", "" + CommonCoreData.getInstance().getInstallRandomId());

            // Row order follows the iteration order of the map that getDebugInfoParams returns.
            for (Map.Entry<String, String> entry : CommonCoreData.getInstance().getDebugInfoParams().entrySet()) {
                debugInfoItems.add(new DebugInfoItem(entry.getKey(), entry.getValue()));

            }
        } catch (Throwable e) {
            // Any failure, including a missing service, stops collection at that point, but the
            // screen still opens with whatever rows were already added, which may be none.
            ALogger.e(TAG, "DebugInfoActivity.initData error!", e);
        }
    }

    private String getAppVersion() {
        String appVersion = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Example: a versionName of 1.2.0 and a versionCode of 120 give 1.2.0_120.
            appVersion = packageInfo.versionName + '_' + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, an empty string is returned.
            ALogger.e(TAG, "DebugInfoActivity.getAppVersion error!", e);
        }
        return appVersion;
    }
}
