package valsadex.BasicHandleRelated.application;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

import valsadex.BasicHandleRelated.logmanage.CrashHandler;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.WiFiHandler;

/**
 * Robolectric creates the application named in the manifest afresh for each test, but in one
 * JVM; Android runs WDApplication.onCreate once per process. Glide keeps the view tag id that
 * onCreate sets in a static field and refuses a second set, so this test application (Robolectric
 * picks "Test" + the manifest's application class) clears that field before each start.
 * WiFiHandler likewise keeps the first start's context (and so its WifiManager); it is cleared so that
 * each start reads its own phone's Wi-Fi, as each process on a phone does.
 * The program's crash handlers end the process (AppException calls System.exit); here a crash
 * on a worker thread is written to the crash log and printed instead, so one failing test does
 * not end the whole test run.
 */
public class TestWDApplication extends WDApplication {

	@Override
	public void onCreate() {
		try {
			Field tagId = ViewTarget.class.getDeclaredField("tagId");
			tagId.setAccessible(true);
			tagId.set(null, null);
			Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
			used.setAccessible(true);
			used.setBoolean(null, false);
			Field wifiContext = WiFiHandler.class.getDeclaredField("mContext");
			wifiContext.setAccessible(true);
			wifiContext.set(WiFiHandler.getInstance(), null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				CrashHandler.getInstance().saveCrashInfo(ex);
				ex.printStackTrace();
			}
		});
	}
}
