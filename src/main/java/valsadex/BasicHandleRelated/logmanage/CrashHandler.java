/*
 * init installs the singleton as the default uncaught-exception handler and keeps the handler it
 * replaced. On a crash, saveCrashInfo writes one header line (device model, SDK level, package)
 * plus the stack trace into a new file, and then the kept handler runs. saveCrashInfo can also be
 * called directly with a caught throwable.
 */
package valsadex.BasicHandleRelated.logmanage;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

/**
 * 未捕获异常的处理: 把异常与设备信息写入日志目录下的 crash-时间.txt, 再交给之前的处理者.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = null;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (null == instance) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// When init runs a second time, the current default is already this object, and forwarding
		// to itself would recurse forever. Dropping it means a crash is only logged.
		if (mDefaultHandler == this) {
			mDefaultHandler = null;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		if (null != mDefaultHandler) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 写入崩溃日志文件, 返回文件路径 (失败时返回null)
	 */
	public String saveCrashInfo(Throwable ex) {
		if (null == ex) {
			return null;
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Before init, mContext is null and the package field is written empty.
		pw.println("MODEL=" + Build.MODEL + " SDK=" + Build.VERSION.SDK_INT
				+ " PACKAGE=" + (null == mContext ? "" : mContext.getPackageName()));
		ex.printStackTrace(pw);
		pw.flush();
		File dir = new File(AppPathInfo.getLogPath());
		// The log directory is created on demand. If it neither exists nor can be made, no file is
		// written and null is returned.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		// The name has one-second resolution, so two crashes within one second get the same name
		// and the later write replaces the earlier file.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		File file = new File(dir, "crash-" + time + ".txt");
		FileWriter fw = null;
		try {
			fw = new FileWriter(file);
			fw.write(sw.toString());
			// The path is returned from inside try, but the finally block still closes the writer
			// before the caller gets it.
			return file.getPath();
		} catch (Exception e) {
			return null;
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
