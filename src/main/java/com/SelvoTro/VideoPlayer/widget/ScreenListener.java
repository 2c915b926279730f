/*
 * Registers one receiver for screen-on, screen-off and user-present broadcasts on the given
 * context, and forwards each to a ScreenStateListener. begin starts listening and
 * unregisterListener stops it. mRegistered stops a second unregister from reaching the context.
 */
package com.SelvoTro.VideoPlayer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕亮、灭和解锁
 */
public class ScreenListener {
	private final Context mContext;
	private final ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
	private ScreenStateListener mScreenStateListener;
	private boolean mRegistered = false;

	public ScreenListener(Context context) {
		mContext = context;
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while no listener is set are dropped.
			if (mScreenStateListener == null) {
				return;
			}
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				mScreenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				mScreenStateListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				mScreenStateListener.onUserPresent();
			}
		}
	}

	/**
	 * 开始监听屏幕广播
	 */
	public void begin(ScreenStateListener listener) {
		mScreenStateListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(mScreenReceiver, filter);
		mRegistered = true;
	}

	public void unregisterListener() {
		// The guard matters because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		if (mRegistered) {
			mContext.unregisterReceiver(mScreenReceiver);
			mRegistered = false;
		}
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}
}
