package com.SelvoTro.HomePage;

import android.content.Intent;

/**
 * The steps every home page (SmartHDD, Wi-Fi disk, Princeton and the older home page) goes through.
 */
public interface ISuperHomePageActivity {

    void initChildViewControlValue();

    void bandingClickListener();

    void registerBoadcastReceiverHandle();

    void unRegisterBoadcastReceiverHandle();

    void registerNotificationClickReciver();

    void deviceStatusChange(Intent intent);

    void languageChange();

    void autoRegisterDevice();

    void initTelephonyManager();

    void initUpdataApk();

    void autoClearCache();

    void stopClearCache();

    void musicPlayerIsOpen();

    void refreshMusicStatusView(int status);
}
