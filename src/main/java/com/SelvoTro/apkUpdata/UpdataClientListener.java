package com.SelvoTro.apkUpdata;

/**
 * The choices of the app update dialog.
 */
public interface UpdataClientListener {
	void ignorClient();

	void startDowning();

	void cancelDowning();
}
