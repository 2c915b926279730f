package com.SelvoTro.BImageLoad;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The cache file name of an image URL: the MD5 of the URL in lower-case hex.
 */
public class MD5Encoder
{
	public static String encode(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest)
			{
				builder.append(String.format("%02x", b & 0xFF));
			}
			return builder.toString();
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
