package valsadex.BasicHandleRelated.backup.contacts;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Names of the contacts backups on the device: "yyyyMMddHHmmss_model.vcf", so that the oldest one
 * is the one with the smallest 14-digit prefix.
 */
public class ContactsUtils {

	public static String getFileName() {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		String model = Build.MODEL == null ? "Phone" : Build.MODEL.replaceAll("[\\\\/:*?\"<>|]", "_");
		return time + "_" + model + ".vcf";
	}

	/** The smallest time in the list, or 0 for an empty list. */
	public static long getMinTime(List<Long> dateList) {
		long min = 0;
		boolean first = true;
		for (Long time : dateList) {
			if (time == null) {
				continue;
			}
			if (first || time < min) {
				min = time;
				first = false;
			}
		}
		return min;
	}
}
