/*
 * Holds one firmware description as four plain strings with no checks. The fields are filled
 * through the setters and printed in full by toString.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

/**
 * The firmware description the firmware server gives (vendor, product, file and its MD5).
 */
public class FwInfoBean {
	private String vendor;
	private String product;
	private String firmware;
	/**
	 * The MD5 text as the server sends it; nothing here compares it with the file.
	 */
	private String firmwaremd5;

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getFirmware() {
		return firmware;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public String getFirmwaremd5() {
		return firmwaremd5;
	}

	public void setFirmwaremd5(String firmwaremd5) {
		this.firmwaremd5 = firmwaremd5;
	}

	@Override
	public String toString() {
		return "FwInfoBean{vendor=" + vendor + ", product=" + product + ", firmware=" + firmware
				+ ", firmwaremd5=" + firmwaremd5 + "}";
	}
}
