/*
 * isLogOpen passes a flag sharing any bit with LOG_SWITCH: flag 2 passes, flag 0 never does.
 */
package com.renvenix.logmanage;

/**
 * U盘存储(USB)模块的日志开关: (flag & LOG_SWITCH) != 0 的日志才会输出.
 */
public class LogManagerWD {

	public static int LOG_SWITCH = 0x00FFFFFF;

	public static boolean isLogOpen(int flag) {
		return (flag & LOG_SWITCH) != 0;
	}
}
