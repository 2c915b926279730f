/*
 * Tests the path between the program and StandInDevice through its shared singletons: device
 * search, WebDAV commands sent by WifiDiskWebDavJNIDaoImpl, the link's status recall, and
 * network-change broadcasts. Results come back on other threads, so Recorder and the broadcast
 * receivers push into blocking queues that the tests poll with timeouts, and the main looper is
 * idled in bounded loops so that work posted to it runs. loginTo and startedAndOnline set up the
 * shared login state that the command tests and Wi-Fi tests need. powerOn switches the device back
 * on after each test, since several tests switch it off.
 */
package valsadex.LibRelated.communicatemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.StringBuilderPrinter;

import com.renvenix.utils.Constants;
import com.valnofen.application.ProgramStart;

import com.wd.jni.DeviceCommunicate;
import com.wd.jni.StandInDevice;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.registerinfo.ConnectMode;
import com.wd.jnibean.registerinfo.RegisterDeviceStatus;
import com.wd.jnibean.registerinfo.RegisterInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.setting.handle.WiFiCmdBasicHandle;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

/**
 * The device link from the program's start: search finds the stand-in device, commands reach it
 * and come back to the sender, the logged-in device going away is broadcast after the answers before it, and a Wi-Fi change
 * reconnects.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {

	/** Records what comes back to a sender: "success", "error:code" per answer. */
	static class Recorder implements IRecallHandle {
		/**
		 * Each answer becomes the sent task's type ID followed by "success", "error" with the
		 * device's error code, or "exception", so a single string checks both which task answered
		 * and how it ended.
		 */
		final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(16);
		/**
		 * Successful receives are also kept, for tests that read the data that came back.
		 */
		final BlockingQueue<TaskReceive> data = new ArrayBlockingQueue<TaskReceive>(16);
		/**
		 * Progress reports can arrive on another thread while the test reads the list, which is
		 * why a copy-on-write list is used.
		 */
		final List<Integer> progress = new CopyOnWriteArrayList<Integer>();

		public void recallHandleSuccess(TaskSend s, TaskReceive r) {
			data.add(r);
			answers.add(s.getTaskSendInfo().getTaskTypeID() + ":success");
		}

		public void recallHandleError(TaskSend s, TaskReceive r) {
			answers.add(s.getTaskSendInfo().getTaskTypeID() + ":error:" + r.getErrorinfo().getErrCode());
		}

		public void recallHandleException(TaskSend s, TaskReceive r) {
			answers.add(s.getTaskSendInfo().getTaskTypeID() + ":exception");
		}

		public void recallHandleProcess(TaskSend s, TaskReceive r) {
			progress.add(((RecallProgressInfo) r.getReceiveData()).getPorgress());
		}

		/**
		 * Waits up to ten seconds for the next answer and returns null if none comes.
		 */
		String next() throws InterruptedException {
			return answers.poll(10, TimeUnit.SECONDS);
		}
	}

	/**
	 * Runs after each test, whether it passed or failed, so a test that switched the device off
	 * does not leave the next test without one.
	 */
	@After
	public void powerOn() {
		StandInDevice.get().setOnline(true);
	}

	/**
	 * Writes only the serial, the IP and port 80 into the shared registered-device record, without
	 * running a login exchange.
	 */
	private static void loginTo(String sn, String ip) {
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(sn);
		bean.setDeviceIP(ip);
		bean.setPort(80);
	}

	private static DeviceInfo find(String sn) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// Clearing the list first stops an entry left by an earlier search from satisfying the
		// lookup.
		DeviceSearchJniLibInstance.getInstance().clearDeviceList();
		DeviceSearchJniLibInstance.getInstance().sendSearchDeviceCommand(app);
		// Up to 20 checks, 200 ms apart, about four seconds in all; each check reads a copy of the
		// list so the search can keep adding to it. Returns null if the serial does not appear in
		// that time.
		for (int i = 0; i < 20; i++) {
			List<DeviceInfo> list = DeviceSearchJniLibInstance.getInstance().getDevicelist().getmListDeviceInfoWithCopy();
			for (DeviceInfo info : list) {
				if (sn.equals(info.getmId())) {
					return info;
				}
			}
			Thread.sleep(200);
		}
		return null;
	}

	@Test
	public void searchListsTheDeviceOnlyWhileItIsOn() throws Exception {
		String sn = StandInDevice.get().get("sn");
		DeviceInfo info = find(sn);
		assertEquals(StandInDevice.get().get("name"), info.getmName());
		assertEquals(StandInDevice.get().getIp(), info.getmIp());

		StandInDevice.get().setOnline(false);
		// With the device off, no search answer lists it, so find uses up its four seconds and
		// returns null.
		assertEquals(null, find(sn));
	}

	@Test
	public void commandsComeBackToTheSenderAsSuccessOrError() throws Exception {
		loginTo(StandInDevice.get().get("sn"), StandInDevice.get().getIp());
		Recorder r = new Recorder();
		WifiDiskWebDavJNIDaoImpl dao = new WifiDiskWebDavJNIDaoImpl();
		String dir = "/data/UsbDisk1/Volume1/linktest";

		dao.sendMkcolFolderCommand(dir, r);
		assertEquals("2115:success", r.next());
		// Making the same folder a second time fails, and the error carries
		// StandInDevice.ERR_COMMAND.
		dao.sendMkcolFolderCommand(dir, r);
		assertEquals("2115:error:" + StandInDevice.ERR_COMMAND, r.next());

		// Clearing drops the receive left by the earlier mkcol, so the poll below takes the
		// listing.
		r.data.clear();
		dao.getFileListWithDepth("/data/UsbDisk1/Volume1", r, 1, 1);
		assertEquals("2101:success", r.next());
		boolean seen = false;
		// The listing of Volume1 must include the linktest folder that was just made.
		for (ReceiveWebdavProfindFileInfo info : ((ReceiveWebdavProfindFileList) r.data.poll().getReceiveData()).getListFolderInfo()) {
			seen |= info.getFileName().equals("linktest");
		}
		assertTrue(seen);

		// Without its leading slash, dir becomes relative to the device's disk folder, so the file
		// lands inside the folder made above.
		File onDevice = new File(StandInDevice.get().getDisk(), dir.substring(1) + "/song.mp3");
		try (FileWriter w = new FileWriter(onDevice)) {
			w.write("tune");
		}
		File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
		dao.sendDownloadCommand(r, dir + "/song.mp3", saved.getPath(), 7);
		assertEquals("2111:success", r.next());
		// The last progress report must be 100, and the saved file must be 4 bytes long, which is
		// the length of "tune".
		assertEquals(Integer.valueOf(100), r.progress.get(r.progress.size() - 1));
		assertEquals(4, saved.length());

		dao.deleteFile(dir, r);
		assertEquals("2114:success", r.next());
		// Deleting the folder again finds nothing to delete, which gives ERR_NOT_FOUND.
		dao.deleteFile(dir, r);
		assertEquals("2114:error:" + StandInDevice.ERR_NOT_FOUND, r.next());

		// With the device offline, the command still comes back to the recorder, as an error
		// carrying ERR_OFFLINE instead of no answer at all.
		StandInDevice.get().setOnline(false);
		dao.sendMkcolFolderCommand(dir, r);
		assertEquals("2115:error:" + StandInDevice.ERR_OFFLINE, r.next());
	}

	@Test
	public void theLoggedInDeviceGoingAwayIsBroadcast() throws Exception {
		String sn = StandInDevice.get().get("sn");
		String ip = StandInDevice.get().getIp();
		loginTo(sn, ip);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		TaskReceive rec = new TaskReceive();
		// Registers with the link directly; rec is filled before the call returns, so its recall
		// type can be checked at once.
		DeviceCommunicateJniLibInstance.getInstance().sendRegisterDeviceCommand(
				new RegisterInfo(sn, ip, StandInDevice.get().get("user"), StandInDevice.get().get("password"),
						new ConnectMode(1, 0, 0), 0, 2L, 10000L), rec);
		assertEquals(1, rec.getRecallType());

		final BlockingQueue<Integer> statuses = new ArrayBlockingQueue<Integer>(4);
		// From here on, every status broadcast is collected through its DeviceStatus extra, which
		// reads as 0 if it is missing.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statuses.add(intent.getIntExtra("DeviceStatus", 0));
			}
		}, new IntentFilter("DeviceStatusChangeNotifyReflash"));
		// an answer that the link gave before the device went away is handled while the device still counts as online
		final List<Boolean> onlineAtAnswer = new CopyOnWriteArrayList<Boolean>();
		WiFiCmdRecallHandle recordOnline = new WiFiCmdRecallHandle() {
			public void successRecall(int commandSendID) {
				onlineAtAnswer.add(RegistDeviceUserInfoInStance.isDeviceOnline());
			}

			public void errorRecall(int commandSendID) {
				onlineAtAnswer.add(RegistDeviceUserInfoInStance.isDeviceOnline());
			}
		};
		// Idling first clears earlier main-thread work, so the loop below can only find the answer
		// to the LED status request.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		new WifiDeviceHandle(recordOnline).sendGetLedStatus();
		// the device answers; the answer waits for the main thread, in its queue
		StringBuilder queue = new StringBuilder();
		// Looper.dump lists the pending messages along with their targets. The loop waits up to 30
		// seconds for one that names an inner class of WiFiCmdBasicHandle, which leaves the answer
		// queued but not yet handled when the device goes away.
		for (int i = 0; i < 300 && queue.indexOf(WiFiCmdBasicHandle.class.getName() + "$") < 0; i++) {
			Thread.sleep(100);
			queue.setLength(0);
			Looper.getMainLooper().dump(new StringBuilderPrinter(queue), "");
		}

		// the link, looking once a second, reports the device away to the program
		final CountDownLatch reported = new CountDownLatch(1);
		DeviceCommunicate link = DeviceCommunicateJniLibInstance.getInstance().getDevCommInter();
		// The replacement recall still forwards each status to the singleton as usual, and it also
		// releases the latch, so the test knows when the link has reported the change.
		link.TsSetStatusRecall(new DeviceCommunicate.StatusRecall() {
			public void deviceStatusChange(RegisterDeviceStatus status) {
				DeviceCommunicateJniLibInstance.getInstance().deviceStatusChange(status);
				reported.countDown();
			}
		});
		try {
			StandInDevice.get().setOnline(false);
			assertTrue(reported.await(10, TimeUnit.SECONDS));
		} finally {
			// Restored in finally, so the singleton is the recall again for the tests that follow.
			link.TsSetStatusRecall(DeviceCommunicateJniLibInstance.getInstance());
		}
		Integer status = null;
		// The broadcast and the queued answer both need the main thread to run, so each of up to
		// 50 rounds idles the looper and then polls for 100 ms.
		for (int i = 0; i < 50 && status == null; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			status = statuses.poll(100, TimeUnit.MILLISECONDS);
		}
		assertEquals(Integer.valueOf(RegistDeviceUserInfoInStance.DEVICE_STATUS_OFFLINE), status);
		assertFalse(RegistDeviceUserInfoInStance.isDeviceOnline());
		// Exactly one answer was handled, and it saw the device as online, so the answer queued
		// earlier ran before the offline status took effect.
		assertEquals("[true]", onlineAtAnswer.toString());
	}

	private static Intent networkChange(int type, boolean connected) {
		// ShadowNetworkInfo builds a NetworkInfo of the given type, either connected or
		// disconnected, which the intent then carries as a connectivity change.
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
	}

	/** The program's start, in a new process, whose application makes its register handler afresh; waits until it is online. */
	private static void startedAndOnline() throws Exception {
		// The handler is recreated at once, as a new process's application would do, before the
		// device is marked offline and the start runs.
		Field handle = MainFrameHandleInstance.class.getDeclaredField("mDeviceRegHandle");
		handle.setAccessible(true);
		handle.set(MainFrameHandleInstance.getInstance(), null);
		MainFrameHandleInstance.getInstance().initDeviceRegisterHandleValue();
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_OFFLINE);
		ProgramStart.run(2);
		// Gives up after about 30 seconds even if the device never comes online; callers assert
		// the state themselves.
		for (int i = 0; i < 300 && !RegistDeviceUserInfoInStance.isDeviceOnline(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	/**
	 * The phone's Wi-Fi going away takes the device offline and unregisters it; Wi-Fi coming back
	 * logs in to it again. A change of another network (Bluetooth) is passed over.
	 */
	@Test
	public void aWiFiChangeReconnectsToTheDevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StandInDevice device = StandInDevice.get();
		String user = device.get("user");
		startedAndOnline();
		assertTrue(RegistDeviceUserInfoInStance.isDeviceOnline());
		assertTrue(device.isLoggedIn(user));

		final BlockingQueue<Integer> statuses = new ArrayBlockingQueue<Integer>(4);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				statuses.add(intent.getIntExtra("DeviceStatus", 0));
			}
		}, new IntentFilter("DeviceStatusChangeNotifyReflash"));
		// Losing Bluetooth must bring no status broadcast and must leave the login in place.
		app.sendBroadcast(networkChange(ConnectivityManager.TYPE_BLUETOOTH, false));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// poll is called without a timeout because the receiver runs during idle, so any broadcast
		// that was sent is already queued.
		assertEquals(null, statuses.poll());
		assertTrue(device.isLoggedIn(user));

		// Losing Wi-Fi is expected to send exactly one offline broadcast and log the user out on
		// the device.
		app.sendBroadcast(networkChange(ConnectivityManager.TYPE_WIFI, false));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(RegistDeviceUserInfoInStance.DEVICE_STATUS_OFFLINE), statuses.poll());
		assertFalse(device.isLoggedIn(user));
		assertFalse(RegistDeviceUserInfoInStance.isDeviceOnline());

		app.sendBroadcast(networkChange(ConnectivityManager.TYPE_WIFI, true));
		// The same wait as at start-up, up to about 30 seconds, for the login made after Wi-Fi
		// comes back.
		for (int i = 0; i < 300 && !RegistDeviceUserInfoInStance.isDeviceOnline(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(RegistDeviceUserInfoInStance.isDeviceOnline());
		assertTrue(device.isLoggedIn(user));
	}

	/** Logged in to an AIGO device, the phone's Wi-Fi going away unregisters it as for the others. */
	@Test
	public void aWiFiLossReachesAnAigoLogin() throws Exception {
		StandInDevice device = StandInDevice.get();
		startedAndOnline();
		assertTrue(device.isLoggedIn(device.get("user")));

		// loginDeviceType is a shared static, so its old value is saved here and restored in
		// finally, and later tests run with the type they expect.
		Constants.LoginDdevice type = Constants.loginDeviceType;
		Constants.loginDeviceType = Constants.LoginDdevice.AIGODEVICE;
		try {
			RuntimeEnvironment.getApplication().sendBroadcast(networkChange(ConnectivityManager.TYPE_WIFI, false));
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertFalse(device.isLoggedIn(device.get("user")));
		} finally {
			Constants.loginDeviceType = type;
		}
	}
}
