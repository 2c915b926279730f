/*
 * Packs a file or a directory tree into one zip archive. zipFolder opens the output, and addEntry
 * walks the source recursively, so every entry path begins with the source's own name.
 */
package valsadex.BasicHandleRelated.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把一个目录(或文件)打包成zip
 */
public class WiFiZipUtil {

	/**
	 * 把 srcPath 打包到 zipPath, 条目路径以 srcPath 的名称开头
	 */
	public static void zipFolder(String srcPath, String zipPath) throws IOException {
		File src = new File(srcPath);
		File zipFile = new File(zipPath);
		if (null != zipFile.getParentFile()) {
			zipFile.getParentFile().mkdirs();
		}
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			addEntry(out, src, src.getName());
		} finally {
			out.close();
		}
	}

	private static void addEntry(ZipOutputStream out, File f, String name) throws IOException {
		if (f.isDirectory()) {
			File[] children = f.listFiles();
			// A directory gets its own entry ending in a slash, so an empty folder still appears
			// in the archive.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			// listFiles gives null when the folder can't be read, and its contents are then
			// skipped.
			if (null != children) {
				for (File c : children) {
					addEntry(out, c, name + "/" + c.getName());
				}
			}
			return;
		}
		// Anything that is neither a directory nor a regular file, such as a path that no longer
		// exists, gets no entry.
		if (!f.isFile()) {
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(f);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}
}
