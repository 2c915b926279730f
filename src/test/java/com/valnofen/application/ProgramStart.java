package com.valnofen.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wd.jni.StandInDevice;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.TaskReceive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;

/**
 * The program's start under Robolectric, its host here (README: "Start the program").
 * Robolectric creates the Application named in the manifest; this launches the MAIN/LAUNCHER activity
 * as the launcher would, grants the permissions a person would grant, gives the phone's storage room
 * (mounted) and its Wi-Fi (the device's network), runs the main looper on, and
 * creates each activity the program starts in turn, saving a PNG of every screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

	/** How many screens one start follows at most. */
	static final int MAX_SCREENS = Integer.getInteger("start.screens", 8);

	@Test
	public void start() throws Exception {
		run(MAX_SCREENS);
	}

	/** Starts the program and returns the activities it showed, in order. */
	public static List<Activity> run(int maxScreens) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		grantAll(app);
		// the phone's storage has room, as a phone's has (Robolectric reports none by default)
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		phoneAsUsed(app);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) {
			launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(app, "com.SelvoTro.initframe.InitFrameActivity");
		}
		List<Activity> shown = new ArrayList<>();
		Intent next = launch;
		while (next != null && shown.size() < maxScreens) {
			Activity activity = open(next);
			shown.add(activity);
			idle();
			awaitDisk(activity);
			screenshot(activity, shown.size());
			next = nextScreen(activity, app);
		}
		return shown;
	}

	/**
	 * A phone's storage is mounted, and a person using this app is on Wi-Fi, the device's network; as on a
	 * phone, the last connection broadcast is sticky, so a receiver gets it when it registers.
	 */
	public static void phoneAsUsed(Application app) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(network);
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID(StandInDevice.get().get("ssid"));
		shadowOf(wifi).setBSSID("02:00:00:00:00:01");
		shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	/** Logs in to the stand-in device through the program's device link, as a login does (the device answers commands only then). */
	public static void logIn() {
		StandInDevice device = StandInDevice.get();
		DeviceCommunicateJniLibInstance.getInstance().sendRegisterDeviceCommand(new RegisterInfo(device.get("sn"), device.getIp(),
				device.get("user"), device.get("password"), new ConnectMode(1, 0, 0), 0, 2L, 10000L), new TaskReceive());
	}

	/** On the home page, runs the looper on until the device's answers show its disk (30 s at most). */
	static void awaitDisk(Activity activity) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			TextView total = activity.findViewById(R.id.tv_homeView_storage_usedContent);
			if (total == null || total.getText().toString().matches(".*\\d.*")) {
				return;
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The next activity the program started, passing over requests that name no class (the permission dialog). */
	public static Intent nextScreen(Activity activity, Application app) {
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null || (next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() != null) {
				return next;
			}
		}
		return null;
	}

	/** The activities opened so far, the first at the bottom of the phone's task, and those a later one covers (paused, or paused and stopped). */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
	private static final Set<ActivityController<? extends Activity>> paused = new HashSet<>(), stopped = new HashSet<>();

	/**
	 * Creates, starts and resumes the activity an intent names, as Android would: it is the phone's top running task,
	 * whose base is the lowest activity still open. The activity it covers is paused, and stopped too unless the new
	 * one leaves it in sight (a dialog's or a translucent theme); one that finishes at once is destroyed instead and the
	 * one it covered comes back. An activity whose launch mode is singleTask and that is open already gets the intent
	 * (onNewIntent) instead, between a pause and a resume, as the phone brings it to the front: those above it end.
	 */
	public static Activity open(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// an activity-alias opens the activity it names as its target
		ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		Class<? extends Activity> cls = Class.forName(info.targetActivity != null ? info.targetActivity : info.name).asSubclass(Activity.class);
		forget();
		for (ActivityController<? extends Activity> open : opened) {
			pause(open);
		}
		task(intent.getComponent());
		if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			for (int i = 0; i < opened.size(); i++) {
				ActivityController<? extends Activity> open = opened.get(i);
				if (open.get().getClass() == cls && !open.get().isFinishing()) {
					for (ActivityController<? extends Activity> above : opened.subList(i + 1, opened.size())) {
						above.get().finish();
					}
					if (stopped.remove(open)) {
						open.restart();
					}
					paused.remove(open);
					open.newIntent(intent).resume();
					settle();
					return open.get();
				}
			}
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
		if (controller.get().isFinishing()) {
			controller.destroy();
		} else {
			opened.add(controller.start().postCreate(null).resume().visible().topActivityResumed(true));
		}
		settle();
		return controller.get();
	}

	/**
	 * As the phone does when activities finish: the top one still open is at the front (restarted and resumed if it
	 * was covered), each one below it is paused, and stopped unless all above it leave it in sight, and each one that
	 * finished is then paused, stopped and destroyed. An activity that finished after starting another stays until
	 * that one opens.
	 */
	private static void settle() {
		forget();
		List<ActivityController<? extends Activity>> finished = new ArrayList<>();
		boolean front = true;
		boolean inSight = true;
		for (int i = opened.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = opened.get(i);
			if (c.get().isFinishing()) {
				finished.add(c);
			} else if (front) {
				front = false;
				if (stopped.remove(c)) {
					c.restart();
				}
				if (paused.remove(c)) {
					c.resume();
				}
			} else {
				pause(c);
				if (!inSight && stopped.add(c)) {
					c.stop();
				}
			}
			inSight &= c.get().isFinishing() || seeThrough(c.get());
		}
		for (ActivityController<? extends Activity> c : finished) {
			pause(c);
			if (!stopped.remove(c)) {
				c.stop();
			}
			paused.remove(c);
			c.destroy();
			opened.remove(c);
		}
		task(null);
	}

	/** Forgets the activities of an earlier start (another Application) and those destroyed elsewhere. */
	private static void forget() {
		Application app = RuntimeEnvironment.getApplication();
		opened.removeIf(c -> c.get().getApplication() != app || c.get().isDestroyed());
		paused.retainAll(opened);
		stopped.retainAll(opened);
	}

	private static void pause(ActivityController<? extends Activity> c) {
		if (paused.add(c)) {
			c.pause();
		}
	}

	/** Whether an activity leaves the one below it in sight: a dialog's (floating) or a translucent theme. */
	private static boolean seeThrough(Activity activity) {
		TypedArray theme = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
		try {
			return activity.getWindow().isFloating() || theme.getBoolean(0, false);
		} finally {
			theme.recycle();
		}
	}

	/** The phone's running task: its base, the lowest activity still open, and its top, the one opening or else the top one open. */
	private static void task(ComponentName opening) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		for (ActivityController<? extends Activity> c : opened) {
			if (!c.get().isFinishing()) {
				task.baseActivity = task.baseActivity == null ? c.get().getComponentName() : task.baseActivity;
				task.topActivity = c.get().getComponentName();
			}
		}
		task.topActivity = opening != null ? opening : task.topActivity;
		task.baseActivity = task.baseActivity != null ? task.baseActivity : task.topActivity;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setTasks(
				task.topActivity == null ? Collections.emptyList() : Collections.singletonList(task));
	}

	/** Runs the main looper on for 5 s, delayed messages (a splash's timer) included, in step with real time. */
	public static void idle() throws InterruptedException {
		idleUntil(() -> false, 50);
	}

	/** Runs the main looper on as idle() does until done holds, for at most that many steps of 100 ms. */
	public static void idleUntil(BooleanSupplier done, int steps) throws InterruptedException {
		for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
			if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
				settle();
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static void grantAll(Application app) throws Exception {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
	}

	static void screenshot(Activity activity, int n) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() <= 0 || root.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screens/" + String.format("%02d_%s.png", n, activity.getClass().getSimpleName()));
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}
}
