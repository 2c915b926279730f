/*
 * Keeps one shared list of mounted storage locations and answers lookups on it by storage type.
 * Either scan method fills the list. One reads StorageManager's volume objects by reflection and
 * keeps those whose state is "mounted". The other reads the volume path array and keeps
 * directories the app can execute, read and write. Both clear the list first, wrap each accepted
 * path in a MountStorageBean, skip paths already listed, and can drop USB entries. The getters
 * return the first entry of a matching type, so they reflect whichever scan ran last and find
 * nothing before any scan.
 */
package com.SelvoTro.Explorer.newfilerwapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MountStorageManage {

	/**
	 * Created on the first getInstance call and then shared by every caller.
	 */
	static MountStorageManage mMountStorageManage = null;

	private ArrayList<MountStorageBean> mStorageDirList;

	private MountStorageManage() {
		if (mStorageDirList == null) {
			mStorageDirList = new ArrayList<MountStorageBean>();
		}
	}

	public static MountStorageManage getInstance() {
		if (mMountStorageManage == null) {
			mMountStorageManage = new MountStorageManage();
		}

		return mMountStorageManage;
	}

	public void acceptMountStorageVolume(boolean mIsUmountUSB) {
		 // Clearing first means a failure partway through leaves only the entries added before it.
		 mStorageDirList.clear();
	     
	        // Obtain StorageManager reference
	      StorageManager mStorageManager = (StorageManager) WDApplication.getInstance().getSystemService(Context.STORAGE_SERVICE);
	    	
	        try {
	        	
	        	// The volume class and its methods are found by name; a failed lookup here jumps
	        	// to the outer catch and leaves the list empty.
	        	Class<?> StorageVolume = Class
					    .forName("android.os.storage.StorageVolume");
				
				Method storageManager_getVolumeList = mStorageManager.getClass()
        		    .getMethod("getVolumeList");
				
				Method storageVolume_getPath = StorageVolume.getMethod("getPath");
				
				Method storageVolume_isRemovable = StorageVolume.getMethod("isRemovable");
				
				Method StorageVolume_getState = StorageVolume.getMethod("getState");
				Method StorageVolume_getSubSystem = null;
				// getSubSystem is looked up on its own: if it is absent, the stack trace is
				// printed, the method stays null and every volume gets an empty subsystem.
				try{

					StorageVolume_getSubSystem = StorageVolume.getMethod("getSubSystem"); //get USB info,but else null

				}catch (Exception e){
					e.printStackTrace();
				}
				
	        	
	            Object result = storageManager_getVolumeList.invoke(mStorageManager);
	    
	            
	            final int length = Array.getLength(result);
	            
	            
	            // The primary external storage path is passed to every bean together with its
	            // directory.
	            String mSdcardStoragePath = Environment.getExternalStorageDirectory().toString();
                
	             for (int i = 0; i < length; i++) {
	                
	             Object storageVolumeElement = Array.get(result,i);
	                
	             String mMountDir = (String) storageVolume_getPath.invoke(storageVolumeElement);
	              
	             boolean remove = (boolean) storageVolume_isRemovable.invoke(storageVolumeElement);
	              
	              String SubSystem = "";
	              if(StorageVolume_getSubSystem!=null){
	            	  SubSystem = (String)StorageVolume_getSubSystem.invoke(storageVolumeElement);
	              }

	              // While mIsUmountUSB is true, a volume whose subsystem is "usb" is dropped
	              // before its state is read.
	              if(SubSystem.equals("usb")&&mIsUmountUSB){
	            	  // USB volumes are skipped while USB is being unmounted
	              }else {

					  String state = (String) StorageVolume_getState.invoke(storageVolumeElement);

					  if (state.equals("mounted")) {

						  MountStorageBean storageVolumeBean = new MountStorageBean();

						  File tempfile = new File(mMountDir);

						  storageVolumeBean.setMSBValue(tempfile, mSdcardStoragePath);

						  // Paths are kept once; the first volume with a given path wins.
						  if (!isExistMountDir(mMountDir)) {

							  // A second USB check on the bean's own type also drops USB volumes
							  // that reported no subsystem.
							  if (storageVolumeBean.getMSBType() == MountStorageBean.MSB_USB && mIsUmountUSB) {
								  // USB storage is skipped while USB is being unmounted
							  } else {

								  mStorageDirList.add(storageVolumeBean);

							  }

						  }
					  }
				  }
	             }
   
	        } catch (Exception e) {
	    
	            // Any reflective failure ends the scan, and the entries added so far remain.
	            e.printStackTrace();
	    
	        }
    }
	
	public void acceptMountStorageDir(boolean mIsUmountUSB) {

		try {
			 mStorageDirList.clear();
			
			StorageManager sm = (StorageManager) WDApplication.getInstance().getApplicationContext().getSystemService(Context.STORAGE_SERVICE);

			final Class<StorageManager> storageManagerClass = StorageManager.class; 

			final Method getVolumePaths = storageManagerClass.getMethod("getVolumePaths");

			// setAccessible lets the method be invoked even if it is not public.
			getVolumePaths.setAccessible(true);

			final Object result = getVolumePaths.invoke(sm);
			
			String mSdcardStoragePath = Environment.getExternalStorageDirectory().toString();
					
			for (int i = 0; i < ((String[]) result).length; i++) {

				String mMountDir = ((String[]) result)[i];
				
				File tempfile = new File(mMountDir);
				
				// No mounted-state check here; only directories that pass all three permission
				// checks are kept.
				boolean isCanERW = isDirCanERW(tempfile);

				if (isCanERW) {

					MountStorageBean storageVolumeBean = new MountStorageBean();
					
					storageVolumeBean.setMSBValue(tempfile, mSdcardStoragePath);
					
					if (!isExistMountDir(mMountDir)) {
						
						if (storageVolumeBean.getMSBType() == MountStorageBean.MSB_USB&&mIsUmountUSB) {
							// USB storage is skipped while USB is being unmounted
						} else {
							mStorageDirList.add(storageVolumeBean);
						}
					}
				}
			}
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	/**
	 * Exact string match, so "/storage/x" and "/storage/x/" count as different.
	 */
	public boolean isExistMountDir(String mmountDir) {
		boolean exists = false;
		for (MountStorageBean storageVolumeBean : mStorageDirList) {
			if (storageVolumeBean.getMSBPath().equals(mmountDir)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	private boolean isDirCanERW(File tempfile) {
		if (tempfile.canExecute() && tempfile.canRead()
				&& tempfile.canWrite()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * All three path getters do the same thing; the result depends only on pathType.
	 */
	public String getUSBStoragePath(int pathType) {
		return getStoragePathByType(pathType);
	}

	public String getSdcardStoragePath(int pathType) {
		return getStoragePathByType(pathType);
	}

	public String getExtandSdcardtoragePath(int pathType) {
		return getStoragePathByType(pathType);
	}
	
	/**
	 * Returns the first bean of that type, or null if none is listed.
	 */
	public MountStorageBean getExtandSdcardtorage(int pathType){
		MountStorageBean matchedStorage = null;
		for (MountStorageBean storageVolumeBean : mStorageDirList) {
			if (storageVolumeBean.getMSBType()==pathType) {
				matchedStorage = storageVolumeBean;
				break;
			}
		}
		return matchedStorage;
	}

	/**
	 * Returns an empty string when nothing matches, which localFileTransfer treats as no extended
	 * card.
	 */
	private String getStoragePathByType(int pathType) {
		String findPath = "";

		for (MountStorageBean storageVolumeBean : mStorageDirList) {
			if (storageVolumeBean.getMSBType() == pathType) {
				findPath = storageVolumeBean.getMSBPath();
				break;
			}
		}

		return findPath;
	}

	/**
	 * The live list is returned, so callers see the next scan clear and refill it.
	 */
	public ArrayList<MountStorageBean> getStorageDirList() {
		return mStorageDirList;
	}

}
