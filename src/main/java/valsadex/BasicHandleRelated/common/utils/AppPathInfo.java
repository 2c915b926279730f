/*
 * Gathers the app's file-system paths and a few shared mutable strings. Every app-private path is
 * built from app_sdcard plus app_package_name at call time, so changing either static field moves
 * all of them. The device address head pairs the logged-in device's IP with one of the two port
 * fields. The three current-explorer paths are plain static holders with getters and setters and
 * no checks.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * 程序使用的路径: 手机存储上的程序目录(日志/缓存/缩略图/数据库...), 设备的访问端口, 当前浏览路径.
 */
public class AppPathInfo {

	/**
	 * 手机存储根目录
	 */
	public static String app_sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * 程序目录名 ("/" + 程序名), 在 WDApplication 中按程序名设置
	 */
	public static String app_package_name = "/WiFiDisk";

	/**
	 * 外置SD卡(第二张卡)路径
	 */
	public static String EXTENDSD_PATH = "";

	/**
	 * 设备 WebDav 服务的端口 (":80" 或 ":5000")
	 */
	public static String HTTP_PORT_WEBDAV = ":80";

	/**
	 * 设备 DLNA 服务的端口 (":8200" 或 ":5000")
	 */
	public static String HTTP_PORT_DLNA = ":8200";

	private static String mCurrentExplorerPath = "";
	private static String mCurrentExplorerLocalPath = "";
	private static String mCurrentExplorerDevicePath = "";

	/**
	 * Read on every call rather than cached, so later changes to app_sdcard or app_package_name
	 * take effect at once.
	 */
	private static String appRootPath() {
		return app_sdcard + app_package_name;
	}

	public static String getLogPath() {
		return appRootPath() + "/log";
	}

	/**
	 * 缩略图缓存目录 (以"/"结尾)
	 */
	public static String getThumbPath() {
		// Ends in "/" so a file name can be appended directly.
		return appRootPath() + "/.thumb/";
	}

	/**
	 * 用于判断路径是否在缩略图目录中
	 */
	public static String getCompareThumbPath() {
		// Has no trailing slash, so a startsWith test also matches the thumbnail folder itself,
		// not only files inside it.
		return appRootPath() + "/.thumb";
	}

	public static String getJPGThumbPath() {
		return appRootPath() + "/.thumb/jpg";
	}

	public static String getNoMediaFilePath() {
		// Appends to the slash-ended thumbnail path, giving ".../.thumb/.nomedia".
		return getThumbPath() + ".nomedia";
	}

	/**
	 * 传输的临时目录 (ends in "/": callers add a file name straight onto it)
	 */
	public static String getTransferCachePath() {
		return appRootPath() + "/TransferCache/";
	}

	public static String getCachePath() {
		return appRootPath() + "/.cache";
	}

	/**
	 * 下载的原图目录 (以"/"结尾)
	 */
	public static String getOriginalPicPath() {
		return appRootPath() + "/.cache/original/";
	}

	public static String getDatabaseSavePath() {
		return appRootPath() + "/database";
	}

	public static String getContactsBackupSavePath() {
		return appRootPath() + "/Contacts";
	}

	/**
	 * 数据迁移到手机的照片目录 (以"/"结尾)
	 */
	public static String getMigrationPhotoPath() {
		return appRootPath() + "/Migration/Photo/";
	}

	/**
	 * 系统相册目录
	 */
	public static String getSystemPhotosPaht() {
		// Built from the storage root rather than the app folder, so it points at the system
		// DCIM/Camera folder.
		return app_sdcard + "/" + Environment.DIRECTORY_DCIM + "/Camera";
	}

	/**
	 * 本地录像保存目录
	 */
	public static String getCameraVideoPath(Context context) {
		String path = appRootPath() + "/Camera/Video";
		// Unlike the other getters, this one creates the folder before returning. The mkdirs
		// result is not checked, so the path is returned even if creation failed.
		new File(path).mkdirs();
		return path;
	}

	/**
	 * 设备上拍照上传的目录
	 */
	public static String getDeviceCameraPhotographPath(String deviceRootPath) {
		// A null root yields a path starting at app_package_name, e.g.
		// "/WiFiDisk/Camera/Photograph" with the default name.
		return (null == deviceRootPath ? "" : deviceRootPath) + app_package_name + "/Camera/Photograph";
	}

	/**
	 * 设备上录像上传的目录
	 */
	public static String getDeviceCameraVideoPath(String deviceRootPath) {
		return (null == deviceRootPath ? "" : deviceRootPath) + app_package_name + "/Camera/Video";
	}

	/**
	 * 访问设备的地址头: 1 WebDav, 2 DLNA, 其他为本地("")
	 */
	public static String getPathHead(int type) {
		// Any type other than 1 or 2 returns "" without looking up the device.
		if (type != 1 && type != 2) {
			return "";
		}
		String ip = "";
		try {
			ip = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		} catch (Exception e) {
			// 没有登录的设备
		}
		return "http://" + ip + (type == 1 ? HTTP_PORT_WEBDAV : HTTP_PORT_DLNA);
	}

	public static void setSecondCardPath(String path) {
		// Null is stored as "", so EXTENDSD_PATH never becomes null through this setter.
		EXTENDSD_PATH = null == path ? "" : path;
	}

	/**
	 * 路径是否在外置SD卡上
	 */
	public static boolean isPathInSecondCadd(String path) {
		// An empty EXTENDSD_PATH is rejected explicitly, because startsWith("") is true for every
		// path.
		return null != path && EXTENDSD_PATH.length() > 0 && path.startsWith(EXTENDSD_PATH);
	}

	public static String getCurrentExplorerPath() {
		return mCurrentExplorerPath;
	}

	public static void setCurrentExplorerPath(String path) {
		mCurrentExplorerPath = path;
	}

	public static String getCurrentExplorerLocalPath() {
		return mCurrentExplorerLocalPath;
	}

	public static void setCurrentExplorerLocalPath(String path) {
		mCurrentExplorerLocalPath = path;
	}

	public static String getCurrentExplorerDevicePath() {
		return mCurrentExplorerDevicePath;
	}

	public static void setCurrentExplorerDevicePath(String path) {
		mCurrentExplorerDevicePath = path;
	}
}
