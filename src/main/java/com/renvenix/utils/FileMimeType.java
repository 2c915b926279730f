package com.renvenix.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 根据文件扩展名得到 MIME 类型 (创建 DocumentFile 时使用)
 */
public class FileMimeType {

	public static String getMIMEType(File file) {
		return getMIMEType(null == file ? null : file.getName());
	}

	public static String getMIMEType(String fileName) {
		String type = "*/*";
		if (null == fileName) {
			return type;
		}
		int dot = fileName.lastIndexOf('.');
		// A missing dot, or a dot at the very end (as in "notes."), leaves no extension, so the
		// wildcard type is returned.
		if (dot < 0 || dot == fileName.length() - 1) {
			return type;
		}
		String ext = fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (null == mime) {
			String known = UtilTools.getContentType("." + ext);
			mime = "application/octet-stream".equals(known) ? type : known;
		}
		return mime;
	}
}
