package com.SelvoTro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.SelvoTro.dialog.devicecheck.IDeviceCheckView;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Speed test: the download from the device's own /data/test is measured and shown until the test
 * ends, on a fast device too (64 MiB/s); with no device the test reports an error.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSpeedTestJobTest {

	/**
	 * Each queue drops values once full (100 speeds, 10 errors) rather than blocking the reporting
	 * thread.
	 */
	static class View implements IDeviceCheckView {
		final BlockingQueue<Integer> speeds = new ArrayBlockingQueue<Integer>(100);
		final BlockingQueue<Integer> errors = new ArrayBlockingQueue<Integer>(10);

		public void showInternetSpeed(int speedValue) {
			speeds.offer(speedValue);
		}

		public void showConnectDevicePB(boolean isShow) {
		}

		public void errorRecall(int type) {
			errors.offer(type);
		}
	}

	@Test
	public void theDownloadSpeedIsMeasuredToTheEndAndNoDeviceIsAnError() throws Exception {
		StandInDevice device = StandInDevice.get();
		device.setOnline(true);
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceIP(device.getIp());
		bean.setPort(80);
		View view = new View();
		// The old rate is kept, defaulting to 4 << 20 (4194304); 64 << 20 is 67108864 bytes per
		// second.
		String rate = System.getProperty("standin.device.rate", String.valueOf(4 << 20));
		System.setProperty("standin.device.rate", String.valueOf(64 << 20));
		new DeviceSpeedTestHandler(view).getSpeed();
		Integer end = view.errors.poll(20, TimeUnit.SECONDS);
		// Restored before the assertions, so a failed check still leaves the old rate for later
		// tests.
		System.setProperty("standin.device.rate", rate);
		assertEquals(Integer.valueOf(3), end);
		Integer speed = 0;
		// Iteration follows queue order, so this keeps the last speed shown.
		for (Integer shown : view.speeds) {
			speed = shown;
		}
		assertTrue(speed > 0);

		bean.setPort(0);
		// A fresh view, so no value from the first run can match.
		View noDevice = new View();
		new DeviceSpeedTestHandler(noDevice).getSpeed();
		assertEquals(Integer.valueOf(2), noDevice.errors.poll(5, TimeUnit.SECONDS));
	}
}
