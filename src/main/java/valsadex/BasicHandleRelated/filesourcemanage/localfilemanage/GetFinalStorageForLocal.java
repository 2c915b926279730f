/*
 * A lazily made singleton holds the root list. acceptMountDir refills it, and the two readers
 * return from it, so they see an empty list until acceptMountDir has run. Each MountStorageBean is
 * copied into a MountFileBean marked "DIR", with the free size as a decimal string and a null time
 * or limit stored as "". getStorageDirList returns the live list object itself.
 */
package valsadex.BasicHandleRelated.filesourcemanage.localfilemanage;

import android.os.Environment;

import com.SelvoTro.Explorer.newfilerwapi.MountStorageBean;
import com.SelvoTro.Explorer.newfilerwapi.MountStorageManage;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;

/**
 * The phone's storage roots that the local explorer lists at its top level, read through
 * MountStorageManage. When the volume scan finds nothing, the primary external storage is the
 * one root.
 */
public class GetFinalStorageForLocal
{
	private static GetFinalStorageForLocal mInstance = null;

	private ArrayList<MountFileBean> mStorageDirList = new ArrayList<MountFileBean>();

	public static synchronized GetFinalStorageForLocal getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new GetFinalStorageForLocal();
		}
		return mInstance;
	}

	public void acceptMountDir()
	{
		// Clearing first makes a rescan replace the old roots rather than add to them. If the scan
		// throws partway, the roots added before the throw stay in the list.
		mStorageDirList.clear();
		try
		{
			MountStorageManage.getInstance().acceptMountStorageVolume(false);
			for (MountStorageBean bean : MountStorageManage.getInstance().getStorageDirList())
			{
				mStorageDirList.add(toMountFileBean(bean));
			}
		}
		catch (Throwable e)
		{
			LogWD.writeMsg(this, 8192, "acceptMountDir() volume scan failed: " + e);
		}

		if (mStorageDirList.isEmpty())
		{
			File sdcard = Environment.getExternalStorageDirectory();
			// When external storage gives no directory, the list stays empty and callers get no
			// roots.
			if (sdcard != null)
			{
				MountStorageBean bean = new MountStorageBean();
				bean.setMSBValue(sdcard, sdcard.getPath());
				mStorageDirList.add(toMountFileBean(bean));
			}
		}
		LogWD.writeMsg(this, 8192, "acceptMountDir() roots = " + mStorageDirList.size());
	}

	private MountFileBean toMountFileBean(MountStorageBean bean)
	{
		MountFileBean fileBean = new MountFileBean();
		fileBean.setMFBName(bean.getMSBName());
		fileBean.setMFBPath(bean.getMSBPath());
		// For example, an available size of 1048576 is stored as the string "1048576".
		fileBean.setMFBSize(String.valueOf(bean.getMSBAvailableSize()));
		fileBean.setMFBTime(bean.getMSBTime() == null ? "" : bean.getMSBTime());
		fileBean.setMFBLimit(bean.getMSBLimit() == null ? "" : bean.getMSBLimit());
		fileBean.setMFBType("DIR");
		fileBean.setMStorageType(bean.getMSBType());
		return fileBean;
	}

	public ArrayList<MountFileBean> getStorageDirList()
	{
		return mStorageDirList;
	}

	/** The first root of the given storage type, or null. */
	public MountFileBean getExtandSdcardtorage(int storageType)
	{
		// Search follows list order, so when two roots share a type, only the first is ever
		// returned.
		for (MountFileBean bean : mStorageDirList)
		{
			if (bean.getMStorageType() == storageType)
			{
				return bean;
			}
		}
		return null;
	}
}
