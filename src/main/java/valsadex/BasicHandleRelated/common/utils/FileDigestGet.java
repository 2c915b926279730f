/*
 * Streams a file through an MD5 digest in 8 KB chunks, so a large file never has to fit in memory.
 * The 16-byte result is hex-encoded with UtilTools.bytes2hex02.
 */
package valsadex.BasicHandleRelated.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件的MD5值 (32位小写16进制), 读取失败时返回null
 */
public class FileDigestGet {

	public static String getFileMD5(File file) {
		// Directories and missing files fail isFile and get null, the same result as a read error.
		if (null == file || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return UtilTools.bytes2hex02(digest.digest());
		} catch (Exception e) {
			return null;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
