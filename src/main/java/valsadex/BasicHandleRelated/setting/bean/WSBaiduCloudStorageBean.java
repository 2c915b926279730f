package valsadex.BasicHandleRelated.setting.bean;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAccountInfo;

/**
 * One Baidu account bound to the device and whether the device syncs it ("1") or not.
 */
public class WSBaiduCloudStorageBean {
	private BaiduAccountInfo mBaiduAccountInfo;
	private String mSync = "0";

	public BaiduAccountInfo getBaiduAccountInfo() {
		return mBaiduAccountInfo;
	}

	public void setBaiduAccountInfo(BaiduAccountInfo info) {
		mBaiduAccountInfo = info;
	}

	public String getSync() {
		return mSync;
	}

	public void setSync(String sync) {
		mSync = sync;
	}
}
