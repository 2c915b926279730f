package com.SelvoTro.BaiduCloud.baidu;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAccountInfo;

/**
 * The cloud account bound to the device and whether the device syncs with it ("1") or not ("0").
 */
public class BaiduCloudStorageBean {

	private BaiduAccountInfo baiduAccountInfo;
	private String sync;

	public BaiduAccountInfo getBaiduAccountInfo() {
		return baiduAccountInfo;
	}

	public void setBaiduAccountInfo(BaiduAccountInfo baiduAccountInfo) {
		this.baiduAccountInfo = baiduAccountInfo;
	}

	public String getSync() {
		return sync;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}
}
