/*
 * Wraps the WifiManager taken from the application context. After startScan, selectWifiBeanList
 * turns the scan results into beans that getWifiBeanList returns. createWifiInfo builds a
 * configuration that addNetworkConnect then adds and enables.
 */
package valsadex.BasicHandleRelated.wifimanage.wificonnect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi for WiFiHandler: its state, a scan, the networks found and joining one.
 */
public class WiFiUtil {
	private WifiManager mWifiManager;
	/**
	 * Replaced as a whole by selectWifiBeanList and clearWifiBeanList rather than changed in
	 * place, so a list returned earlier by getWifiBeanList keeps its old entries.
	 */
	private List<SmartWiFiConnectBean> mWifiBeanList = new ArrayList<SmartWiFiConnectBean>();

	public WiFiUtil(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * WifiManager's state: 0 disabling, 1 disabled, 2 enabling, 3 enabled, 4 unknown.
	 */
	public int checkState() {
		return mWifiManager.getWifiState();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	public WifiInfo getWifiInfo() {
		return mWifiManager.getConnectionInfo();
	}

	public void clearWifiBeanList() {
		mWifiBeanList = new ArrayList<SmartWiFiConnectBean>();
	}

	/**
	 * Turns the scan results into the bean list, one entry per SSID.
	 */
	public void selectWifiBeanList() {
		List<SmartWiFiConnectBean> list = new ArrayList<SmartWiFiConnectBean>();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				// Skips hidden networks with no SSID and any later result for an SSID already
				// taken. The first result for a name wins and keeps its BSSID and level, so two
				// access points named "Home" give one bean.
				if (result.SSID == null || result.SSID.isEmpty() || hasSSID(list, result.SSID)) {
					continue;
				}
				SmartWiFiConnectBean bean = new SmartWiFiConnectBean();
				bean.setSSID(result.SSID);
				bean.setBSSID(result.BSSID);
				bean.setCapabilities(securityType(result.capabilities));
				bean.setIsEncrypt(bean.getCapabilities() != 0);
				// With 5 levels the RSSI maps into the range 0 to 4.
				bean.setLevel(WifiManager.calculateSignalLevel(result.level, 5));
				list.add(bean);
			}
		}
		mWifiBeanList = list;
	}

	private static boolean hasSSID(List<SmartWiFiConnectBean> list, String ssid) {
		for (SmartWiFiConnectBean bean : list) {
			if (ssid.equals(bean.getSSID())) {
				return true;
			}
		}
		return false;
	}

	private static int securityType(String capabilities) {
		if (capabilities == null) {
			return 0;
		}
		// WPA is tested before WEP, so capabilities naming both give 2, and "WPA2" also counts as
		// 2 because it contains "WPA".
		if (capabilities.contains("WPA")) {
			return 2;
		}
		return capabilities.contains("WEP") ? 1 : 0;
	}

	public List<SmartWiFiConnectBean> getWifiBeanList() {
		return mWifiBeanList;
	}

	/**
	 * A configuration for the network: security type 0 open, 1 WEP, 2 WPA. Null for a WEP or WPA
	 * network without a password.
	 */
	public WifiConfiguration createWifiInfo(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes ASCII values in double quotes, so Home is stored as "Home", and
		// the same is done for the WEP key and the pre-shared key.
		config.SSID = "\"" + ssid + "\"";
		if (type == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (password == null || password.isEmpty()) {
			return null;
		} else if (type == 1) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	public boolean addNetworkConnect(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 on failure, and the short-circuit then skips enableNetwork;
		// passing true asks the system to connect to this network.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}
}
