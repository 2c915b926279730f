/*
 * Sends log text to logcat and records exceptions. writeMsg(obj, flag, msg) is gated by
 * LogManagerWD.isLogOpen(flag), then maps the flag to a logcat priority and the caller's simple
 * class name to a tag. writeMsg(Throwable) always logs the full stack trace under
 * LogManagerWD.LOG_TAG and appends it, with a timestamp, to crash.log in the directory from
 * AppPathInfo.getLogPath(). Appends to the file are serialized on one lock.
 */
package valsadex.BasicHandleRelated.logmanage;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

/**
 * 日志输出: writeMsg(对象, 级别, 内容) 按 LogManagerWD.LOG_SWITCH 输出到 logcat,
 * writeMsg(异常) 总是输出, 并追加到日志目录下的 crash.log 中.
 */
public class LogWD {

	/**
	 * Serializes appends from different threads, so two stack traces are not interleaved in
	 * crash.log.
	 */
	private static final Object FILE_LOCK = new Object();

	public static void writeMsg(Object obj, int flag, String msg) {
		if (!LogManagerWD.isLogOpen(flag)) {
			return;
		}
		Log.println(priorityOf(flag), tagOf(obj), null == msg ? "null" : msg);
	}

	public static void writeMsg(Throwable e) {
		if (null == e) {
			return;
		}
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		Log.e(LogManagerWD.LOG_TAG, sw.toString());
		writeToFile(sw.toString());
	}

	private static String tagOf(Object obj) {
		if (null == obj) {
			return LogManagerWD.LOG_TAG;
		}
		// A Class argument is used as is, so static code can pass Foo.class, while an instance
		// gives its runtime class. For example, a.b.LogWD gives the tag LogWD; a name with no dot
		// gives lastIndexOf -1, plus 1 is 0, so the whole name is kept.
		Class<?> cls = obj instanceof Class ? (Class<?>) obj : obj.getClass();
		String name = cls.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private static int priorityOf(int flag) {
		// android.util.Log 的级别值 (2..7) 原样使用, 其他位标志按 INFO 输出
		if (flag >= Log.VERBOSE && flag <= Log.ASSERT) {
			return flag;
		}
		// For example, flag 32, which the setting handles pass, is outside 2..7 and prints as
		// INFO.
		return Log.INFO;
	}

	/**
	 * 异常信息写入日志目录下的 crash.log
	 */
	private static void writeToFile(String text) {
		String logPath = AppPathInfo.getLogPath();
		if (null == logPath) {
			return;
		}
		synchronized (FILE_LOCK) {
			File dir = new File(logPath);
			// If the directory can't be created, nothing is written and no error reaches the
			// caller.
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			FileWriter fw = null;
			try {
				// true opens the file for appending, so each crash is added after the earlier
				// entries.
				fw = new FileWriter(new File(dir, "crash.log"), true);
				fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "\n" + text + "\n");
			} catch (Exception ignored) {
				// 日志写入失败不影响程序
			} finally {
				if (null != fw) {
					try {
						fw.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
	}
}
