/*
 * Checks connectivity state through ConnectivityManager.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 是否有正在使用的 VPN
     */
    public static boolean hasStartVpn(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns true at the first network with a VPN transport. Any failure, such as an
            // unavailable service, is logged and gives false.
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return false;
    }
}
