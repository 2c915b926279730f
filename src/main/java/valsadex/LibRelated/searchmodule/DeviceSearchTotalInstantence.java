/*
 * Merges several device sources into the single DeviceInfoList owned by DeviceSearchJniLibInstance
 * and returns that same object. Additions and removals made here therefore change the list that
 * the native poller fills. getAllDeviceInfoList adds remote devices reported as connected by the
 * P2P tunnel handler, then the local storage entry; getLanDeviceInfoList adds only the storage
 * entry. selectDevice reconciles the storage entries: it drops an entry of the other connection
 * type and appends the current one, or removes the storage entries when none is attached.
 */
package valsadex.LibRelated.searchmodule;

import android.hardware.usb.UsbManager;

import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DeviceSearchTotalInstantence {
	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static DeviceSearchTotalInstantence seviceSearchJniLibInstance = null;
	private static Lock reentantLock = new ReentrantLock();
	
	/** 获取设备查找类实例 */
	public static DeviceSearchTotalInstantence getInstance() {
		if (seviceSearchJniLibInstance == null) {
			try {
				reentantLock.lock();
				if (seviceSearchJniLibInstance == null) {
					seviceSearchJniLibInstance = new DeviceSearchTotalInstantence();
				}
			} finally {
				reentantLock.unlock();
			}
		}
		return seviceSearchJniLibInstance;
		
	}
	
	/** 获取所有设备信息 */
	public DeviceInfoList getAllDeviceInfoList(UsbManager mUsbManager) {
		// 取出网络上的列表
		DeviceInfoList devList = DeviceSearchJniLibInstance.getInstance().getDevicelist();
		// 添加所有连接过的远程设备
		getRemoteDevice(devList);
		// 添加Storage设备列表
		DeviceInfo info = DeviceSearchStorageInstance.getInstance().getUStorageDeviceInfo(mUsbManager);
		List<DeviceInfo> devInfoList = devList.getmListDeviceInfo();

		selectDevice(devList, info, devInfoList);
		return devList;
	}
	
	/** 获取局域网及存储设备信息 */
	public DeviceInfoList getLanDeviceInfoList(UsbManager mUsbManager) {
		// 取出网络上的列表
		DeviceInfoList devList = DeviceSearchJniLibInstance.getInstance().getDevicelist();
		// 添加Storage设备列表
		DeviceInfo uStorageDeviceInfo = DeviceSearchStorageInstance.getInstance().getUStorageDeviceInfo(mUsbManager);
		LogWD.writeMsg(this, 2, "uStorageDeviceInfo(): ");
		if (uStorageDeviceInfo != null) {
			List<DeviceInfo> usBClientDevInfoList = devList.getmListDeviceInfo();
			boolean isHave = false;
			for (DeviceInfo deviceInfo : usBClientDevInfoList) {
				// Matches by name only. When no entry has the same name, the device is added here,
				// and selectDevice below still passes it to addListDeviceInfo.
				if (deviceInfo.getmName().equals(uStorageDeviceInfo.getmName())) {
					isHave = true;
					break;
				}
			}
			if (!isHave) {
				devList.getmListDeviceInfo().add(uStorageDeviceInfo);
			}
		}
		LogWD.writeMsg(this, 2, "devList(): " + devList.getmListDeviceInfo().size());
		List<DeviceInfo> devInfoList = devList.getmListDeviceInfo();

		selectDevice(devList, uStorageDeviceInfo, devInfoList);
		LogWD.writeMsg(this, 2, "devList(): " + devList.getmListDeviceInfo().size());
		return devList;

	}
	
	/** 添加所有连接过的远程设备 */
	private void getRemoteDevice(DeviceInfoList devList) {
		RemoteDeviceInfoDataOpt rDevInfoDBO = new RemoteDeviceInfoDataOpt();
		List<RemoteDeviceInfoBean> allRemoteDevList = rDevInfoDBO.acceptAllRemoteDeviceInfo();
		for (RemoteDeviceInfoBean custBean : allRemoteDevList) {
			// Only serials for which the handler returns 1 are added, with just the IP and id set.
			if (TUTKP2PTunnelHandler.getInstance().queryCustomDeviceIsConnected(custBean.getDeviceSN()) == 1) {
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setmIp(custBean.getRemoteIp());
				deviceInfo.setmId(custBean.getDeviceSN());
				devList.addListDeviceInfo(deviceInfo);
			}
		}
	}

	private void selectDevice(DeviceInfoList devList, DeviceInfo info, List<DeviceInfo> devInfoList) {
		if (info != null) {
			// An AOA entry removes the first OTG-named entry. Any other storage entry, OTG or
			// virtual, removes the first AOA-named entry. The virtual name differs from
			// OTG_DEV_NAME, so virtual entries are never removed here.
			if (DeviceSearchStorageInstance.AOA_DEV_NAME.equals(info.getmName())) {// AOA
				for (int i = 0; i < devInfoList.size(); i++) {
					DeviceInfo deviceInfo = devInfoList.get(i);
					if (DeviceSearchStorageInstance.OTG_DEV_NAME.equals(deviceInfo.getmName())) {
						devInfoList.remove(deviceInfo);
						break;
					}
				}
			} else {
				for (int i = 0; i < devInfoList.size(); i++) {
					DeviceInfo deviceInfo = devInfoList.get(i);
					if (DeviceSearchStorageInstance.AOA_DEV_NAME.equals(deviceInfo.getmName())) {
						devInfoList.remove(deviceInfo);
						break;
					}
				}
			}
			devList.addListDeviceInfo(info);
		} else {// 没有存储设备，则删除列表中之前连接的存储设备
			for (int i = 0; i < devInfoList.size(); i++) {
				DeviceInfo deviceInfo = devInfoList.get(i);
				if (DeviceSearchStorageInstance.AOA_DEV_NAME.equals(deviceInfo.getmName())
						|| DeviceSearchStorageInstance.OTG_DEV_NAME.equals(deviceInfo.getmName())) {
					devInfoList.remove(deviceInfo);
					// Steps back after a removal so the element that shifted into index i is also
					// checked. Example: for [OTG, AOA, X], removing index 0 sets i to -1, and the
					// next pass checks AOA at index 0.
					i--;
				}
			}
		}

	}
	
}
