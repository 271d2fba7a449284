// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.DeviceUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers: the
// device's Wi-Fi MAC address.
package com.blankj.utilcode.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public final class DeviceUtils {
    /** What Android reports instead of the real address to apps since 6.0. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private DeviceUtils() {
    }

    /**
     * The MAC address of wlan0 (or, failing that, the one WifiManager reports), as
     * "xx:xx:xx:xx:xx:xx"; "" when neither gives a real address.
     */
    public static String getMacAddress() {
        String mac = macOfInterface("wlan0");
        if (isReal(mac)) {
            return mac;
        }
        try {
            WifiManager wifi = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (SecurityException e) {
            mac = null;
        }
        return isReal(mac) ? mac.toLowerCase() : "";
    }

    private static String macOfInterface(String name) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!name.equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] address = ni.getHardwareAddress();
                if (address == null || address.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
            // no interface list: fall back to WifiManager
        }
        return null;
    }

    private static boolean isReal(String mac) {
        return mac != null && mac.length() > 0 && !HIDDEN_MAC.equals(mac);
    }
}
