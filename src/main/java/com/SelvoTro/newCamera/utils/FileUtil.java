/*
 * Classifies file names as pictures or videos by extension, measures and deletes directory trees,
 * converts byte counts to KB, MB or GB, and runs a size-based cleanup of a folder.
 * checkAndClearFile works on a new thread: it reads a timestamp stored under CLEAR_FILE_TIME
 * through SharePreferencesUtil. Once the given duration has passed, it sums the folder with
 * getFileSize, and if the folder has reached MAX_FILE_SIZE it stamps the current time again and
 * removes the folder with deleteFile. The byte converters format the sizes written to the cleanup
 * log.
 */
package com.SelvoTro.newCamera.utils;

import android.content.Context;
import android.text.TextUtils;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

	/**
	 * Ten minutes in milliseconds (600,000), the wait the one-argument checkAndClearFile passes
	 * on.
	 */
	static final int CLEAR_DURATION = 10 * 60 * 1000;
	/**
	 * 512 MiB, that is 536,870,912 bytes; a folder whose total reaches this is deleted by the
	 * cleanup.
	 */
	static final long MAX_FILE_SIZE = 512L * 1024L * 1024;
	static final String CLEAR_FILE_TIME = "clear_file_time";
	/**
	 * The suffix lists are searched with String.contains, so a lowercased extension matches
	 * wherever it appears in the joined string.
	 */
	static String videoSuffix = ".mov.rm.rmvb.wmv.mpg.gdf.mp4.avi.3gp.mpeg"
			+ ".rmvb.asf.dat.asx.wvx.mpe.mpa.moov.movie";

	static String pictureSuffix = ".bmp.jpg.jpeg.png.tiff.gif.pcx.tga.exif.fpx.svg.psd.cdr.pcd"
			+ ".dxf.ufo.eps.ai.raw.wmf.lic.emf";

	/**
	 * US symbols keep the decimal separator a dot, so Double.parseDouble in the converters can
	 * read the output whatever the default locale is; the pattern keeps at most one fractional
	 * digit.
	 */
	static DecimalFormat decimalFormat = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss-SSS"); 

	public static boolean fileIsPicture(String fileName) {
		boolean reault = false;
		if (fileName != null && fileName.contains(".")) {
			int startIndex = fileName.lastIndexOf(".");
			// The suffix keeps its dot: "IMG_01.JPG" yields ".JPG", which is lowercased to ".jpg"
			// and found in the list.
			String suffix = fileName.substring(startIndex);
			suffix = suffix.toLowerCase();
			reault = pictureSuffix.contains(suffix) ? true : false;
		}

		return reault;
	}

	public static boolean fileIsVideo(String fileName) {

		boolean reault = false;
		if (fileName != null && fileName.contains(".")) {
			// This is the same test as in fileIsPicture, run against the video list: "clip.MP4"
			// gives ".mp4" and returns true.
			int startIndex = fileName.lastIndexOf(".");
			String suffix = fileName.substring(startIndex);
			suffix = suffix.toLowerCase();
			reault = videoSuffix.contains(suffix) ? true : false;
		}

		return reault;
	}
	
	/** 取得文件大小 */
	public static long getFileSize(File f) {

		long size = 0;
		if (null == f)
			return size;

		// Any exception during the walk, such as a null directory listing, makes this call return
		// 0 rather than a partial sum.
		try {
			if (f.isFile())
				size = f.length();
			else if (f.isDirectory()) {
				for (File temp : f.listFiles()) {

					if (temp.exists() && temp.isFile())
						size += temp.length();
					else if (temp.exists() && temp.isDirectory())
						size = size + getFileSize(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			size = 0;
		}

		return size;
	}

	public static double b2GB(long b) {
		double rt = 0;
		try {
			// The byte count is divided by 1024 three times and rounded by the formatter;
			// 1,610,612,736 bytes gives 1.5.
			rt = Double.parseDouble(decimalFormat.format((double) b / 1024d / 1024d / 1024d));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return rt;
	}

	public static double b2MB(long b) {
		double rt = 0;
		try {
			rt = Double.parseDouble(decimalFormat.format((double) b / 1024d / 1024d));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return rt;
	}

	public static double b2KB(long b) {
		double rt = 0;
		try {
			// 1,536 bytes gives 1.5.
			rt = Double.parseDouble(decimalFormat.format((double) b / 1024d));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return rt;
	}

	public static void checkAndClearFile(final Context context, final long duration, final String filePath) {
		// All of the work runs on a new thread, so the exception for an empty path below is raised
		// there and never reaches the caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(filePath)) {
					throw new NullPointerException("The filePath can not be null - -！");
				}

				
				long durationTime = SharePreferencesUtil.getLong(context,CLEAR_FILE_TIME);
				// A stored value of -1 means no time has been recorded yet; this first call only
				// records the current time and checks nothing.
				if (durationTime == -1) {
					SharePreferencesUtil.putLong(context,CLEAR_FILE_TIME, System.currentTimeMillis());
				} else {

					File file = new File(filePath);
					if (!file.exists()) {
						// A missing folder is only created here; it is measured on a later call.
						file.mkdirs();
					} else {
						
						LogWD.writeMsg("", 0x40000, "checkAndClearFile  currentTime = > :"
								+ sdf.format(new Date(System.currentTimeMillis())) + "--Time = "+sdf.format(durationTime) +
								"\n currentTimeMillis = "+System.currentTimeMillis()+	"--durationTime = " +durationTime+" [ "+(System.currentTimeMillis() - durationTime) + " ]");

						if (durationTime != -1 && ((System.currentTimeMillis() - durationTime) >= duration)) {
							
							long size = getFileSize(file);
							LogWD.writeMsg("", 0x40000,"checkAndClearFile  B = " + size + "--KB = " + b2KB(size)
									+ "--MB = " + b2MB(size) + "--GB = " + b2GB(size));
							// The timestamp is reset only when a deletion happens, so a folder
							// under the limit is measured again on every call once the duration
							// has passed.
							if (size >= MAX_FILE_SIZE) {
								SharePreferencesUtil.putLong(context,CLEAR_FILE_TIME, System.currentTimeMillis());
								deleteFile(file);
							}							
						}						
					}			
				}
			}
		}).start();
	}

	public static void checkAndClearFile(final Context context) {
		// This overload uses CLEAR_DURATION and the folder path from
		// AppPathInfo.getOriginalPicPath.
		checkAndClearFile(context, CLEAR_DURATION, AppPathInfo.getOriginalPicPath());
	}

	/**
	 * 删除文件夹及其子文件夹
	 * 
	 * @param file
	 */
	public static boolean deleteFile(File file) {
		boolean result = false;

		if (null != file) {
			LogWD.writeMsg("", 0x40000, "checkAndClearFile deleteFile start= > :"	+ sdf.format(new Date(System.currentTimeMillis())));
				if (file.exists()) {     // 判断文件是否存在 
					if (file.isFile()) { // 判断是否是文件 
						result = file.delete(); // 删除文件 
					} else if (file.isDirectory()) { // 否则如果它是一个目录 
						File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
						for (File tmp : files) { // 遍历目录下所有的文件 
							if (tmp.isFile()) {
								tmp.delete(); // 删除文件 
							} else if (tmp.isDirectory()) {
								deleteFile(tmp);
							}
						}
						LogWD.writeMsg("", 0x40000, "checkAndClearFile deleteFile end= > :"+ sdf.format(new Date(System.currentTimeMillis())));
						// The result reflects only this final delete; failures on children are
						// ignored, and File.delete returns false if the directory still holds
						// entries.
						result = file.delete(); // 删除目录本身 
					}
				}
		}
		
		
		return result;
	}
	

	/**
	 * 删除文件夹及其子文件夹
	 * 
	 * @param filePath
	 */
	public static boolean deleteFile(String filePath) {
		boolean result = false;
		// Unlike the File overload, this one throws on an empty path on the caller's thread;
		// nested directories are handed to the File overload.
		if (TextUtils.isEmpty(filePath)) {
			throw new NullPointerException("The filePath can not be null - -！");
		}
		File file = new File(filePath);
		
		if (file.exists()) {     // 判断文件是否存在 
			if (file.isFile()) { // 判断是否是文件 
				result = file.delete(); // 删除文件 
			} else if (file.isDirectory()) { // 否则如果它是一个目录 
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (File tmp : files) { // 遍历目录下所有的文件 
					if (tmp.isFile()) {
						tmp.delete(); // 删除文件 
					} else if (tmp.isDirectory()) {
						deleteFile(tmp);
					}
				}
				result = file.delete(); // 删除目录本身 
			}
		}
		return result;
	}

	public static void mkdirs(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			throw new NullPointerException("The filePath can not be null - -！");
		}

		File file = new File(filePath);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories; its result is not checked.
			file.mkdirs();
		}

	}

}
