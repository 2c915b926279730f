package com.SelvoTro.dialog.devicecheck;

import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

/**
 * Callback of SmartHDDInputPWDDialog: the Wi-Fi network to connect to, with its password set.
 */
public interface IConnectClickListener {

    void connectCustomWiFi(SmartWiFiConnectBean info);
}
