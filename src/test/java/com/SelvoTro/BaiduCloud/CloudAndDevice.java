/*
 * Builds the shared world for the Baidu tests: a `CloudServerStandIn` serving a temporary root
 * with one account, and the `StandInDevice`'s saved state cleared of any Baidu binding. The
 * constructor must run first. It starts the cloud, writes the device's IP, port 80, serial and the
 * given name into the registered device info, sets device status 1 and logs in. `bind` drives the
 * app's login handler, and `waitFor` pumps the main looper until the asynchronous answer lands.
 * `stop` stops the cloud, clears the binding again and sets status 0.
 */
package com.SelvoTro.BaiduCloud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valnofen.application.ProgramStart;
import com.SelvoTro.p2p.LoopbackTls;
import com.baidu.pcs.CloudServerStandIn;
import com.wd.jni.StandInDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/** Test support: the loopback cloud with one account, and the stand-in device holding no account. */
public final class CloudAndDevice {
	public final CloudServerStandIn cloud;
	public final File cloudRoot;
	public final StandInDevice device = StandInDevice.get();

	public CloudAndDevice(String deviceName) throws Exception {
		cloudRoot = Files.createTempDirectory("cloud").toFile();
		// `cloudFile` writes into this folder without creating parents, so it has to exist before
		// any file is added.
		new File(cloudRoot, "apps/SmartHDD").mkdirs();
		LoopbackTls.trustInThisJvm();
		cloud = new CloudServerStandIn(cloudRoot);
		// The third argument is 1L << 30, which is 1073741824. "secret" is the password that
		// `bind` must be given for the login to report "[ok]".
		cloud.setAccount("alice", "secret", 1L << 30);
		cloud.start();
		// Clears whatever an earlier test left in the device's state, so every test starts with no
		// account bound.
		unbind();
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceIP(device.getIp());
		bean.setPort(80);
		bean.setDeviceSN(device.get("sn"));
		bean.setDeviceName(deviceName);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
		ProgramStart.logIn();
	}

	/** Binds the account to the device as the app's sign-in does; what came back. */
	public String bind(String password) throws Exception {
		// A copy-on-write list, so callbacks adding from another thread and `waitFor` reading it
		// don't clash.
		final java.util.List<String> login = new java.util.concurrent.CopyOnWriteArrayList<String>();
		new com.SelvoTro.BaiduCloud.newcloudmode.BCLoginHandlerImpl().startLogin("alice", password,
				new com.SelvoTro.BaiduCloud.newcloudmode.IBCLoginResult() {
					public void loginSuccess() { login.add("ok"); }
					public void loginFail(long errCode) { login.add("fail " + errCode); }
					public void showAuthDialog(String authPicPath) { login.add("code"); }
				});
		// The result of `waitFor` is ignored. If no callback arrives within the 10 s, the list
		// stays empty and "[]" is returned, which the callers' asserts reject.
		waitFor(() -> !login.isEmpty());
		return login.toString();
	}

	/** A file that lands in the account's offline-download folder. */
	public File cloudFile(String name, int size) throws Exception {
		File f = new File(cloudRoot, "apps/SmartHDD/" + name);
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			// Bytes follow i * 31 truncated to a byte, so shifted or cut content differs from the
			// source. For example, i = 9 gives 279, which is stored as 23.
			data[i] = (byte) (i * 31);
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}

	public File baiduFolder() throws Exception {
		return device.file(device.get("baiduFolder"));
	}

	/** Runs the main looper until the condition holds (10 s at most); returns whether it did. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked right after each idle, before any sleep, so a condition already
		// true costs one idle and no waiting. Otherwise the loop runs at most 100 rounds of 100
		// ms.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** Leaves the device holding no account and no cloud folder. */
	private void unbind() throws Exception {
		Properties p = device.state();
		// Defaults to "", so a device with no folder recorded skips the delete instead of
		// resolving an empty path.
		if (!p.getProperty("baiduFolder", "").isEmpty()) {
			deleteAll(device.file(p.getProperty("baiduFolder")));
		}
		p.remove("baiduToken");
		p.remove("baiduUser");
		p.remove("baiduSync");
		p.remove("baiduFolder");
		device.save(p);
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		// `listFiles` returns null for a plain file or an unreadable directory, which ends the
		// recursion there.
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		// Deletes the children first, because `File.delete` fails on a directory that still has
		// entries.
		f.delete();
	}

	public void stop() throws Exception {
		cloud.stop();
		unbind();
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(0);
	}
}
