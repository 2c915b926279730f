/*
 * Reads the MAC first from the wlan0 network interface, then from WifiManager's connection info,
 * and returns the placeholder only when both yield nothing or throw.
 */
package com.SelvoTro.newphonebackup.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The phone's Wi-Fi MAC address ("aa:bb:cc:dd:ee:ff"), which names this phone's backup folders on
 * the device. Where the system hides it, Android's placeholder 02:00:00:00:00:00 is returned.
 */
public class GetPhoneMac {

    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    public static String recupAdresseMAC(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Interface names are compared ignoring case; any other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // A missing address ends the search and falls through to the WifiManager
                    // lookup.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xff keeps a negative byte unsigned, e.g. -1 prints as ff
                    // rather than ffffffff, and each byte becomes two lowercase hex digits.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // fall through to the Wi-Fi service
        }
        try {
            // The system service is fetched from the application context; a null manager or null
            // info also ends at the placeholder.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            // no Wi-Fi service
        }
        return UNKNOWN_MAC;
    }
}
