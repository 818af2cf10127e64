/*
 * Reads network facts for diagnostics: whether an active network is connected, a coarse speed
 * label taken from the connection type and mobile subtype, and the MAC or IP address read from the
 * device's network interfaces. The address methods return an empty string when nothing fits or
 * when listing the interfaces throws.
 */
package com.daldarix.playerapp.utils.luigi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts for diagnostics: whether the device is online, how fast its connection is, and its
 * interface addresses.
 */
public class Connectivity {
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like having no active network, so the callers
        // report not connected or "none".
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** "none", "wifi", "2g", "3g" or "4g". */
    public static String getConnectionSpeedCategory(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) return "none";
        // Wifi is decided by the type alone, before any mobile subtype is looked at.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // Only the four listed subtypes count as 2g and only LTE counts as 4g; every other mobile
        // subtype, known or not, is reported as 3g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }

    /** The MAC address of the named interface, as AA:BB:..., or "" when there is none. */
    public static String getMACAddress(String interfaceName) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // A null name matches the first interface listed.
                if (interfaceName != null && !intf.getName().equalsIgnoreCase(interfaceName)) continue;
                byte[] mac = intf.getHardwareAddress();
                // The loop returns at the first matching interface, so a match with no hardware
                // address yields "" even if a later interface would have one.
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two upper-case hex digits followed by a colon, and the
                // trailing colon is removed next.
                for (byte b : mac) buf.append(String.format("%02X:", b));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The first non-loopback IPv4 (or IPv6) address, or "" when there is none. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) continue;
                    String text = addr.getHostAddress();
                    // An address text with no colon is taken as IPv4.
                    boolean isIPv4 = text.indexOf(':') < 0;
                    if (useIPv4 == isIPv4) {
                        // IPv6 texts can end in a %zone suffix, which is cut off: fe80::1%wlan0
                        // becomes fe80::1.
                        int zone = text.indexOf('%');
                        return zone < 0 ? text : text.substring(0, zone);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
