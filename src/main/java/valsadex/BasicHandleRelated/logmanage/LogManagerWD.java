package valsadex.BasicHandleRelated.logmanage;

/**
 * 日志开关管理: LOG_SWITCH 的每一位对应 LogWD.writeMsg 的一个日志级别(flag),
 * 只有 (flag & LOG_SWITCH) != 0 的日志才会被输出.
 */
public class LogManagerWD {

	/**
	 * 日志开关 (0 关闭全部, 0x00FFFFFF 打开全部)
	 */
	public static int LOG_SWITCH = 0x00FFFFFF;

	/**
	 * 日志标签
	 */
	public static final String LOG_TAG = "WD";

	public static boolean isLogOpen(int flag) {
		return (flag & LOG_SWITCH) != 0;
	}
}
