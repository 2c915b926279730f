/*
 * Keeps the file list's display style and sort order as static state shared by the whole program.
 * getShowStyleRecord loads both from the "showStyleRecord" preferences and caches them in
 * WDApplication.showStyleRecord. getShowStyleSort reads a per-category "sort_<type>" key and falls
 * back to the current sort. doSortForFile sorts a list of files in place by a sort code.
 */
package valsadex.BasicHandleRelated.showstyle;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * 文件列表的显示方式 (101 列表, 102 网格) 与排序方式:
 * 201 时间降序, 202 时间升序, 203 名称降序, 204 名称升序, 205 类型升序, 206 类型降序, 207 大小降序, 208 大小升序.
 */
public class ShowSortStyle {

	/**
	 * These codes are stored in the preferences, so renumbering them would misread values saved
	 * before.
	 */
	public static final int SORT_TIME_DESC = 201;
	public static final int SORT_TIME_ASC = 202;
	public static final int SORT_NAME_DESC = 203;
	public static final int SORT_NAME_ASC = 204;
	public static final int SORT_TYPE_ASC = 205;
	public static final int SORT_TYPE_DESC = 206;
	public static final int SORT_SIZE_DESC = 207;
	public static final int SORT_SIZE_ASC = 208;

	/**
	 * 当前的排序方式
	 */
	public static int SHOW_SORT_TYPE = SORT_NAME_ASC;

	/**
	 * 当前的显示方式
	 */
	public static int SHOW_Style = 101;

	/**
	 * 读取 "showStyleRecord" 记录 (列表/网格显示, 各DLNA分类的排序)
	 */
	public static void getShowStyleRecord(WDApplication application) {
		if (null == WDApplication.showStyleRecord) {
			WDApplication.showStyleRecord = application.getSharedPreferences("showStyleRecord", Context.MODE_PRIVATE);
		}
		// The current values serve as defaults, so missing keys leave them as they are; on a first
		// run that means 101 and 204.
		SHOW_Style = WDApplication.showStyleRecord.getInt("show", SHOW_Style);
		SHOW_SORT_TYPE = WDApplication.showStyleRecord.getInt("sort", SHOW_SORT_TYPE);
	}

	/**
	 * DLNA 分类 dlnaFileType 的排序方式 (没有单独记录时为当前排序方式)
	 */
	public static int getShowStyleSort(int dlnaFileType) {
		SharedPreferences sp = WDApplication.showStyleRecord;
		if (null == sp) {
			// If the preferences were never loaded, every category gets the current sort.
			return SHOW_SORT_TYPE;
		}
		// For example, dlnaFileType 3 reads the key "sort_3".
		return sp.getInt("sort_" + dlnaFileType, SHOW_SORT_TYPE);
	}

	/**
	 * 按排序方式排列文件, 未知的排序方式按名称升序
	 */
	public static void doSortForFile(List<File> files, final int sortType) {
		// A null, empty or one-element list is left unchanged.
		if (null == files || files.size() < 2) {
			return;
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				switch (sortType) {
				case SORT_TIME_DESC:
					// Descending orders swap the arguments rather than negate the result.
					return compareLong(b.lastModified(), a.lastModified());
				case SORT_TIME_ASC:
					return compareLong(a.lastModified(), b.lastModified());
				case SORT_NAME_DESC:
					return compareName(b, a);
				case SORT_TYPE_ASC:
					return compareType(a, b);
				case SORT_TYPE_DESC:
					return compareType(b, a);
				case SORT_SIZE_DESC:
					return compareLong(b.length(), a.length());
				case SORT_SIZE_ASC:
					return compareLong(a.length(), b.length());
				// Unknown codes, 101 for example, sort by name ascending.
				case SORT_NAME_ASC:
				default:
					return compareName(a, b);
				}
			}
		});
	}

	private static int compareLong(long x, long y) {
		// Compares rather than subtracts, because a long difference cast to int can overflow and
		// flip the sign.
		return x < y ? -1 : (x == y ? 0 : 1);
	}

	private static int compareName(File a, File b) {
		// The comparison ignores case in the default locale. Names that differ only in case
		// compare equal and keep their input order, since Collections.sort is stable.
		return a.getName().toLowerCase(Locale.getDefault()).compareTo(b.getName().toLowerCase(Locale.getDefault()));
	}

	private static int compareType(File a, File b) {
		int c = extension(a).compareTo(extension(b));
		// Files with the same extension are ordered by name.
		return c != 0 ? c : compareName(a, b);
	}

	private static String extension(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		// Takes the text after the last dot, lowercased. For example, "a.tar.GZ" gives "gz" and
		// ".bashrc" gives "bashrc". "notes" and "notes." give "", which sorts first in ascending
		// order.
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
	}
}
