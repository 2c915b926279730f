/*
 * Builds one DeviceInfo for a locally attached storage device, choosing the method by the static
 * CURRENT_DEVICE_TYPE, which other code must set before calling. OTG mode reads the first device
 * on the USB host bus, AOA mode reads the first USB accessory, and virtual mode needs no hardware
 * at all. Each result gets the loopback address, a fixed id and name, and the USBSTORAGE type
 * line, so callers can tell it apart from network devices. The result is null when no usable
 * hardware is found or the type is FIND_NO_DEVICE.
 */
package valsadex.LibRelated.searchmodule;

import android.annotation.TargetApi;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.wd.jnibean.DeviceInfo;
import com.wd.vendor.DeviceVendor;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DeviceSearchStorageInstance {

	/**
	 * Lazily created through getInstance with the same double-checked lock pattern.
	 */
	private static DeviceSearchStorageInstance deviceSearchStorageInstance = null;
	private static Lock reentantLock = new ReentrantLock();

	/** 标识无设备连接 */
	public static final int FIND_NO_DEVICE = -1;
	/** 标识OTG连接 */
	public static final int FIND_OTG_DEVICE = 0;
	/** 标识AOA连接 */
	public static final int FIND_AOA_DEVICE = 1;
	/** 标识虚拟设备连接 */
	public static final int FIND_VIRTUAL_DEVICE = 2;

	/**
	 * Mutable and shared by all callers. getUStorageDeviceInfo reads it on every call, so a change
	 * applies from the next call.
	 */
	public static int CURRENT_DEVICE_TYPE = FIND_NO_DEVICE;

	/** OTG连接设备代表名 */
	public static final String OTG_DEV_NAME = "AStorage";
	/** AOA连接设备代表名 */
	public static final String AOA_DEV_NAME = "UStorage";
	/** 虚拟连接设备代表名 */
	public static final String VIRTUAL_DEV_NAME = "AStorage-Virtual";

	/** OTG连接设备代表编号 */
	public static final String OTG_DEV_SN = "11111111";
	/** AOA连接设备代表编号 */
	public static final String AOA_DEV_SN = "22222222";
	/** 虚拟连接设备代表编号 */
	public static final String VIRTUAL_DEV_SN = "33333333";

	public static final String USBDEV_TYPELINE = "USBSTORAGE";

	/**
	 * 获取设备查找类实例
	 */
	public static DeviceSearchStorageInstance getInstance() {
		if (deviceSearchStorageInstance == null) {
			try {
				reentantLock.lock();
				if (deviceSearchStorageInstance == null) {
					deviceSearchStorageInstance = new DeviceSearchStorageInstance();
				}
			} finally {
				reentantLock.unlock();
			}
		}
		return deviceSearchStorageInstance;
	}

	/**
	 * 获取本地存储设备信息
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public DeviceInfo getUStorageDeviceInfo(UsbManager usbManager) {
		LogWD.writeMsg(this, 2, "getUStorageDeviceInfo() CURRENT_DEVICE_TYPE = " + CURRENT_DEVICE_TYPE);
		DeviceInfo devInfo = null;
		UsbDevice uSDeviceInfo = null;
		UsbAccessory uSAccessoryInfo = null;
		// Any value other than 0, 1 or 2, including FIND_NO_DEVICE, falls to the default branch
		// and returns null.
		switch (CURRENT_DEVICE_TYPE) {
		case FIND_OTG_DEVICE:
			uSDeviceInfo = acceptOTGDeviceInfo(usbManager);
			LogWD.writeMsg(this, 2, "getUStorageDeviceInfo() usbDevice = " + uSDeviceInfo);
			if (uSDeviceInfo != null) {
				devInfo = new DeviceInfo();
				// The device is local, so it is given the loopback address instead of a network
				// address.
				devInfo.setmIp("127.0.0.1");
				devInfo.setmId(OTG_DEV_SN);
				devInfo.setmName(OTG_DEV_NAME);
				devInfo.setDTypeLine(USBDEV_TYPELINE);
				int productId = uSDeviceInfo.getProductId();
				devInfo.setPid(""+productId);

				// getProductName and getVersion are newer UsbDevice methods. Catching
				// NoSuchMethodError lets older platforms keep the entry with only the id, name,
				// type line and product id set.
				try {
					devInfo.setmFactory(uSDeviceInfo.getProductName());
					devInfo.setVersion(uSDeviceInfo.getVersion());
				} catch (NoSuchMethodError e) {
					LogWD.writeMsg(e);
				}
			}
			break;
		case FIND_AOA_DEVICE:
			uSAccessoryInfo = acceptAOADeviceInfo(usbManager);
			LogWD.writeMsg(this, 2, "getUStorageDeviceInfo() usbAccessory = " + uSAccessoryInfo);
			if (uSAccessoryInfo != null) {
				devInfo = new DeviceInfo();
				devInfo.setmIp("127.0.0.1");
				devInfo.setmId(AOA_DEV_SN);
				devInfo.setmName(AOA_DEV_NAME);
				devInfo.setmFactory(uSAccessoryInfo.getManufacturer());
				devInfo.setVersion(uSAccessoryInfo.getVersion());
				devInfo.setDTypeLine(USBDEV_TYPELINE);
				devInfo.setmDType(uSAccessoryInfo.getModel());
			}
			break;
		case FIND_VIRTUAL_DEVICE:
			devInfo = new DeviceInfo();
			devInfo.setmIp("127.0.0.1");
			devInfo.setmId(VIRTUAL_DEV_SN);
			devInfo.setmName(VIRTUAL_DEV_NAME);
			devInfo.setDTypeLine(USBDEV_TYPELINE);
			// With no hardware to query, the factory field is filled from the vendor constant,
			// upper-cased in the default locale.
			devInfo.setmFactory(DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault()));
			break;
		default:
			break;
		}
		return devInfo;
	}

	/**
	 * 接受OTG连接方式信息
	 */
	private UsbDevice acceptOTGDeviceInfo(UsbManager usbManager) {
		LogWD.writeMsg(this, 2, "acceptOTGDeviceInfo()");
		UsbDevice usbDev = null;
		if (usbManager == null) {
			usbDev = null;
		} else {
			// 取出当前连接的设备链表，可能有多个设备，暂时只处理第一个usb设备
			HashMap<String, UsbDevice> deviceMap = usbManager.getDeviceList();// 总线上用户设备对象链表
			com.renvenix.logmanage.LogWD.writeMsg(this, 1, "tryAttcheOTGDeviceHandle:checkInfo() deviceList的数量为: " + deviceMap.size());

			int deviceListSize = deviceMap.size();
			LogWD.writeMsg(this, 2, "acceptOTGDeviceInfo() deviceListSize = " + deviceListSize);
			Iterator<UsbDevice> deviceIterator = deviceMap.values().iterator();

			if (deviceIterator.hasNext()) {
				UsbDevice usbDevice = deviceIterator.next();
				int productId = usbDevice.getProductId();
				LogWD.writeMsg(this, 2, "acceptOTGDeviceInfo() productId = " + productId);
				// Only the first device is examined. If it carries either of these product ids,
				// the result is null even when other devices are present.
				if (productId != 0x0443 && productId != 0x909E) {
					usbDev = usbDevice;
				}
			}
		}
		return usbDev;
	}

	/**
	 * 接收AOA连接方式信息
	 */
	private UsbAccessory acceptAOADeviceInfo(UsbManager usbManager) {
		LogWD.writeMsg(this, 2, "acceptAOADeviceInfo()");
		UsbAccessory usbAcc = null;
		// 获取AOA设备
		if (usbManager == null) {
			usbAcc = null;
		} else {
			UsbAccessory[] accessoryList = usbManager.getAccessoryList();
			LogWD.writeMsg(this, 2, "acceptAOADeviceInfo() accessoryList = " + accessoryList + " accessoryListSize = "
					+ accessoryList);
			// getAccessoryList can return null, so both null and an empty array leave the result
			// null. Only the first accessory is used.
			if (accessoryList != null && 0 < accessoryList.length) {
				usbAcc = accessoryList[0];
				String manufacturer = usbAcc.getManufacturer();
				String model = usbAcc.getModel();
				String version = usbAcc.getVersion();
				LogWD.writeMsg(this, 2, "acceptAOADeviceInfo() manufacturer = " + manufacturer + " model = " + model
						+ " version = " + version);
			}
		}
		return usbAcc;
	}
}
