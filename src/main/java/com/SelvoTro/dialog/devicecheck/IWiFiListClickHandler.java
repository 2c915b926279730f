package com.SelvoTro.dialog.devicecheck;

import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

/**
 * Callback of MultiWiFiSelectDialog: the network chosen in the list.
 */
public interface IWiFiListClickHandler {

    void itemClickData(SmartWiFiConnectBean connectBean);

    void showOrHideCenterProgressBar(boolean isShow);
}
