package valsadex.BasicHandleRelated.filesourcemanage.localfilemanage;

/**
 * One mounted storage root of the phone (internal storage, SD card, USB disk) as the file lists
 * show it: a folder node with its name, path, free size, time and access ("rw" or "r").
 */
public class MountFileBean
{
	private String mMFBName = "";
	private String mMFBPath = "";
	private String mMFBSize = "";
	private String mMFBTime = "";
	private String mMFBLimit = "";
	private String mMFBType = "DIR";
	private int mStorageType;

	public String getMFBName() {
		return mMFBName;
	}

	public void setMFBName(String name) {
		mMFBName = name;
	}

	public String getMFBPath() {
		return mMFBPath;
	}

	public void setMFBPath(String path) {
		mMFBPath = path;
	}

	public String getMFBSize() {
		return mMFBSize;
	}

	public void setMFBSize(String size) {
		mMFBSize = size;
	}

	public String getMFBTime() {
		return mMFBTime;
	}

	public void setMFBTime(String time) {
		mMFBTime = time;
	}

	public String getMFBLimit() {
		return mMFBLimit;
	}

	public void setMFBLimit(String limit) {
		mMFBLimit = limit;
	}

	public String getMFBType() {
		return mMFBType;
	}

	public void setMFBType(String type) {
		mMFBType = type;
	}

	/** MountStorageBean.MSB_SDCARD, MSB_EXTENT_SDCARD or MSB_USB. */
	public int getMStorageType() {
		return mStorageType;
	}

	public void setMStorageType(int storageType) {
		mStorageType = storageType;
	}
}
