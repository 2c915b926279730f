package valsadex.BasicHandleRelated.setting.handle;

import android.os.Handler;

import com.wd.jnibean.sendstruct.sendwifinetstruct.SetWifiActive;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the device's Wi-Fi setting handles for all setting pages, so that what one page has read
 * (Wi-Fi info, internet mode, ...) is there for the next. A Wi-Fi change that the device applies
 * only after a restart marks the device for restart; sendSetWiFiActiveCmd then applies it.
 */
public class DeviceWiFiManageHandle {
	private static DeviceWiFiManageHandle instance = null;
	private static Lock mLock = new ReentrantLock();

	private WiFiApInfoHandle mWiFiApInfoHandle = null;
	private WiFiLanInfoHandle mWiFiLanInfoHandle = null;
	private WiFiWanInfoHandle mWiFiWanInfoHandle = null;
	private boolean mRestartDevice = false;

	private DeviceWiFiManageHandle() {
	}

	public static DeviceWiFiManageHandle getDeviceWiFiManageHandle() {
		if (instance == null) {
			mLock.lock();
			try {
				if (instance == null) {
					instance = new DeviceWiFiManageHandle();
				}
			} finally {
				mLock.unlock();
			}
		}
		return instance;
	}

	public WiFiApInfoHandle instanceWiFiApInfoHandle(WiFiCmdRecallHandle recallHandle) {
		if (mWiFiApInfoHandle == null) {
			mWiFiApInfoHandle = new WiFiApInfoHandle(recallHandle);
		} else {
			mWiFiApInfoHandle.setRecallHandle(recallHandle);
		}
		return mWiFiApInfoHandle;
	}

	public WiFiLanInfoHandle instanceWiFiLanInfoHandle(WiFiCmdRecallHandle recallHandle) {
		if (mWiFiLanInfoHandle == null) {
			mWiFiLanInfoHandle = new WiFiLanInfoHandle(recallHandle);
		} else {
			mWiFiLanInfoHandle.setRecallHandle(recallHandle);
		}
		return mWiFiLanInfoHandle;
	}

	public WiFiWanInfoHandle instanceWiFiWanInfoHandle(WiFiCmdRecallHandle recallHandle) {
		if (mWiFiWanInfoHandle == null) {
			mWiFiWanInfoHandle = new WiFiWanInfoHandle(recallHandle);
		} else {
			mWiFiWanInfoHandle.setRecallHandle(recallHandle);
		}
		return mWiFiWanInfoHandle;
	}

	/** True once a change was made that the device applies only when its Wi-Fi restarts. */
	public boolean isRestartDevice() {
		return mRestartDevice;
	}

	void setRestartDevice(boolean restartDevice) {
		mRestartDevice = restartDevice;
	}

	/** Forgets what was read from the device and any pending restart. */
	public void clearValue() {
		LogWD.writeMsg(this, 32, "clearValue()");
		mWiFiApInfoHandle = null;
		mWiFiLanInfoHandle = null;
		mWiFiWanInfoHandle = null;
		mRestartDevice = false;
	}

	/**
	 * Asks the device to apply its Wi-Fi settings (it restarts its Wi-Fi). Success or not, the
	 * handler gets message 0 when the device has answered.
	 */
	public void sendSetWiFiActiveCmd(final Handler handler) {
		LogWD.writeMsg(this, 32, "sendSetWiFiActiveCmd()");
		WiFiCmdBasicHandle activeHandle = new WiFiCmdBasicHandle(null) {
			@Override
			protected void saveReceiveData(int commandID, Object receiveData) {
			}

			@Override
			public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
				mRestartDevice = false;
				handler.sendEmptyMessage(0);
			}

			@Override
			public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
				super.recallHandleError(tasksend, taskreceive);
				handler.sendEmptyMessage(0);
			}
		};
		activeHandle.sendCommand(WiFiApInfoHandle.CMD_SET_WIFI_ACTIVE,
				new SetWifiActive(activeHandle.getDeviceIP(), activeHandle.getDevicePort()));
	}
}
