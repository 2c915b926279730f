package valsadex.BasicHandleRelated.wifimanage.wificonnect;

/**
 * What WiFiHandler reports while it looks for and joins a device's Wi-Fi.
 */
public interface IWiFiHandlerRecall {
	void showCenterProgress(boolean isShow);

	void connectWifiSuccessNotify();

	void connectWifiFailNotify();

	void multiWifiNotify();

	void noMatchingWiFiNotify();
}
