/*
 * Checks the device speed test against a local HTTP server that plays the device. The server
 * streams 16 blocks of 16 KiB from /data/test with a 100 ms pause after each, so one download
 * lasts about 1.6 s. DeviceSpeedTestHandler reports through an IDeviceCheckView, whose speeds and
 * errors land in queues that the test polls with a timeout. With the registered device pointed at
 * the server a positive speed must arrive; with port 0 the result must be error type 2.
 */
package com.SelvoTro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.SelvoTro.dialog.devicecheck.IDeviceCheckView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Speed test: the download from the device's /data/test is measured and shown; with no device
 * the test reports an error. The device's HTTP side here sends its test data at a steady pace,
 * as a device on Wi-Fi does.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSpeedTestJobTest {

	/**
	 * Records the handler's callbacks in bounded queues; offer drops a value once a queue is full
	 * instead of blocking the handler's thread.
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
	public void theDownloadSpeedIsMeasuredAndNoDeviceIsAnError() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when the device bean is
		// set up.
		HttpServer device = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		device.createContext("/data/test", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// A response length of 0 selects chunked encoding, so the body can be streamed
				// without knowing its size in advance.
				exchange.sendResponseHeaders(200, 0);
				OutputStream out = exchange.getResponseBody();
				try {
					for (int i = 0; i < 16; i++) {
						out.write(new byte[16 * 1024]);
						out.flush();
						// The pause paces the stream, so the measurement spans several readings
						// rather than one burst.
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				exchange.close();
			}
		});
		device.start();
		try {
			DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
			bean.setDeviceIP("127.0.0.1");
			bean.setPort(device.getAddress().getPort());
			View view = new View();
			new DeviceSpeedTestHandler(view).getSpeed();
			Integer speed = 0;
			// Zero readings are skipped; the loop ends on the first positive speed, or on null
			// when no reading arrives within 5 s, and null fails the assertion below.
			while (speed != null && speed == 0) {
				speed = view.speeds.poll(5, TimeUnit.SECONDS);
			}
			assertTrue(speed != null && speed > 0);

			// Nothing listens on port 0, so the connection fails the way it does when no device is
			// present.
			bean.setPort(0);
			View noDevice = new View();
			new DeviceSpeedTestHandler(noDevice).getSpeed();
			assertEquals(Integer.valueOf(2), noDevice.errors.poll(5, TimeUnit.SECONDS));
		} finally {
			device.stop(0);
		}
	}
}
