/*
 * Sends app-wide broadcasts through the application context, using the action as the notification
 * name. Arguments go under fixed extra keys, so receivers read them back with the matching
 * constants. The overloads differ only in which keys they fill: three ints, one int plus a string,
 * or two ints plus a Serializable.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Intent;

import java.io.Serializable;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * 程序内广播通知: action 为通知名, 参数放在默认的 extra key 中.
 */
public class NotifyCode {

	/**
	 * Receivers must read with these same names. PARAM1 is filled by every overload that takes an
	 * int, while STRING and OBJECT are each used by a single overload.
	 */
	public static final String BROADCAST_DEFAULT_PARAM1_KEY = "BroadcastDefaultParam1Key";
	public static final String BROADCAST_DEFAULT_PARAM2_KEY = "BroadcastDefaultParam2Key";
	public static final String BROADCAST_DEFAULT_PARAM3_KEY = "BroadcastDefaultParam3Key";
	public static final String BROADCAST_DEFAULT_STRING_KEY = "BroadcastDefaultStringKey";
	public static final String BROADCAST_DEFAULT_OBJECT_KEY = "BroadcastDefaultObjectKey";

	/**
	 * 发送不带参数的广播通知
	 */
	public static void sendBoradcastNotify(String action) {
		// No extras are set, so receivers reading the default keys get back their own default
		// values.
		WDApplication.getInstance().sendBroadcast(new Intent(action));
	}

	/**
	 * 发送带三个整型参数的广播通知
	 */
	public static void sendBoradcastNotify(String action, int param1, int param2, int param3) {
		Intent intent = new Intent(action);
		intent.putExtra(BROADCAST_DEFAULT_PARAM1_KEY, param1);
		intent.putExtra(BROADCAST_DEFAULT_PARAM2_KEY, param2);
		intent.putExtra(BROADCAST_DEFAULT_PARAM3_KEY, param3);
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * 发送带一个整型参数和一个字符串参数的广播通知
	 */
	public static void sendBoradcastNotify(String action, int param1, String strParam) {
		Intent intent = new Intent(action);
		intent.putExtra(BROADCAST_DEFAULT_PARAM1_KEY, param1);
		intent.putExtra(BROADCAST_DEFAULT_STRING_KEY, strParam);
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * 发送带两个整型参数和一个对象参数的广播通知
	 */
	public static void sendBoradcastNotify(String action, int param1, int param2, Serializable objParam) {
		Intent intent = new Intent(action);
		intent.putExtra(BROADCAST_DEFAULT_PARAM1_KEY, param1);
		intent.putExtra(BROADCAST_DEFAULT_PARAM2_KEY, param2);
		// objParam has to be Serializable because extras are written into the intent's Bundle.
		intent.putExtra(BROADCAST_DEFAULT_OBJECT_KEY, objParam);
		WDApplication.getInstance().sendBroadcast(intent);
	}
}
