package com.SelvoTro.BImageLoad.jpgthumb;

/**
 * Numbers read from raw file bytes (JPEG segment lengths are two bytes, high byte first).
 */
public class DataUtils
{
	public static int byte2ToUnsignedShort(byte[] bytes)
	{
		return byte2ToUnsignedShort(bytes, 0);
	}

	public static int byte2ToUnsignedShort(byte[] bytes, int offset)
	{
		int high = bytes[offset] & 0xFF;
		int low = bytes[offset + 1] & 0xFF;
		return (high << 8) | low;
	}
}
