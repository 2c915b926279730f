/*
 * Picks the upgrade logic class for a device name and passes it the handler: four names get the
 * server variant, three the WiFi variant, and H1 and U1 each their own class; null, empty or other
 * names give null.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;
import android.text.TextUtils;

public class FWUpgradeFactory {

    private static ISmartHDDAutoUpgrade upgradeObj = null;

    public static ISmartHDDAutoUpgrade getFWUpgradeObj(String devname, Handler handler) {
        if (devname == null || devname.isEmpty()) {
            return null;
        }

        // Resetting the shared static field makes an unmatched name return null rather than the
        // previous call's object; the field always holds the latest result.
        upgradeObj = null;
        if (TextUtils.equals(devname, "Mobile Bao") ||
                TextUtils.equals(devname, "D1") ||
                TextUtils.equals(devname, "WiFiDisk") ||
                TextUtils.equals(devname, "N1"))
        {
            upgradeObj = new SmartHDDServerHomeAutoUpgradeLogic(handler);
        } else if (TextUtils.equals(devname, "S1") ||
                TextUtils.equals(devname, "S2") ||
                TextUtils.equals(devname, "Z1")
                ) {
            upgradeObj = new SmartHDDWiFiHomeAutoUpgradeLogic(handler);
        } else if (TextUtils.equals(devname, "H1")) {
            upgradeObj = new HomeStorageH1UpgradeLogic(handler);
        } else if (TextUtils.equals(devname, "U1")) {
            upgradeObj = new HomeStorageU1UpgradeLogic(handler);
        }

        return upgradeObj;
    }
}
