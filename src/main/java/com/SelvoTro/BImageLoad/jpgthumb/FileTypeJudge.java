package com.SelvoTro.BImageLoad.jpgthumb;

/**
 * The format of a file from its first bytes, or null when none of FileType matches.
 */
public class FileTypeJudge
{
	public static FileType getFileType(byte[] header)
	{
		if (header == null || header.length == 0)
		{
			return null;
		}
		String hex = bytesToHexString(header);
		for (FileType type : FileType.values())
		{
			if (hex.startsWith(type.getValue()))
			{
				return type;
			}
		}
		return null;
	}

	public static String bytesToHexString(byte[] bytes)
	{
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes)
		{
			builder.append(String.format("%02X", b & 0xFF));
		}
		return builder.toString();
	}
}
