/*
 * Shows each disk's used partitions as rows giving the used share of the total and the free space,
 * fetched one disk at a time through a WiFi device command handle. The constructor posts message
 * 3, which requests the disk list. The success callback for command 606 stores that list and
 * requests partition info for the disk at mCurrGetDiskId. Each later success stores that disk's
 * partition list, advances the index and requests the next disk, until the index passes the last
 * disk and refreshChildValue posts message 1 to build the rows.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.List;

public class WSDiskInfoCV extends CenterView {

	private LinearLayout ws_disk_infoll;
	private List<DiskPartInfoList> mDiskPartInfoLists = null;
	private DiskInfoList mDiskInfoList = null;
	private WifiDeviceHandle mWifiDeviceHandle;
	/**
	 * Index of the next disk whose partitions are requested, which also counts the partition
	 * replies received so far.
	 */
	private int mCurrGetDiskId = 0; // 当前获取硬盘Id
	private Context context;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showDiskAndPartInfo();
				break;
				
			case 3:
				mWifiDeviceHandle.sendGetDiskInfo();
				break;
			default:
				break;
			}
		}
	};
	
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle(){

		public void successRecall(int commandSendID) {
			// 606 marks the disk-list reply; any other successful command is treated as the
			// partition reply for the disk at mCurrGetDiskId.
			if (commandSendID == 606) {
				if(mWifiDeviceHandle!=null){
					mDiskInfoList = mWifiDeviceHandle.getDiskInfoList();
					sendAcceptPartInfo();
				}
			} else {
				// Once deleteObject has nulled the list, partition replies are dropped and no
				// further disk is requested.
				if (mDiskPartInfoLists != null) {
					mCurrGetDiskId++;
					mDiskPartInfoLists.add(mWifiDeviceHandle
							.getDiskPartInfoList());
					sendAcceptPartInfo();
				}
			}

		}

		public void errorRecall(int commandSendID) {
			  WSDiskInfoCV.this.sendHandleMsg(27);
			  NotifyCode.sendBoradcastNotify("settingError", 0, mWifiDeviceHandle.getErrorInfo());
		}
	};
	
	public WSDiskInfoCV(Context context) {
		super(context);
		this.context = context;
		getInflater().inflate(R.layout.ws_disk_info, this);
		initUI();
		initObj();
	}
	
	private void initUI(){
		ws_disk_infoll = (LinearLayout)findViewById(R.id.ws_disk_infoll);
	}
	
	private void initObj(){
		mDiskInfoList = new DiskInfoList();
		mDiskPartInfoLists = new ArrayList<DiskPartInfoList>();
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
		// Message 2 matches no case in the handler, so only message 3 does work: it sends the
		// disk-list request.
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessage(3);
	}
	
	private void showDiskAndPartInfo() {
		if (mDiskPartInfoLists == null)
			return;
		for (int i = 0; i < mDiskInfoList.getmListDiskInfo().size(); i++) {

			DiskInfo diskinfo = (DiskInfo) mDiskInfoList.getmListDiskInfo().get(i);

			for (int j = 0; j < mDiskPartInfoLists.size(); j++) {
				DiskPartInfoList diskpartlist = mDiskPartInfoLists.get(j);
				// A null partition list or a null disk stops the whole build, so later disks get
				// no rows.
				if(diskpartlist==null||diskinfo==null)
					return ;
				// Partition lists are matched to a disk by device name, so their order need not
				// follow the disk list.
				if (diskpartlist.getDevName().equals(
						diskinfo.getDiskName())) {
					for (int z = 0; z < diskpartlist.getListDiskPartInfo()
							.size(); z++) {
						DiskPartInfo partinfo = (DiskPartInfo) diskpartlist
								.getListDiskPartInfo().get(z);
						if (partinfo.isUsed()) {
							StorageItemView bean = new StorageItemView(context);
							bean.setName(UtilTools.getFileName(partinfo
									.getPath())
									+ "  "
									+ UtilTools.FormetkbTo(""
											+ partinfo.getTotal()));
							// Passes the used and total amounts so the view can draw the used
							// share; for example, 30 used of 120 is a quarter.
							bean.setSweepAngle(partinfo.getUnFree(),
									partinfo.getTotal());
							bean.setInfo(Strings.getString(R.string.Settings_Label_Content_Available, context)
									+ "  "
									+ UtilTools.FormetkbTo(""
											+ partinfo.getFree()));
							ws_disk_infoll.addView(bean);
						}
					}
				}

			}

			ws_disk_infoll.invalidate();// 刷新视图

		}
	}
	@Override
	public void deleteObject() {
		super.deleteObject();
		// Nulling this list makes later partition replies and showDiskAndPartInfo do nothing.
		mDiskPartInfoLists = null;
	}

	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		sendHandleMsg(27);
		handler.sendEmptyMessage(1);
	}

	private void sendAcceptPartInfo(String strDiskName) {
		mWifiDeviceHandle.sendAcceptPartInfo(strDiskName);
	}
		
	public void sendAcceptPartInfo() {
		if (mDiskInfoList != null) {
			// Fetching ends once the index passes the last disk. With two disks, indexes 0 and 1
			// are requested; after the second reply the index is 2, which exceeds 1, so the rows
			// are built. An empty disk list builds at once with no rows.
			if (mDiskInfoList.getmListDiskInfo().size() - 1 < mCurrGetDiskId) {
				refreshChildValue();
			} else {
				DiskInfo info = (DiskInfo) mDiskInfoList.getmListDiskInfo().get(
						mCurrGetDiskId);
				sendAcceptPartInfo(info.getDiskName());
			}
		}
	}
}
