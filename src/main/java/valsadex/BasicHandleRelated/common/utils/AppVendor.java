package valsadex.BasicHandleRelated.common.utils;

/**
 * 厂商相关的功能差异
 */
public class AppVendor {

	/**
	 * 设备的外网设置是否提供 PPPOE 拨号
	 */
	public static boolean havePPPOEllimit() {
		return true;
	}
}
