/*
 * Copies one local file to a target directory under a given name, choosing the route by
 * destination. A target under the extended SD card path goes through a DocumentFile from
 * DocumentFileSDKUtil when SystemUtil.isAndroid5() is true; any other target uses plain file
 * streams. Both routes copy in 256 KB chunks and stop early when mIsCancelTask is set, deleting
 * the partial target. After a completed copy with opt 8, they delete the source. The card path
 * comes from MountStorageManage, so until that list is scanned, every copy takes the plain route.
 */
package com.SelvoTro.Explorer.newfilerwapi;

import android.support.v4.provider.DocumentFile;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TransferFileUtils {
	protected String mTmpSuffix = "TMP";
	
	protected int mCurrTransferSize;

	/**
	 * Checked once per chunk in both copy loops.
	 */
	private boolean mIsCancelTask;

	/**
	 * A failing close is swallowed so that cleanup never changes the outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try { c.close(); } catch (IOException ignored) { }
	}
	
	public boolean localFileTransfer(String fromFile,String toDir,String name,int opt,long createTime) {
		boolean isSuccess = false;
		
		// An empty string means no extended card is listed, so the plain copy is used.
		String curExtendSdcardPath = MountStorageManage.getInstance().getSdcardStoragePath(MountStorageBean.MSB_EXTENT_SDCARD);
		
		if(!curExtendSdcardPath.equals("")){
			// A plain string prefix test on the raw paths.
			if(toDir.startsWith(curExtendSdcardPath)){
			if(SystemUtil.isAndroid5()){
				// the extended sdcard is written through DocumentFile
				isSuccess = localFileCopyDocumentFileSDK(fromFile, toDir, name, opt,createTime);
			}else{
				isSuccess = localFileCopy(fromFile, toDir, name, opt,createTime);
			}
			}else{
				isSuccess = localFileCopy(fromFile, toDir, name, opt,createTime);
			}
		}else{
			isSuccess = localFileCopy(fromFile, toDir, name, opt,createTime);
		}
		
		return isSuccess;
	}
	
	public boolean localFileCopy(String fromFile,String toDir,String name,int opt,long createTime) {
		
		InputStream fosfrom = null;
		
		OutputStream fosto = null;
		
		// FileOutputStream truncates, so an existing file at this path is overwritten.
		String toFile = toDir + File.separator + name;
		
		try {
			
			fosfrom = new FileInputStream(fromFile);
			
			fosto = new FileOutputStream(toFile);
	        
			int size = 256 * 1024;
			
			byte[] buf = new byte[size];
			int len;
			// The loop ends at end of stream or on cancel; cancel is checked after each read, so
			// the chunk just read is not written.
			while((len = fosfrom.read(buf))>0&&!mIsCancelTask){
				fosto.write(buf, 0, len);
			}
			
			fosto.close();
			
			fosfrom.close();
			
		} catch (Exception e) {
			try {
				LogWD.writeMsg(e);
			} catch (Exception e1) {
				
				LogWD.writeMsg(e1);
				
			}finally{
				// Returning from finally makes any failure report false; streams are closed on
				// this path.
				closeQuietly(fosto);
				closeQuietly(fosfrom);
				return false;
			}
		}
		
				 // Reached only after both streams closed normally.
				 if(mIsCancelTask){
					 (new File(toFile)).delete();
					 return false;
				 }else{
					 // opt 8: the source is removed after copying
					 if (opt==8) {
						 // With opt 8 the result is whether deleting the source succeeded.
						 return (new File(fromFile)).delete();
					 }else{
						 return true;
					 }
					
				 }
	}
	
	

	
	/************************************Android Build code >=21**********************************/
	
	public boolean localFileCopyDocumentFileSDK(String fromFile,String toDir,String toName,int opt,long createTime) {
		
		InputStream fosfrom = null;
		
		DocumentFile targeDocment = null;
		
		OutputStream outs = null;
		
		try {
			
			fosfrom = new FileInputStream(fromFile);
			
			// If the directory lookup returns null, the exception goes to the catch and the copy
			// returns false.
			DocumentFile todocdir = DocumentFileSDKUtil.FindFileInUsbdisk(toDir);
			
			DocumentFile targertf = todocdir.findFile(toName);
			
			if(targertf!=null){
				targeDocment = targertf;
			}else{
				// With no file of that name, one is created with a null MIME type; an existing one
				// is reused.
				targeDocment = todocdir.createFile(null, toName);
			}
	        
	        outs = WDApplication.getInstance().getContentResolver().openOutputStream(targeDocment.getUri());
			
			
			int size = 256 * 1024;
			
			byte[] buf = new byte[size];
			
			int len;
			
			// Unlike the plain loop, this stops only at -1 or on cancel.
			while((len = fosfrom.read(buf))!=-1 && !mIsCancelTask){
				outs.write(buf, 0, len);
			}
			
			outs.close();
			
			fosfrom.close();
			
		} catch (Exception e) {
			LogWD.writeMsg(e);
			closeQuietly(outs);
			closeQuietly(fosfrom);
			
			// On failure the target document is deleted, even one that existed before the copy.
			if(targeDocment!=null){
				targeDocment.delete();
			}
			
			return false;
		}
		
			 if(mIsCancelTask){
				 targeDocment.delete();
				 return false;
			 }else if (opt==8) {
				 // opt 8: the source is removed after copying
				 return (new File(fromFile)).delete();
			 } else{
				 return true;
			 }
	}
	
	/************************************Android Build code >=21 end**********************************/
}
