/*
 * Public calls post a message code to a handler on the shared background thread, so size queries
 * and cleans from every instance run one at a time, in the order they were posted. The size query
 * walks the cache path, formats the byte total and stores the text in filesSizeStr. A later clean
 * reads that stored text, and it is skipped while filesSizeStr still holds its initial value.
 */
package com.SelvoTro.setting.model;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DeleteFile;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Sizes and clears the cache folder on one HandlerThread shared by all instances; the result and
 * the outcome are reported through ICleanViewRecall from that background thread, not the UI thread.
 */
public class CleanCacheHandler {

	private final int GET_FILE_SIZE = 1;
	private final int CLEAN_CACHE = 2;
	public static final int GET_FILESIZE_FAIL_HANDLER = 3;
	public static final int DELETE_SUCCESS_HANDLER = 4;
	public static final int UPDATE_CACHE_CONTENT = 5;
	private String filesSizeStr = "0.0B";
	private Context mContext;
	private ICleanViewRecall viewRecall;

	private static HandlerThread mHandlerThread;
	private CleanCacheThreadHandler mHandler;

	public CleanCacheHandler(Context ct, ICleanViewRecall regist){
		mContext = ct;
		viewRecall = regist;
		//----启动清理缓存线程----//
		synchronized (CleanCacheHandler.class) {
			// The check runs inside the class lock, so constructors called at the same time start
			// only one thread.
			if(mHandlerThread == null){
				mHandlerThread = new HandlerThread("CleanCacheThread");
				mHandlerThread.start();
			}
		}
		// Each instance gets its own handler, but all of them share the one looper.
		mHandler = new CleanCacheThreadHandler(mHandlerThread.getLooper());
	}

	public void getCacheFileSize() {
		LogWD.writeMsg(this, 8192, "getCacheFileSize()");

		mHandler.sendEmptyMessage(GET_FILE_SIZE);
	}

	public void cleanCache() {
		LogWD.writeMsg(this, 8192, "cleanCache()");

		mHandler.sendEmptyMessage(CLEAN_CACHE);
	}

	/**
	 * 取得文件大小
	 */
	public String getFileOrFilesSize(String filePath) {
		LogWD.writeMsg(this, 8192, "getFileOrFilesSize() filePath  = " + filePath);

		File file=new File(filePath);
		long blockSize=0;
		try {  
			if(file.isDirectory()){  
				blockSize = getFileSizes(file);
			}else{
				blockSize = file.length();  
			} 
		} catch (Exception e) {
			// If getFileSizes throws, blockSize stays 0, so the view gets the failure status and
			// the method still returns "0B".
			viewRecall.handlerStatus(GET_FILESIZE_FAIL_HANDLER);
			LogWD.writeMsg(e);
		}  
		return FormetFileSize(blockSize);  
	}

	/**
	 * 取得文件夹大小
	 */
	private long getFileSizes(File f){  
		long size=0;  
		File flist[]=f.listFiles();  
		for(int i=0;i<flist.length;i++){
			if(flist[i].isDirectory()){
				// A child folder whose listing is null is skipped. The top-level folder gets no
				// such check, so a null listing there throws, and the caller's catch handles it.
				if(flist[i].listFiles() != null){
					size=size+getFileSizes(flist[i]);
				}

			}else{
				size=size+flist[i].length();
			}  
		}  
		return size;  
	}

	/**
	 * 转换文件大小
	 */
	private String FormetFileSize(long fileS) {
		try {
			LogWD.writeMsg(this, 8192, "FormetFileSize() fileS = " + fileS);

			// Locale.US makes the decimal mark a '.', which Double.valueOf below can parse; a
			// parse failure falls through to the final "0".
			DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
			String fileSizeLong = "0";
			// For totals of at least 4096, that amount is taken off before scaling. For example,
			// 5120 bytes becomes 1024, which formats as "1.0KB".
			if(fileS >= 4096){
				fileS = fileS - 4096;
			}
			if (fileS < 1024) {
				if(fileS == 0){
					fileSizeLong = "0B";
				}else{
					fileSizeLong = Double.valueOf(df.format((double) fileS)) + "B";
				}
			} else if (fileS >= 1024 && fileS < 1048576) {
				// 将字节换算成KB单位
				fileSizeLong = Double.valueOf(df.format((double) fileS / 1024)) + "KB";
			} else if (fileS >= 1048576 && fileS < 1073741824) {
				// 将字节换算成MB单位
				fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576)) + "M";
			} else if (fileS >= 1073741824) {
				// 将字节换算成GB单位
				fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824)) + "GB";
			} else {
				fileSizeLong = "0.0B";
			}
			return String.valueOf(fileSizeLong);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		return "0";
	}

	private class CleanCacheThreadHandler extends Handler {

		public CleanCacheThreadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogWD.writeMsg(this, 8192, "CleanCacheThreadHandler handleMessage() msgWhat = " + msg.what);
			switch(msg.what){
				case GET_FILE_SIZE :
					filesSizeStr = getFileOrFilesSize(AppPathInfo.getCachePath());
					viewRecall.getFileSizeSuccess(filesSizeStr);
					break;
				case CLEAN_CACHE :
					// Only the initial "0.0B" blocks the clean; a size query on an empty folder
					// stores "0B", which does not.
					if(!filesSizeStr.equals("0.0B")){
						DeleteFile deleteFile = new DeleteFile();
						deleteFile.fileAllDel(AppPathInfo.getCachePath(), mContext); //删除缓存文件夹
						// The cache folder and the thumbnail folder are created again after the
						// delete.
						UtilTools.createFolderInSdcard(AppPathInfo.getCachePath());
						UtilTools.createFolderInSdcard(AppPathInfo.getThumbPath());
						// The view is only told when a clean ran; a skipped clean sends no
						// callback.
						viewRecall.deleteFileSizeSuccess();
					}
				break;
				default :
				break;
			}
		}

	}

	/**
	 * Holds "0.0B" until the first size query has completed on the handler thread.
	 */
	public String getFilesSizeStr() {
		return filesSizeStr;
	}

}
