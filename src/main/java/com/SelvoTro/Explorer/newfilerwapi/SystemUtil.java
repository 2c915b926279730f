package com.SelvoTro.Explorer.newfilerwapi;

import android.os.Build;

/**
 * System version checks for the file access paths: from Android 5 (API 21) on, writes to a
 * removable SD card go through the storage access framework (DocumentFile) instead of File.
 */
public class SystemUtil
{
	public static boolean isAndroid5()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
