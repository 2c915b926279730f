/*
 * Creates directory trees and deletes them recursively, removing children before each directory
 * itself.
 */
package com.renvenix.utils;

import java.io.File;

/**
 * 本地目录的创建与删除
 */
public class FileUtil {

	/**
	 * 创建目录(含父目录), 已存在时返回true
	 */
	public static boolean mkDir(String path) {
		if (null == path) {
			return false;
		}
		File dir = new File(path);
		// An existing directory counts as success, because mkdirs alone returns false for it.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 删除目录及其中的全部内容
	 */
	public static boolean delDir(String path) {
		if (null == path) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File f) {
		if (!f.exists()) {
			return true;
		}
		if (f.isDirectory()) {
			File[] children = f.listFiles();
			if (null != children) {
				for (File c : children) {
					// A child's result is ignored, but a child that fails to delete leaves its
					// directory non-empty, so the final delete reports false.
					delete(c);
				}
			}
		}
		return f.delete();
	}
}
