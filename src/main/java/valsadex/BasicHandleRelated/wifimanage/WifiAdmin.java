package valsadex.BasicHandleRelated.wifimanage;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi network the phone is on.
 */
public class WifiAdmin {
	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The SSID as Android gives it, in quotes, or null when Wi-Fi is off or not there.
	 */
	public String getWifiInfoSSID() {
		if (mWifiManager == null) {
			return null;
		}
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info == null ? null : info.getSSID();
	}
}
