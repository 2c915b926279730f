/*
 * Checks dotted IPv4 text: it needs exactly four parts, each of 1 to 3 digits and no higher than
 * 255. The parts are packed into one 32-bit value, which the mask check then tests for contiguous
 * leading ones.
 */
package valsadex.BasicHandleRelated.common.utils;

/**
 * IP地址与子网掩码的格式检查
 */
public class IPAddresValid {

	/**
	 * str 不是合法的 IPv4 地址 (isMask 为 true 时: 不是合法的子网掩码) 时返回true
	 */
	public static boolean isStrError(String str, boolean isMask) {
		if (null == str) {
			return true;
		}
		// The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts with an
		// empty last one and is rejected.
		String[] parts = str.trim().split("\\.", -1);
		if (parts.length != 4) {
			return true;
		}
		long value = 0;
		for (String p : parts) {
			if (p.length() == 0 || p.length() > 3) {
				return true;
			}
			for (int i = 0; i < p.length(); i++) {
				if (!Character.isDigit(p.charAt(i))) {
					return true;
				}
			}
			int n = Integer.parseInt(p);
			if (n > 255) {
				return true;
			}
			value = (value << 8) | n;
		}
		if (isMask) {
			// 掩码: 高位连续的1后面全是0, 且不为0
			if (value == 0) {
				return true;
			}
			long inverted = ~value & 0xFFFFFFFFL;
			return (inverted & (inverted + 1)) != 0;
		}
		return false;
	}
}
