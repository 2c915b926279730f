/*
 * Measures download speed from the registered device: getSpeed builds an http URL from the stored
 * device IP and port and starts a background thread that streams it. downLoadFromUrl reports
 * running speed and errors through the IDeviceCheckView callback, so those callbacks arrive on
 * that worker thread, not on the caller's.
 */
package com.SelvoTro.setting;

import com.SelvoTro.dialog.devicecheck.IDeviceCheckView;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DeviceSpeedTestHandler {

	/**
	 * 获取网速错误的回调
	 */
	final static int GETINTERNETSPEEDERROR = 2;

	/**
	 * 测速结束
	 */
	final static int INTERNETTESTEND = 3;

	
	private IDeviceCheckView viewCallback;

	DeviceSpeedTestHandler(IDeviceCheckView viewCallback) {
		this.viewCallback = viewCallback;
	}

	void getSpeed() {
		LogWD.writeMsg(this, 2, "getSpeed()");
		final String appendUrl;
		final String ipStr = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		final int portStr = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		LogWD.writeMsg(this, 2, "getSpeed() 当前设备IP = " + ipStr + " port = "
				+ portStr);
		appendUrl = "http://" + ipStr + ":" + portStr + "/data/test";

		// With no IP or a zero port, error code 2 is reported at once on the calling thread and no
		// request is made.
		if (ipStr == null || portStr == 0) {
			// 设备未连接上...
			viewCallback.errorRecall(2);
		} else {

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// 开始测量速度
						downLoadFromUrl(appendUrl);
					} catch (IOException e) {
						// Connect or read timeouts of 3000 ms, and failures opening the stream,
						// arrive here as IOException, so they also report code 2.
						viewCallback.errorRecall(2);
						LogWD.writeMsg(e);
					}
				}
			}).start();
		}
	}

	private void downLoadFromUrl(String urlStr) throws IOException {
		LogWD.writeMsg(this, 2, "downLoadFromUrl() urlStr = "
				+ urlStr);
		URL url = new URL(urlStr);

		long startTime = System.currentTimeMillis();
		// 记录本次刷新时的下载长度
		int progress = 0;

		long times = 0;
		// 速度
		int mb = 0;
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(3000);
		conn.setReadTimeout(3000);
		conn.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
		InputStream inStream = null;
		byte[] buffer = new byte[1024];
		inStream = conn.getInputStream();
		try {
			while (true) {
				int k = inStream.read(buffer);
				if (k > 0) {
					progress += k;
					long cicleTime = System.currentTimeMillis();

					// Speed is bytes per whole elapsed second, sent once per new 200 ms tick;
					// 300000 bytes at 1.4 s gives tick 7, second 1 and speed 300000. Before the
					// first full second the value sent is 0.
					long second = (cicleTime - startTime) / 1000;
					long elapsedTicks = (cicleTime - startTime) / 200;
					if (elapsedTicks > times) {
						times = elapsedTicks;
						if (times > 0 && second > 0 && progress > 0) {
							// 网速太慢,相隔的时间太长,太耗时
							if (times > 0 && times <= 50) {
								mb = (int) (progress / second);
							} else if (times > 50) {
								viewCallback.errorRecall(3);
								break;
							}

						} else {
							mb = 0;
						}

						viewCallback.showInternetSpeed(mb);
					}
				} else {

					// End of stream ends the loop without a final callback.
					break;
				}
			}
		} finally {
			if (inStream != null) {
				inStream.close();
			}
		}
	}
}
