/*
 * Static helpers for the app that inherit the URL-decoding helpers of
 * com.renvenix.utils.UtilTools, such as getUTF8CodeInfoFromURL used below. Many methods guard null
 * input and return a neutral value ("", 0, false, -1 or null) instead of throwing. Shared state is
 * limited to the current Toast and the fallback view-id counter. Path helpers build on
 * AppPathInfo, and the device checks read RegistDeviceUserInfoInStance.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * 通用工具: 文件名/路径/大小/时间的转换, 提示, 键盘, 状态栏, 网络状态, 线程等.
 * 路径的URL编码转换沿用 com.renvenix.utils.UtilTools.
 */
public class UtilTools extends com.renvenix.utils.UtilTools {

	/**
	 * Fallback counter for generateViewId below API 17; it holds the next id to hand out.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/** 存储设备(U盘/硬盘盒)的序列号 */
	private static final String[] STORAGE_DEV_SN = {"11111111", "22222222", "33333333"};

	/**
	 * The Toast shown last, kept so the next showToast can cancel it rather than wait behind it.
	 */
	private static Toast mToast = null;

	// ---------------------------------------------------------------- 提示 / 界面

	public static void showToast(Context context, String msg) {
		if (null == context || null == msg) {
			return;
		}
		if (null != mToast) {
			mToast.cancel();
		}
		// Made with the application context, so the stored Toast does not hold on to an Activity.
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void hideSoftKeyboard(Context context, IBinder token) {
		if (null == context || null == token) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			// HIDE_NOT_ALWAYS hides the keyboard unless it was shown by a forced request.
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void showKeyboard(EditText editText) {
		if (null == editText) {
			return;
		}
		// The focus flags are set first because requestFocus does nothing on a view that can't
		// take focus.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 设置状态栏颜色 (5.0 以上)
	 */
	public static void setStatusBarColor(Activity activity, int colorResId) {
		// Window.setStatusBarColor exists only from API 21. Below that, or for a null activity,
		// nothing happens.
		if (null == activity || Build.VERSION.SDK_INT < 21) {
			return;
		}
		Window window = activity.getWindow();
		// The window paints the status-bar color only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
		// and translucency cleared.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(colorResId));
	}

	/**
	 * 小米(MIUI)状态栏深色字体, 非MIUI系统返回false
	 */
	public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
		if (null == window) {
			return false;
		}
		try {
			// The MIUI-only flag is read by reflection. On other systems a lookup throws, and the
			// method returns false.
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
			// setExtraFlags(value, mask) takes the flag as its mask and either the flag or 0 as
			// its value, so only that bit is set or cleared.
			extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 魅族(Flyme)状态栏深色字体, 非Flyme系统返回false
	 */
	public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
		if (null == window) {
			return false;
		}
		try {
			WindowManager.LayoutParams lp = window.getAttributes();
			// The Flyme bit and the flag field are private fields of LayoutParams, read by
			// reflection. If either is missing the method throws inside the try and returns false.
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			// Example: value 0b0100 with bit 0b0010 gives 0b0110 for dark and 0b0100 for light.
			value = dark ? (value | bit) : (value & ~bit);
			meizuFlags.setInt(lp, value);
			window.setAttributes(lp);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isMIUI() {
		try {
			Class<?> sp = Class.forName("android.os.SystemProperties");
			Method get = sp.getMethod("get", String.class, String.class);
			// An empty version property (the default passed) means MIUI is not present.
			String v = (String) get.invoke(null, "ro.miui.ui.version.name", "");
			return null != v && v.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static int generateViewId() {
		if (Build.VERSION.SDK_INT >= 17) {
			return View.generateViewId();
		}
		// A lock-free loop reads the counter, computes the next value and returns only if no other
		// thread moved the counter in between. Ids stay within 24 bits: at 0x00FFFFFF it returns
		// that value and stores 1.
		for (;;) {
			final int result = sNextGeneratedId.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	public static void startDefineUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets this start an Activity from a non-Activity context. A missing handler for
		// the URL is caught and logged.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	/**
	 * 发送通知栏消息, 点击时打开 cls (为null时只显示)
	 */
	public static void sendNotification(Context context, Class<?> cls, String title, String content) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (null == nm) {
			return;
		}
		Notification.Builder builder;
		// From API 26 a notification needs a channel. Creating "wd_default" again on each call
		// does not make a second channel.
		if (Build.VERSION.SDK_INT >= 26) {
			android.app.NotificationChannel channel = new android.app.NotificationChannel("wd_default", "default",
					NotificationManager.IMPORTANCE_DEFAULT);
			nm.createNotificationChannel(channel);
			builder = new Notification.Builder(context, "wd_default");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setContentTitle(title).setContentText(content).setAutoCancel(true)
				.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_sync);
		if (null != cls) {
			Intent intent = new Intent(context, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_IMMUTABLE is added only from API 23. With request code 0 and
			// FLAG_UPDATE_CURRENT, notifications that open the same class share one PendingIntent.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)));
		}
		// The id is the title's hash, so a later notification with the same title replaces the
		// earlier one.
		nm.notify(title.hashCode(), builder.build());
	}

	// ---------------------------------------------------------------- 线程

	/**
	 * 在一个名为 poolName 的单线程池中执行任务
	 */
	public static ExecutorService createThreadPool(final String poolName, Runnable runnable) {
		ExecutorService pool = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, poolName);
				// Each thread carries poolName and is a daemon thread.
				t.setDaemon(true);
				return t;
			}
		});
		pool.execute(runnable);
		// shutdown right after execute still lets the one task run, but the pool then takes no
		// more tasks. The returned pool is only useful for awaiting or checking termination.
		pool.shutdown();
		return pool;
	}

	// ---------------------------------------------------------------- 系统状态

	public static int getNetworkConnectType(Context context) {
		// Returns a ConnectivityManager.TYPE_* value, or -1 when there is no context, no service
		// or no connected active network.
		if (null == context) {
			return -1;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {
			return -1;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (null == info || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	public static boolean isHaveWifiNet(Context context) {
		return getNetworkConnectType(context) == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * 屏幕是否已关闭
	 */
	public static boolean isScreenOFF() {
		PowerManager pm = (PowerManager) WDApplication.getInstance().getSystemService(Context.POWER_SERVICE);
		// A missing PowerManager counts as the screen being on.
		return null != pm && !pm.isInteractive();
	}

	/**
	 * cls 对应的界面是否在任务栈顶
	 */
	public static boolean isAppOnForeground(Context context, Class<?> cls) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (null == am) {
			return false;
		}
		// On newer Android versions getRunningTasks returns only the caller's own tasks, which is
		// enough to check this app's top Activity.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (null == tasks || tasks.isEmpty() || null == tasks.get(0).topActivity) {
			return false;
		}
		return cls.getName().equals(tasks.get(0).topActivity.getClassName());
	}

	/**
	 * 本程序是否在前台
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (null == am) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (null == processes) {
			return false;
		}
		// Only the process named after the package is checked; no match returns false.
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			if (p.processName.equals(context.getPackageName())) {
				return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * 周围信号强度较好(>= -70dBm)的WiFi热点个数
	 */
	public static int getUpCurrentWiFiHotSpotStrengthCount() {
		WifiManager wm = (WifiManager) WDApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (null == wm) {
			return 0;
		}
		List<ScanResult> results = wm.getScanResults();
		int count = 0;
		if (null != results) {
			for (ScanResult r : results) {
				// level is the signal strength in dBm, so -70 counts and -71 does not. The list
				// comes from the last scan; no new scan is started.
				if (r.level >= -70) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 登录设备时把网络请求绑定到当前WiFi (6.0 以上, WiFi 没有外网时系统会改走移动网络)
	 */
	public static void bindWifi(Context context) {
		if (null == context || Build.VERSION.SDK_INT < 23) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {
			return;
		}
		// Binds to the first connected Wi-Fi network found. If none is connected, the process
		// binding is left as it was.
		for (android.net.Network network : cm.getAllNetworks()) {
			NetworkInfo info = cm.getNetworkInfo(network);
			if (null != info && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
				cm.bindProcessToNetwork(network);
				return;
			}
		}
	}

	public static Camera getDefaultCameraInstance() {
		try {
			// Any failure, such as the camera already being in use, is logged and gives null.
			return Camera.open();
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return null;
		}
	}

	// ---------------------------------------------------------------- 设备

	/**
	 * 是否存储设备(U盘/硬盘盒)的序列号
	 */
	public static boolean isStorageDevSN(String devSN) {
		if (null == devSN) {
			return false;
		}
		// Needs an exact match with an entry of the fixed list, with no trimming or case folding.
		for (String sn : STORAGE_DEV_SN) {
			if (sn.equals(devSN)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设备状态变化时是否需要关闭当前界面: 没有登录设备 (设备已断开) 时需要关闭
	 */
	public static boolean isNeedFinishDev() {
		try {
			// Any status other than 1, or an exception while reading it, means the screen should
			// close.
			return RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * 是否需要显示远程提示: 已取得设备名称 (已登录的设备) 时显示
	 */
	public static boolean isShowRemoteTipDev(String deviceName) {
		// Checks only that the name is non-empty.
		return null != deviceName && deviceName.length() > 0;
	}

	// ---------------------------------------------------------------- 存储

	public static String getExternalStoragePath() {
		// Returns null unless external storage is mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * path 所在分区的可用空间(字节), 路径不存在时返回0
	 */
	public static long getCardMemorySize(String path) {
		if (null == path) {
			return 0;
		}
		File f = new File(path);
		// Walks up to the nearest existing folder, so a path not created yet still reports its
		// partition's free space. For example, "/sdcard/a/b" with only "/sdcard" present measures
		// "/sdcard". A relative path with no existing parent returns 0.
		while (null != f && !f.exists()) {
			f = f.getParentFile();
		}
		if (null == f) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(f.getPath());
			return stat.getAvailableBytes();
		} catch (Exception e) {
			// If StatFs fails, File.getUsableSpace on the same folder is used instead.
			return f.getUsableSpace();
		}
	}

	public static long getAvailableStore(String path) {
		return getCardMemorySize(path);
	}

	public static boolean createFolderInSdcard(String path) {
		if (null == path) {
			return false;
		}
		File dir = new File(path);
		// True if the folder already exists or every missing folder could be made. A plain file at
		// that path gives false.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean createFileInfSdcard(String path) {
		if (null == path) {
			return false;
		}
		File f = new File(path);
		if (f.exists()) {
			return true;
		}
		try {
			if (null != f.getParentFile()) {
				// Parent folders are made first because createNewFile fails when the parent is
				// missing; the mkdirs result is not checked.
				f.getParentFile().mkdirs();
			}
			return f.createNewFile();
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return false;
		}
	}

	/**
	 * 把本地文件拷贝到系统相册目录下, 文件名为 name
	 */
	public static boolean copyLocalFileToPhotos(String srcPath, String name) {
		File dir = new File(AppPathInfo.getSystemPhotosPaht());
		// The DCIM/Camera folder is created if missing, and false is returned if that fails.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return false;
		}
		File dest = new File(dir, name);
		boolean ok = copyFile(new File(srcPath), dest);
		if (ok) {
			// After a successful copy, the media scanner is told about the new file so gallery
			// apps can list it.
			Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest));
			WDApplication.getInstance().sendBroadcast(scan);
		}
		return ok;
	}

	private static boolean copyFile(File src, File dest) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the file. The > 0 test also stops on 0, which this
			// loop's non-empty buffer does not produce.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return false;
		} finally {
			try {
				if (null != in) in.close();
				if (null != out) out.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 在缓存目录写入缩略图版本文件, 返回其路径
	 */
	public static String saveThumbVersion2Local() {
		String path = AppPathInfo.getCachePath() + File.separator + "ThumbGenerateVersion-V2.0.tgv";
		File f = new File(path);
		// The marker file is written only when missing; later calls just return the path. A failed
		// write is logged and the path is still returned.
		if (!f.exists()) {
			createFolderInSdcard(AppPathInfo.getCachePath());
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(f);
				out.write("ThumbGenerateVersion-V2.0".getBytes("UTF-8"));
			} catch (Exception e) {
				LogWD.writeMsg(e);
			} finally {
				try {
					if (null != out) out.close();
				} catch (Exception ignored) {
				}
			}
		}
		return path;
	}

	/**
	 * 本地音乐文件的专辑封面, 没有时返回null
	 */
	public static Bitmap getLocalMusicBitmap(String path) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(path);
			byte[] art = mmr.getEmbeddedPicture();
			// getEmbeddedPicture returns null when there is no cover, and decodeByteArray may also
			// return null for bytes it can't read. The retriever is released in every case.
			return null == art ? null : BitmapFactory.decodeByteArray(art, 0, art.length);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				mmr.release();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 把默认SD卡路径(/storage/emulated/0)换成 /mnt/sdcard 的形式, 只在 /mnt/sdcard 指向同一个文件时(手机上它是链接)
	 */
	public static String changeDefSDCardToMnt(String path) {
		if (null == path) {
			return null;
		}
		String sd = AppPathInfo.app_sdcard;
		if (null != sd && sd.length() > 0 && path.startsWith(sd)) {
			// Example: with app_sdcard "/storage/emulated/0", "/storage/emulated/0/DCIM/a.jpg"
			// becomes "/mnt/sdcard/DCIM/a.jpg", but only if both resolve to the same canonical
			// path. Otherwise the input is returned unchanged.
			String mnt = "/mnt/sdcard" + path.substring(sd.length());
			try {
				if (new File(mnt).getCanonicalPath().equals(new File(path).getCanonicalPath())) {
					return mnt;
				}
			} catch (IOException e) {
				LogWD.writeMsg(e);
			}
		}
		return path;
	}

	// ---------------------------------------------------------------- 文件名 / 路径

	/**
	 * 文件扩展名(不带点), 没有扩展名时返回""
	 */
	public static String getFileTypeFromName(String fileName) {
		if (null == fileName) {
			return "";
		}
		// The name is taken first, so a dot in a folder name is ignored: "/a.b/c" gives "". A
		// trailing dot also gives "", and ".nomedia" gives "nomedia".
		String name = getFileName(fileName);
		int dot = name.lastIndexOf('.');
		if (dot < 0 || dot == name.length() - 1) {
			return "";
		}
		return name.substring(dot + 1);
	}

	public static String getExtensionFromName(String fileName) {
		return getFileTypeFromName(fileName);
	}

	public static String getFileTypeWithNoNod(String fileName) {
		return getFileTypeFromName(fileName);
	}

	/**
	 * 文件扩展名(带点, 如 ".mp3"), 没有扩展名时返回null
	 */
	public static String getFileType(String path) {
		String ext = getFileTypeFromName(path);
		// Example: "song.mp3" gives ".mp3", and "README" gives null.
		return ext.length() == 0 ? null : "." + ext;
	}

	/**
	 * 路径的最后一段(文件名)
	 */
	public static String getFileName(String path) {
		if (null == path) {
			return "";
		}
		String p = path;
		// Trailing slashes are stripped, so "/a/b/" gives "b". The length > 1 stop leaves "/"
		// alone, which then gives "".
		while (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/**
	 * 路径中文件名以前的部分(父目录), 不带结尾的"/"
	 */
	public static String getFilePath(String path) {
		if (null == path) {
			return "";
		}
		String p = path;
		while (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		// Example: "/a/b/" gives "/a", "/a" gives "", and a bare "name" with no slash gives "".
		int idx = p.lastIndexOf('/');
		if (idx < 0) {
			return "";
		}
		return p.substring(0, idx);
	}

	public static String deleteFileNameFromPath(String path) {
		return getFilePath(path);
	}

	/**
	 * 显示用的文件名: 去掉路径并解开URL编码
	 */
	public static String getSpecialFromName(String name) {
		return getUTF8CodeInfoFromURL(getFileName(name));
	}

	/**
	 * 空格换成 %20 (播放地址用)
	 */
	public static String strSpaceConversionTo20(String str) {
		return null == str ? null : str.replace(" ", "%20");
	}

	/**
	 * URL编码(UTF-8)的名称/路径解码为可读文字: "%E8%AF%B4%E6%98%8E%20%E4%B9%A6.pdf" -> "说明 书.pdf"
	 */
	public static String getInfoUTF8toStr(String str) {
		return null == str ? "" : getUTF8CodeInfoFromURL(str);
	}

	public static String getUTF8Info2(String str) {
		return getInfoUTF8toStr(str);
	}

	/**
	 * 字符长度: 中文(及其他非ASCII字符)记2, 其他记1
	 */
	public static int countChineseChar(CharSequence s) {
		if (null == s) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			// Counts per UTF-16 char, so "ab中" counts 4, and a character outside the BMP counts as
			// two chars, that is 4.
			count += s.charAt(i) > 127 ? 2 : 1;
		}
		return count;
	}

	/**
	 * 路径的MD5值(缓存文件名用)
	 */
	public static String cachePathMD5ValueForKey(String key) {
		if (null == key) {
			// A null key is hashed as "". The result is 32 hex characters; if MD5 is unavailable,
			// the decimal String hashCode is used instead.
			key = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return bytes2hex02(md.digest(key.getBytes("UTF-8")));
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}

	public static String bytes2hex02(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		if (null == bytes) {
			return "";
		}
		for (byte b : bytes) {
			// b & 0xff makes the byte unsigned, so -1 prints as "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * AES/CBC 加密, 结果为16进制字符串; key 取前32(不足取16)字节
	 */
	public static String encrypt(String key, String data, String iv) {
		try {
			byte[] k = key.getBytes("UTF-8");
			// The key size comes from the key's byte length. Example: a 40-byte key uses its first
			// 32 bytes (AES-256), a 24–31 byte key uses 24, and a 10-byte key is padded with zeros
			// to 16.
			int len = k.length >= 32 ? 32 : (k.length >= 24 ? 24 : 16);
			byte[] keyBytes = new byte[len];
			System.arraycopy(k, 0, keyBytes, 0, Math.min(len, k.length));
			byte[] ivBytes = new byte[16];
			byte[] ivs = iv.getBytes("UTF-8");
			// The IV is cut or zero-padded to exactly 16 bytes.
			System.arraycopy(ivs, 0, ivBytes, 0, Math.min(16, ivs.length));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
			return bytes2hex02(cipher.doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			LogWD.writeMsg(e);
			// Any failure, including a null argument, is logged and gives "".
			return "";
		}
	}

	/**
	 * 密码显示用: 每个字符换成 "*"
	 */
	public static String changeSecurityPwd(String pwd) {
		if (null == pwd) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pwd.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/**
	 * 密码: 8~63 位的可见 ASCII 字符
	 */
	public static boolean isMatchValidator3(String pwd) {
		// \x21-\x7e is printable ASCII without the space, and the whole string must be 8 to 63
		// characters long.
		return null != pwd && Pattern.matches("^[\\x21-\\x7e]{8,63}$", pwd);
	}

	// ---------------------------------------------------------------- 大小 / 时间

	/**
	 * 字节数(字符串)转成 B/KB/MB/GB 形式
	 */
	public static String FormetFileSize(String size) {
		long value;
		try {
			// Null reads as 0 and surrounding whitespace is trimmed; anything else that isn't a
			// number gives "0B".
			value = Long.parseLong(null == size ? "0" : size.trim());
		} catch (NumberFormatException e) {
			return "0B";
		}
		return FormetFileSize(value);
	}

	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#0.00");
		// Uses binary units with two decimals: 1023 gives "1023B", 1536 gives "1.50KB" and 1048576
		// gives "1.00MB". DecimalFormat uses the default locale's decimal separator.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		} else if (size < 1099511627776L) {
			return df.format((double) size / 1073741824) + "GB";
		} else {
			return df.format((double) size / 1099511627776L) + "TB";
		}
	}

	public static String getFileSize(long size) {
		return FormetFileSize(size);
	}

	/**
	 * KB数(字符串)转成 KB/MB/GB/TB 形式
	 */
	public static String FormetkbTo(String kb) {
		long value;
		try {
			value = Long.parseLong(null == kb ? "0" : kb.trim());
		} catch (NumberFormatException e) {
			return "0KB";
		}
		DecimalFormat df = new DecimalFormat("#0.00");
		// The input is already in KB, so each tier is one unit above FormetFileSize's: 2048 gives
		// "2.00MB".
		if (value < 1024) {
			return value + "KB";
		} else if (value < 1048576) {
			return df.format((double) value / 1024) + "MB";
		} else if (value < 1073741824) {
			return df.format((double) value / 1048576) + "GB";
		} else {
			return df.format((double) value / 1073741824) + "TB";
		}
	}

	/**
	 * 硬盘容量(KB 字符串)转成 GB/TB 形式
	 */
	public static String smartHDDStorageUnitChange(String kb) {
		// The input is in KB and not guarded, so null or non-numeric text throws. Since 1024³ KB
		// is 1 TB, "500000000" gives 500000000 / 1048576 = 476.8, shown as "476.8GB".
		double value = Double.parseDouble(kb);
		DecimalFormat df = new DecimalFormat("#0.0");
		if (value >= 1024 * 1024 * 1024) {
			return df.format(value / (1024 * 1024 * 1024)) + "TB";
		}
		return df.format(value / (1024 * 1024)) + "GB";
	}

	public static String getTimeFromLong(long time) {
		// Formats in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}

	public static String getFileLastModifiedTime(File file) {
		// A null file formats time 0, i.e. the epoch shown in local time.
		return getTimeFromLong(null == file ? 0 : file.lastModified());
	}

	/**
	 * WebDav 的 GMT 时间 ("EEE, dd MMM yyyy HH:mm:ss zzz") 转成本地 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String formatGMTDate(String gmt) {
		if (null == gmt) {
			return "";
		}
		try {
			// Locale.US lets English day and month names parse on any device locale. If parsing
			// fails, the input string is returned unchanged.
			SimpleDateFormat in = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
			in.setTimeZone(TimeZone.getTimeZone("GMT"));
			return getTimeFromLong(in.parse(gmt).getTime());
		} catch (Exception e) {
			return gmt;
		}
	}
}
