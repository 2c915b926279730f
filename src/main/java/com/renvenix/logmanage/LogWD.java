/*
 * Logs only flags that pass LogManagerWD.isLogOpen, tagged with the caller's simple class name.
 */
package com.renvenix.logmanage;

import android.util.Log;

/**
 * U盘存储(USB)模块的日志输出, 按本包 LogManagerWD.LOG_SWITCH 过滤.
 */
public class LogWD {

	public static void writeMsg(Object obj, int flag, String msg) {
		if (!LogManagerWD.isLogOpen(flag)) {
			return;
		}
		String tag = null == obj ? "UStorage" : (obj instanceof Class ? ((Class<?>) obj).getSimpleName() : obj.getClass().getSimpleName());
		// Flags 2 to 7 double as the priority, others log as INFO; anonymous classes have an empty
		// simple name, so they get the UStorage tag.
		Log.println(flag >= Log.VERBOSE && flag <= Log.ASSERT ? flag : Log.INFO, tag.isEmpty() ? "UStorage" : tag, null == msg ? "null" : msg);
	}

	public static void writeMsg(Throwable e) {
		if (null != e) {
			Log.e("UStorage", Log.getStackTraceString(e));
		}
	}
}
