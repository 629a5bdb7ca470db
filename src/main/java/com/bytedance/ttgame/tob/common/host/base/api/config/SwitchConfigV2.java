/*
 * Gson model for the switch_config_v2 block, holding six three-state switches (1 on, 0 off, -1
 * default) plus a text dump for logging.
 */
package com.bytedance.ttgame.tob.common.host.base.api.config;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SwitchConfigV2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 1 启用
    // 0 禁用
    // -1 默认
    @SerializedName("zeus_plugin_update_enable")
    public int zeusPluginUpdateEnable = -1;

    @SerializedName("metasec_signature_enable")
    public int metasecSignatureEnable = -1;

    @SerializedName("metasec_did_enable")
    public int metasecDidEnable = -1;

    @SerializedName("robust_enable")
    public int robustEnable = -1;

    @SerializedName("apm_alog_enable")
    public int apmAlogEnable = -1;

    @SerializedName("early_settings_enable")
    public int earlySettingsEnable = -1;

    /**
     * Gson builds through this no-arg constructor when the JSON supplies the block, so every
     * listed key is filled and every missing key stays -1.
     */
    public SwitchConfigV2() {}

    /**
     * Sets all six switches to one value; CommonConfig calls it with 1, so a config with no
     * switch_config_v2 block at all has every switch on.
     */
    public SwitchConfigV2(int defaultValue) {
        zeusPluginUpdateEnable = defaultValue;
        metasecSignatureEnable = defaultValue;
        metasecDidEnable = defaultValue;
        robustEnable = defaultValue;
        apmAlogEnable = defaultValue;
        earlySettingsEnable = defaultValue;
    }

    @Override
    public String toString() {
        // Returns PatchProxy's string when it yields one; otherwise writes a header line, then one
        // "name, value" line per switch, for example "robustEnable, 1".
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e59dbc9af5a3c1ba36b94fb9ce381db5");
        if (proxy != null) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SwitchConfigV2: ").append("\n");
        sb.append("zeusPluginUpdateEnable").append(", ").append(zeusPluginUpdateEnable).append("\n");
        sb.append("metasecSignatureEnable").append(", ").append(metasecSignatureEnable).append("\n");
        sb.append("metasecDidEnable").append(", ").append(metasecDidEnable).append("\n");
        sb.append("robustEnable").append(", ").append(robustEnable).append("\n");
        sb.append("apmAlogEnable").append(", ").append(apmAlogEnable).append("\n");
        sb.append("earlySettingsEnable").append(", ").append(earlySettingsEnable).append("\n");
        return sb.toString();
    }
}
