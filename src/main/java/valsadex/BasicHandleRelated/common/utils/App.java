/*
 * Static helpers that post messages to an Android Handler and return false instead of throwing
 * when the handler is null, plus two shared objects.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;

/**
 * 全局的 Handler 消息发送工具和共享对象.
 */
public class App {

	/**
	 * 消息没有附带对象时使用的默认对象
	 */
	public static final Object DEFAULT_Obj = new Object();

	/**
	 * 当前显示的搜索结果列表 (没有搜索时为 null)
	 */
	public static ExplorerFileListShowView searchFileListView = null;

	public static boolean sendCommandHandlerMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
		if (null == handler) {
			return false;
		}
		// obtainMessage takes a Message from the pool, and the result is the handler's answer on
		// whether the message was queued.
		Message msg = handler.obtainMessage(what, arg1, arg2, obj);
		return handler.sendMessage(msg);
	}

	public static boolean sendCommandHandlerEmptyMessage(Handler handler, int what) {
		if (null == handler) {
			return false;
		}
		return handler.sendEmptyMessage(what);
	}

	public static boolean sendCommandHandlerMessageDelayed(Handler handler, int what, long delayMillis) {
		if (null == handler) {
			return false;
		}
		// The empty message is delivered by the handler's looper after delayMillis.
		return handler.sendEmptyMessageDelayed(what, delayMillis);
	}
}
