package com.syterex.gundam.utils;

import android.content.Context;
import android.os.Build;

import com.zalrezo.share.util.CommonUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备信息
 */
public class Util {

    private Util() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 由设备硬件信息生成的 UUID，同一台设备上每次相同
     */
    @SuppressWarnings("deprecation")
    public static String getUUID() {
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(devIDShort.hashCode(), String.valueOf(Build.SERIAL).hashCode()).toString();
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时返回 ""
     */
    public static String getLocalIPAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 渠道号（AndroidManifest 中的 UMENG_CHANNEL）
     */
    public static String getChannel(Context context) {
        return CommonUtils.getAppMetaData(context, "UMENG_CHANNEL");
    }
}
