package com.SelvoTro.HomePage.FirmUpgrade;

/**
 * Firmware upgrade of one device family: ask for a newer firmware, then start the upgrade. The
 * results go to the handler given to the logic (16 new version, 18 failed, 19 done).
 */
public interface ISmartHDDAutoUpgrade {
	void sendGetUpgrade();

	void sendFrameUpgradeCmd();
}
