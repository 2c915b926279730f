package com.SelvoTro.dialog.devicecheck;

/**
 * View side of the device speed test: speed in MB/s, progress and errors (2 test failed, 3 test done).
 */
public interface IDeviceCheckView {

    void showInternetSpeed(int speedValue);

    void showConnectDevicePB(boolean isShow);

    void errorRecall(int type);
}
