package com.valnofen.application;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock.sleep: Robolectric moves the main looper's clock on for any thread's sleep, so a
 * worker's polling loop (the device search sleeps 3 s a round) would fire every timer at once. Off the main
 * thread a sleep here waits in real time, as on a phone; on the main thread it keeps Robolectric's clock.
 * Registered for the start and the tests in robolectric.properties.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowRealTimeSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.getMainLooper().isCurrentThread()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
