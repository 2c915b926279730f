package com.SelvoTro.dialog.devicecheck;

/**
 * View side of WiFiCheckHandler: the search progress and whether a device was found.
 */
public interface IWiFiCheckRecallView {

    void changeConnectStatus(boolean isHaveDevice);

    void showCenterProgressDialog(boolean isShow);
}
