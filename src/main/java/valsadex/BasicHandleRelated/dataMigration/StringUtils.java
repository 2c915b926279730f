package valsadex.BasicHandleRelated.dataMigration;

/**
 * Text checks used by the migration's transfer handles.
 */
public class StringUtils {

	/** True for a non-empty string of decimal digits only. */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
