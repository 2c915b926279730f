/*
 * Keeps the app's thumbnail, cache and transfer-cache directories under a size limit. A single
 * daemon thread, started once, sums all their files every minute. When the total exceeds the
 * limit, it deletes the oldest files by modification time until the total falls to half the limit.
 * setRunning(false) clears the flag and interrupts the thread to stop the loop.
 */
package valsadex.BasicHandleRelated.cache;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 缓存自动清理: 主页显示时开始监视缓存目录(缩略图、原图、传输临时文件),
 * 超过上限时从最旧的文件开始删除, 直到低于上限的一半.
 */
public class CacheSetHandle {

	/**
	 * 缓存上限 200MB
	 */
	public static final long CACHE_MAX_SIZE = 200L * 1024 * 1024;

	/**
	 * 检查间隔 60 秒
	 */
	private static final long WATCH_PERIOD = 60 * 1000;

	private static CacheSetHandle instance = null;

	private Context mContext;

	/**
	 * Volatile because the watch thread reads it while other threads change it.
	 */
	private volatile boolean isRunning = false;

	private Thread mWatchThread = null;

	private CacheSetHandle(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * The first caller's context decides; the context passed in later calls is ignored.
	 */
	public static synchronized CacheSetHandle getInstance(Context context) {
		if (null == instance) {
			instance = new CacheSetHandle(context);
		}
		return instance;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean running) {
		isRunning = running;
		// Interrupting wakes the thread from its 60 s sleep, so it exits at once instead of after
		// the next check.
		if (!running && null != mWatchThread) {
			mWatchThread.interrupt();
			mWatchThread = null;
		}
	}

	/**
	 * 开始监视缓存 (已在监视时不重复开始)
	 */
	public synchronized void startWatchOnCache() {
		if (isRunning) {
			return;
		}
		isRunning = true;
		mWatchThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Checks immediately, then every 60 s; a check already running when stopped still
				// finishes before the loop exits.
				while (isRunning) {
					checkAndClearCache(CACHE_MAX_SIZE);
					try {
						Thread.sleep(WATCH_PERIOD);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}, "CacheWatchThread");
		// A daemon thread does not keep the JVM alive on its own.
		mWatchThread.setDaemon(true);
		mWatchThread.start();
	}

	/**
	 * 缓存超过 maxSize 时从最旧的文件开始删除, 直到低于 maxSize 的一半; 返回删除的文件数
	 */
	public int checkAndClearCache(long maxSize) {
		List<File> files = new ArrayList<File>();
		long total = 0;
		for (String dir : new String[] {AppPathInfo.getThumbPath(), AppPathInfo.getCachePath(), AppPathInfo.getTransferCachePath()}) {
			total += collectFiles(new File(dir), files);
		}
		// With the 200 MB limit, a total of exactly 200 MB deletes nothing. A total of 250 MB
		// starts deleting, which goes on until the total is 100 MB or less.
		if (total <= maxSize) {
			return 0;
		}
		LogWD.writeMsg(this, 8192, "checkAndClearCache() cache size = " + total);
		File[] sorted = files.toArray(new File[files.size()]);
		Arrays.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long x = a.lastModified(), y = b.lastModified();
				// Compares the values explicitly instead of subtracting, so long timestamps cannot
				// overflow an int result.
				return x < y ? -1 : (x == y ? 0 : 1);
			}
		});
		int count = 0;
		for (File f : sorted) {
			if (total <= maxSize / 2) {
				break;
			}
			// Length is read before deleting, since a deleted file reports 0. Only successful
			// deletes lower the total, and .nomedia files are always kept.
			long len = f.length();
			if (!".nomedia".equals(f.getName()) && f.delete()) {
				total -= len;
				count++;
			}
		}
		return count;
	}

	/**
	 * Adds every regular file below dir to out and returns their total bytes; a missing or
	 * unreadable directory counts as 0.
	 */
	private long collectFiles(File dir, List<File> out) {
		long size = 0;
		File[] children = dir.listFiles();
		if (null == children) {
			return 0;
		}
		for (File f : children) {
			if (f.isDirectory()) {
				size += collectFiles(f, out);
			} else {
				out.add(f);
				size += f.length();
			}
		}
		return size;
	}
}
