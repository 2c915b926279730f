/*
 * Holds one mounted storage volume: its name, path, type code, total and free bytes, and an access
 * flag. setMSBValue fills most fields from a directory, classifying its type and getting sizes
 * from StatFs. copyValue copies all eight fields from another bean.
 */
package com.SelvoTro.Explorer.newfilerwapi;

import android.annotation.SuppressLint;
import android.os.StatFs;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class MountStorageBean {
	// Type codes held in mMSBType; its initial 0 matches none of them.
	public static final int MSB_SDCARD = 100;

	public static final int MSB_EXTENT_SDCARD = 101;

	public static final int MSB_USB = 102;

	private String mMSBId = "";

	private String mMSBName = "";

	private String mMSBPath = "";

	private int mMSBType = 0;

	private long mMSBTotalSize = 0;

	private long mMSBAvailableSize = 0;

	private String mMSBTime = "";

	// Set to "rw" or "r" by setMSBValue.
	private String mMSBLimit = "";

	public String getMSBId() {
		return mMSBId;
	}

	public void setMSBId(String mMSBId) {
		this.mMSBId = mMSBId;
	}

	public String getMSBName() {
		return mMSBName;
	}

	public void setMSBName(String mMSBName) {
		this.mMSBName = mMSBName;
	}

	public String getMSBPath() {
		return mMSBPath;
	}

	public void setMSBPath(String mMSBPath) {
		this.mMSBPath = mMSBPath;
	}

	public int getMSBType() {
		return mMSBType;
	}

	public void setMSBType(int mMSBType) {
		this.mMSBType = mMSBType;
	}

	public long getMSBTotalSize() {
		return mMSBTotalSize;
	}

	public void setMSBTotalSize(long mMSBTotalSize) {
		this.mMSBTotalSize = mMSBTotalSize;
	}

	public long getMSBAvailableSize() {
		return mMSBAvailableSize;
	}

	public void setMSBAvailableSize(long mMSBAvailableSize) {
		this.mMSBAvailableSize = mMSBAvailableSize;
	}

	public String getMSBTime() {
		return mMSBTime;
	}

	public void setMSBTime(String mMSBTime) {
		this.mMSBTime = mMSBTime;
	}

	public String getMSBLimit() {
		return mMSBLimit;
	}

	public void setMSBLimit(String mMSBLimit) {
		this.mMSBLimit = mMSBLimit;
	}

	public void copyValue(MountStorageBean zfb) {

		this.mMSBId = zfb.getMSBId();

		this.mMSBName = zfb.getMSBName();

		this.mMSBPath = zfb.getMSBPath();

		this.mMSBType = zfb.getMSBType();

		this.mMSBTotalSize = zfb.getMSBTotalSize();

		this.mMSBAvailableSize = zfb.getMSBAvailableSize();

		this.mMSBTime = zfb.getMSBTime();

		this.mMSBLimit = zfb.getMSBLimit();

	}

	/**
	 * Fills this bean from a mounted storage directory.
	 * 
	 */
	public void setMSBValue(File tempfile,String defoultStorage) {

		// Id and time keep their previous values; only name, path, type, sizes and access are set
		// here.
		this.mMSBName = tempfile.getName();

		this.mMSBPath = tempfile.getPath();

		// Order matters: a path equal to the default storage is MSB_SDCARD even if its name
		// mentions usb. Otherwise a name containing udisk or usb in any case, such as UsbDisk1, is
		// MSB_USB, and anything else is MSB_EXTENT_SDCARD.
		if (tempfile.getPath().equals(defoultStorage)) {
			this.mMSBType = MSB_SDCARD;
		} else if (mMSBName.toLowerCase().contains("udisk")
				|| mMSBName.toLowerCase().contains("usb")) {
			this.mMSBType = MSB_USB;
		} else {
			this.mMSBType = MSB_EXTENT_SDCARD;
		}

		this.mMSBTotalSize = getStorageTotalSize(tempfile.getPath());

		this.mMSBAvailableSize = getStorageAvaliableSize(tempfile.getPath());

		// Only the write check decides rw; readability is not tested.
		if (tempfile.canWrite()) {
			this.mMSBLimit = "rw";
		} else {
			this.mMSBLimit = "r";
		}
	}

	public long getStorageAvaliableSize(String filePath) {
		long returnSize = 0;

		try {
			StatFs statfs = new StatFs(filePath);
			long blocksize = statfs.getBlockSize();
			long availablecount = statfs.getAvailableBlocks();

			// Both factors are long, so the product does not overflow int: 4096-byte blocks times
			// 1,000,000 free blocks is 4,096,000,000. Any failure is logged and leaves 0.
			returnSize = blocksize * availablecount;

		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
		return returnSize;

	}

	public long getStorageTotalSize(String filePath) {
		long returnSize = 0;

		try {
			StatFs statfs = new StatFs(filePath);
			long blocksize = statfs.getBlockSize();
			long totalcount = statfs.getBlockCount();

			// Same product over all blocks instead of available ones, again 0 on failure.
			returnSize = blocksize * totalcount;

		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
		return returnSize;

	}
}
