/*
 * Reports Wi-Fi as connected only when Wi-Fi is enabled and the current connection has a nonzero
 * IP address; missing connection info counts as address 0.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiUtils {
    public static boolean isWifiConnected(Context mContext) {
        WifiManager wman =
                (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wman.getConnectionInfo();
        int ipAddress = winfo == null ? 0 : winfo.getIpAddress();
        if (wman.isWifiEnabled()
                && ipAddress != 0) {
            return true;
        } else {
            return false;
        }
    }
}
