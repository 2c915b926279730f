/*
 * Loads a thumbnail bitmap for a FileNode into an ImageView, trying cached copies before fetching
 * anything. When the caches miss, TRANSFER_CURRENT_WAY picks the route. One route sends a WebDAV
 * download of a .Thumbs/<name>.jpg file through WifiDiskWebDavJNIDaoImpl; the other reads that
 * file through UStorageDeviceCommandAPI. If neither gives an image, the code reads the start of
 * the original JPEG, walks its APP0 (JFIF) and APP1 (Exif) segments, and cuts out the embedded
 * thumbnail between the FF D8 and FF D9 markers, reading from the device, an HTTP stream or a full
 * NoHttp response. All paths share the instance fields mFileNode, imageView and bitmap, which each
 * load call overwrites, and WebDAV results come back through this instance's IRecallHandle
 * callbacks.
 */
package com.SelvoTro.BImageLoad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.SelvoTro.BImageLoad.jpgthumb.DataUtils;
import com.SelvoTro.BImageLoad.jpgthumb.FileType;
import com.SelvoTro.BImageLoad.jpgthumb.FileTypeJudge;
import com.SelvoTro.BImageLoad.thread.ReturnThread;
import com.SelvoTro.BImageLoad.thread.VoidThread;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetCacheUtils implements IRecallHandle {

	private static ExecutorService  FULL_TASK_EXECUTOR = Executors.newFixedThreadPool(5);//Java New Executors
	
	/**
	 * Both paths are rebuilt right before each device read or WebDAV command, so they only
	 * describe the latest request made by this instance.
	 */
	private String strFilePath;//从服务器下载文件时，文件路径
	private String strSavePath;//从服务器下载文件时，文件保存路径
	
	/**
	 * Commands sent through this object report back to this instance, because sendDownloadCommand
	 * is given NetCacheUtils.this as its IRecallHandle.
	 */
	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();//webDav 协议
	
	/**
	 * 标记网络下载失败图片返回状态
	 */
	public int downLoadThumbErrorCode = -1;
	
	
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP; 
	
	
	public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes follow the processor count: with 4 processors the core size is 5 and the maximum
     * is 9. Threads above the core count end after 5 idle seconds.
     */
    private static final    int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final    int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final    long KEEP_ALIVE = 5L;
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    
	
    
    /**
     * These spell the JPEG start-of-image and end-of-image markers; getThumbFromExifData looks for
     * the same markers as the byte pairs 255,216 and 255,217.
     */
    private static final String THUMB_HEX_START = "0xFF0xD8";//缩略图开始标志
    private static final String THUMB_HEX_END = "0xFF0xD9";//缩略图结束标志
    
    public static final int TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID = 11111;//下载缩略图 CommandID为11111,表明下载完全文件
    
    /**
     * One Handler shared by all instances, created on first use by getMainHandler.
     */
    private static Handler mHandler;
    /**
     * Value 1 sends downLoad, getThumbForJPG and every failure report down the WiFi-disk branch;
     * any other value uses the UStorage branch.
     */
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;//判断当前是使用 wifi盘 还是 U盘

    /**
     * Creates the main-looper Handler on first use under a class lock, checking twice so later
     * calls skip the lock. Runnables posted to it run on the UI thread, where ImageView may be
     * changed.
     */
    public static Handler getMainHandler() {
	  if (mHandler == null) {
	    synchronized (NetCacheUtils.class) {
	      if (mHandler == null) {
	        mHandler = new Handler(Looper.getMainLooper());
	      }
	    }
	  }

	  return mHandler;
	}

    
    public enum ThumbScaleType {
    	CENTER_CROP,
    	FIT_CENTER,
    }

	public ThumbScaleType mThumbScaleType = ThumbScaleType.CENTER_CROP;//中心裁剪

	
    
	/**
	 * The view, error drawable, result and node of the current load. Each load call overwrites
	 * them, so one instance tracks only its latest request, and both the worker code and the
	 * main-thread runnables read these same fields.
	 */
	private ImageView imageView;
	private int resId;
    private Bitmap bitmap;
    private FileNode mFileNode;
    
    /**
     * 设置 FileNode 和显示用的 ImageView
     * @param fileNode
     * @param imageView 
     */
    public void setmFileNode(FileNode fileNode, ImageView imageView){
    	// getThumbForJPG reads both fields, so this method or downLoad must have run before it, or
    	// mFileNode is still null.
    	this.mFileNode = fileNode;
    	this.imageView = imageView;
    }
    
    private boolean isCanLoadData;
    
	/**
	 * Formats timestamps to the millisecond for the start and end log lines written by
	 * downloadThumb2UStorage.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss-SSS");
	
	/**
	 * 根据当前传输方式（wifi盘 / U盘）加载缩略图
	 * @param picShowView 
	 * @param fileNode
	 * @param resId 图片加载错误提示图片
	 */
	public void downLoad(ImageView picShowView, FileNode fileNode,@DrawableRes int resId) {
		
		mFileNode = fileNode;
		imageView = picShowView;
		this.resId = resId;
		
		bitmap = null;
		
		// On the WiFi-disk branch, the worker thread shows the result itself through setImageView.
		// On the UStorage branch, onPostExecute decides what to show.
		if(TRANSFER_CURRENT_WAY == 1) {
			startDownload2WiFiDisk();
		} else {
			startDownload2UStorage();
		}
	}
	
	public void downLoadImage(ImageView picShowView, FileNode fileNode) {
		
		mFileNode = fileNode;
		imageView = picShowView;
		bitmap = null;
		
		// Always runs the UStorage cascade, whatever TRANSFER_CURRENT_WAY says. resId is not
		// assigned here, so the fallback drawable is whatever an earlier downLoad call set, or 0
		// if none did.
		new ReturnThread<Bitmap>() {

			@Override
			public Bitmap doInBackground() {
				
				
				downloadThumb2UStorage();//下载缩略图/加载本地缩略图
				
				return bitmap;
			}
			
			@Override
			public void onPostExecute(Bitmap bitmap) {
				
				// The tag check drops a result when the view has since been reused for another
				// file. The tag must be a non-null String holding the file name, or the cast or
				// the equals call throws.
				if((bitmap != null) && ((String)imageView.getTag()).equals(mFileNode.getFileName())) {
					imageView.setImageBitmap(bitmap);
				} else {
					
			  		imageView.setImageResource(resId);
				}
				
			}
			
		}.start();
		
		
	}
	
	
	public void startDownload2UStorage(){
		
		// Runs the blocking cache and device cascade off the caller's thread, then decides on the
		// view from the shared bitmap field once the work is done.
		new VoidThread(){

			@Override
			public void doInBackground() {
				
				downloadThumb2UStorage();//下载缩略图/加载本地缩略图
				
			}
			
			@Override
			protected void onPostExecute() {
				super.onPostExecute();
				
				// Logs whether this callback runs on the main thread, which the ImageView call
				// below needs.
				LogWD.writeMsg(this, 32768,
						"ReturnThread-onPostExecute UStorage--当前线程是否主线程："+ (Thread.currentThread() == Looper.getMainLooper().getThread()) + "--thread=" + Thread.currentThread().getName());
				
				// Same stale-view check as downLoadImage. On failure no drawable is set; the code
				// only writes the failure log.
				if((bitmap != null) && ((String)imageView.getTag()).equals(mFileNode.getFileName())) {
					
					imageView.setImageBitmap(bitmap);
					
				} else {
					
					// downLoadThumbErrorCode starts at -1 and is never reset by a new load, so
					// this can pass along the code of an earlier failure on this instance.
					onImageDownLoadFail2UStorage(downLoadThumbErrorCode);
					
					LogWD.writeMsg(this, 32768, "onPostExecute-----------------bitmap 为空");
				}

			}
		}.start();
	}
	
	
	private void startDownload2WiFiDisk() {
		// Runs the WiFi-disk lookup on a new plain thread. It starts at the local file cache, not
		// the memory cache, and a hit is copied to memory and shown through setImageView from this
		// thread.
		new Thread() {
			
			@Override
			public void run() {
				 bitmap =  LocalCacheUtils.getInstance().getBitmapFromLocal(mFileNode.getFilePath());
		        	
		        	if((bitmap != null)) {
		        		LogWD.writeMsg(this, 32768, "--------------------- /*本地获取*/："+ mFileNode.getFileName());
		        		MemoryCacheUtils.getInstance().setBitmapToMemory(mFileNode.getFilePath(), bitmap);
		        		setImageView();
		        	} else {
		        		//---------------------本地保存的 jpg 缩略图
		        		String key = UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFilePath());
		        		// The JPEG-thumbnail cache key is the MD5 key of the UTF-8 form of the
		        		// file path. getThumbFromExifData builds its key with the same two steps
		        		// when it saves a thumbnail.
		        		key = UtilTools.cachePathMD5ValueForKey(key);
		        		
		        		bitmap =  LocalCacheUtils.getInstance().getJpegThumbBitmapFromLocal(key);
		        		
		        		if(bitmap != null) {
		        			MemoryCacheUtils.getInstance().setBitmapToMemory(mFileNode.getFilePath(), bitmap);
		        			LogWD.writeMsg(this, 32768,"---------------------/*查看是否有jpeg的本地保存缩略图*/："+ mFileNode.getFileName());
		        			setImageView();
		        		} else {
		        			// Looks for a prebuilt thumbnail named after the whole file name plus
		        			// .jpg, in a .Thumbs folder beside the file. For example, photo.png
		        			// maps to .Thumbs/photo.png.jpg in the same directory.
		        			strFilePath = UtilTools.deleteFileNameFromPath(mFileNode.getFilePath()) + "/.Thumbs/" + mFileNode.getFileName() + ".jpg";
		        			
		        			strFilePath = mFileNode.converToDevicePath(strFilePath, false);
		        			
		        			// The download is saved in the thumbnail directory under the MD5 of
		        			// the file path, and that path is then URL-encoded for the command.
		        			strSavePath = AppPathInfo.getThumbPath() + MD5Encoder.encode(mFileNode.getFilePath());
		    				strSavePath = UtilTools.getURLCodeInfoFromUTF8(strSavePath);
		    				LogWD.writeMsg(this, 32768,"http 下载***"+"---strFilePath:" + strFilePath + "--strSavePath:" + strSavePath);
		    				// The outcome arrives later in recallHandleSuccess, recallHandleError
		    				// or recallHandleProcess on this instance; this thread ends after
		    				// sending.
		    				wifiDJniDaoImpl.sendDownloadCommand(NetCacheUtils.this, strFilePath, strSavePath, TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);
		        		}
		        	}
			}
			
		}.start();
	}
    
	
	/**
	 * 通过 UStorageDeviceCommandAPI 下载缩略图
	 */
	private void  downloadThumb2UStorage() {
		
		// Blocking cascade meant for a worker thread. It tries the memory cache, the local file
		// cache, the saved JPEG thumbnail, a device read of the .Thumbs file, and finally the Exif
		// thumbnail inside the original file. Whatever it finds is left in bitmap for the caller.
		LogWD.writeMsg(this, 32768,"开始加载图片--------Time:" + sdf.format(System.currentTimeMillis()) + "--fileName:" + mFileNode.getFileName());
		
		bitmap =  MemoryCacheUtils.getInstance().getBitmapFromMemory(mFileNode.getFilePath());
 	    
	
        if((bitmap != null)) {
        	LogWD.writeMsg(this, 32768, "内存中加载-------："+ mFileNode.getFilePath());
        	
        	LogWD.writeMsg(this, 32768,"M 结束加载图片--------Time:" + sdf.format(System.currentTimeMillis()) + "--fileName:" + mFileNode.getFileName());
        	
        } else {
  
        	bitmap =  LocalCacheUtils.getInstance().getBitmapFromLocal(mFileNode.getFilePath());
        	
        	if((bitmap != null)) {
        		// A disk hit is copied into the memory cache, so the next load of this path stops
        		// at the first lookup.
        		MemoryCacheUtils.getInstance().setBitmapToMemory(mFileNode.getFilePath(), bitmap);
        		 
        		LogWD.writeMsg(this, 32768,"L 结束加载图片--------Time:" + sdf.format(System.currentTimeMillis()) + "--fileName:" + mFileNode.getFileName());
        		
        	} else {
        		
        		//---------------------本地保存的 jpg 缩略图
        		String key = UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFilePath());
        		key = UtilTools.cachePathMD5ValueForKey(key);
        		
        		bitmap =  LocalCacheUtils.getInstance().getJpegThumbBitmapFromLocal(key);
        		if(bitmap != null) {
        			MemoryCacheUtils.getInstance().setBitmapToMemory(mFileNode.getFilePath(), bitmap);
        			
        			LogWD.writeMsg(this, 32768,"J 结束加载图片--------Time:" + sdf.format(System.currentTimeMillis()) + "--fileName:" + mFileNode.getFileName());
        			LogWD.writeMsg(this, 32768,"devuser---------------------获取本地保存的 jpg 缩略图--》"+ mFileNode.getFileName());
        			
        		} else {
        			LogWD.writeMsg(this, 32768," 无 结束加载图片--------Time:" + sdf.format(System.currentTimeMillis()) + "--fileName:" + mFileNode.getFileName());
        			
        			strFilePath = UtilTools.deleteFileNameFromPath(mFileNode.getFilePath()) + "/.Thumbs/" + mFileNode.getFileName() + ".jpg";
        			
        			strSavePath = AppPathInfo.getThumbPath() + MD5Encoder.encode(mFileNode.getFilePath());
        			// Order matters. The save path is built from the unconverted file path, while
        			// only the remote path is turned into a device path and then into UTF-8 form
        			// for the device API.
        			strFilePath = mFileNode.converToDevicePath(strFilePath, false);
        			
        			strFilePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
        			
        			ProccessPointInfo proccessPointInfo = new ProccessPointInfo();
					LogWD.writeMsg(this, 32768,"----下载图片-->strFilePath=" + strFilePath);
					LogWD.writeMsg(this, 32768,"----下载图片-->strSavePath=" + strSavePath);
        			// Copies the .Thumbs file to strSavePath. A return of 0 counts as success; any
        			// other code goes to the Exif fallback.
        			int errCode = UStorageDeviceCommandAPI.getInstance().readFileFromPath(strFilePath, strSavePath, 0, 0, proccessPointInfo);
        			
        			if(errCode == 0) {
        				LogWD.writeMsg(this, 32768,"-----------------下载图片成功 errCode = " + errCode + " fileName=" + mFileNode.getFileName());
        				
        				// Reads the copied file back through the local cache by the node's path.
        				// If that yields nothing, the embedded thumbnail in the original file is
        				// tried instead.
        				bitmap =  LocalCacheUtils.getInstance().getBitmapFromLocal(mFileNode.getFilePath());
        				
        				if(bitmap == null) {
        					
        					LogWD.writeMsg(this, 32768,"----下载成功但是缩略图错误-->jpegToGetThumb=" + strSavePath + "--fileName:" + mFileNode.getFileName());
        					
        					jpegToGetThumb();
        				} else {
        					
        					MemoryCacheUtils.getInstance().setBitmapToMemory(mFileNode.getFilePath(), bitmap);
        				}
        				
        				LogWD.writeMsg(this, 32768,"结束加载图片--------Time:" + sdf.format(System.currentTimeMillis()) + "--fileName:" + mFileNode.getFileName());
        			} else {
        				
        				LogWD.writeMsg(this, 32768,"-----------------下载图片失败 errCode = " + errCode + "---查询是否有jpeg缩略图 fileName=" + mFileNode.getFileName());
        				
        				// A failed device read also falls back to the Exif thumbnail inside the
        				// original file.
        				jpegToGetThumb();
        				
        				LogWD.writeMsg(this, 32768,"结束加载图片--------Time:" + sdf.format(System.currentTimeMillis()) + "--fileName:" + mFileNode.getFileName());
        			}
        		}
        	}
        	
        }
        
	}
	
	
	
	/**
	 * Reads the first 28 bytes of the original file on the device to identify its type. Only a
	 * JPEG goes on to the saved-thumbnail check and Exif parsing; any other type leaves bitmap
	 * null and sends no failure report.
	 */
	private void jpegToGetThumb() {
		
		// Built from the folder of the device path plus the file name, exactly as
		// getFileBytesWithOffsetAndLength builds it, so both read the same file.
		String url1 = UtilTools.deleteFileNameFromPath(mFileNode.getFileDevPath()) + File.separator + mFileNode.getFileName();
		url1 = UtilTools.getUTF8CodeInfoFromURL(url1);
		LogWD.writeMsg(this, 32768,"------获取文件格式 url1:" + url1);
		
		byte[] b28 = new byte[28];
		// The handle is opened, moved to offset 0, read and closed at once; every later read in
		// the segment walk opens the file again.
		Object fileHandle = UStorageDeviceCommandAPI.getInstance().openFile(url1,1);
		
		UStorageDeviceCommandAPI.getInstance().seekFile(fileHandle, 0);
		UStorageDeviceCommandAPI.getInstance().readFile(fileHandle, b28, 28);
		UStorageDeviceCommandAPI.getInstance().closeFile(fileHandle);
		
		
		LogWD.writeMsg(this, 32768,"------获取文件格式 url1:" + url1 +"--b:" + bytesToHexString(b28));
		
		// FileTypeJudge decides the type from these 28 bytes; getThumbExifByBytes then checks the
		// markers again byte by byte.
		FileType fileType = FileTypeJudge.getFileType(b28);

		if(fileType != null && fileType == FileType.JPEG) {
			LogWD.writeMsg(this, 32768,"------获取文件格式 url1:" + url1 + "--FileType:" + fileType.toString() + "--b:" + bytesToHexString(b28));
			
			
			//---------------------本地保存的 jpg 缩略图
    		String key = UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFilePath());
    		key = UtilTools.cachePathMD5ValueForKey(key);
    		
    		bitmap =  LocalCacheUtils.getInstance().getJpegThumbBitmapFromLocal(UtilTools.getUTF8CodeInfoFromURL( key));
    		if(bitmap != null) {
    			MemoryCacheUtils.getInstance().setBitmapToMemory(mFileNode.getFilePath(), bitmap);
    			LogWD.writeMsg(this, 32768,"---------------------获取保存的 jpg 缩略图 2："+ mFileNode.getFileName());
  
    		} else {
    			
    			LogWD.writeMsg(this, 32768,"------解析jpeg缩略图:" + mFileNode.getFileName());
    			
    			// The 28 header bytes are passed on, so the segment walk starts without another
    			// device read.
    			getThumbExifByBytes(b28);
    		}
		} else {
			bitmap = null;
		}
	}
	
	public int getByteLength(byte[] bytes) {
		// Turns a two-byte JPEG segment length into an unsigned value through DataUtils and logs
		// it. In JPEG that length includes its own two bytes, which the offset arithmetic in the
		// callers relies on.
		int length = DataUtils.byte2ToUnsignedShort(bytes);
		
		LogWD.writeMsg(this, 32768,"getByteLength---:" + mFileNode.getFileName() + " bytes=" + bytesToHexString(bytes) + " --length=" + length);
		
		return length;
	}
	
	
	/**
	 * Walks the JPEG header in bs: an FF D8 start, then either APP0 (FF E0) followed by APP1 (FF
	 * E1), or APP1 directly. The Exif bytes are fetched from the device and searched for the
	 * thumbnail. Failure codes set here are 2 for a non-JPEG, 3 for no usable segment or a zero
	 * length, and 4 for APP0 not followed by APP1.
	 */
	private void getThumbExifByBytes(byte[] bs) {
		
		LogWD.writeMsg(this, 32768,"--------getThumbExifByBytes bs=" + bytesToHexString(bs) + " fileName=" + mFileNode.getFileName());
		
		//*********************************************************************************************//
		//--------jpg 开始
		if(getByte2Int(bs[0]) == 255 && getByte2Int(bs[1]) == 216) {//-----------是jpg格式 FF D8
			LogWD.writeMsg(this, 32768,"------解析jpeg缩略图:再次判断是jpg=" + mFileNode.getFileName());
			LogWD.writeMsg(this, 32768,"--------获取文件格式 jpg");
			
			//-----------jiff开始
			if(getByte2Int(bs[2]) == 255 && getByte2Int(bs[3]) == 224) {
				
				//---------jiff
				int jiffLength = getByteLength(new byte[]{bs[4],bs[5]});
				LogWD.writeMsg(this, 32768,"--------获取文件格式 jiff -->jiffLength:" + jiffLength);
				
				/***********************************************************************************************/
				//--------exif开始 FF E1 
				int exifLengthBytesOffset = 2+2+jiffLength;
				byte[] exifTypeBytes = getFileBytesWithOffsetAndLength(exifLengthBytesOffset ,2);
				
				if(getByte2Int(exifTypeBytes[0]) == 255 && getByte2Int(exifTypeBytes[1]) == 225) {
					
					//查找开头 0x FF D8 
					//查找结尾 0X FF D9
					byte[] exifLengthBytes = getFileBytesWithOffsetAndLength(exifLengthBytesOffset+2 ,2);
					int exifLength = getByteLength(exifLengthBytes);
					LogWD.writeMsg(this, 32768,"--------获取文件格式 jiff--exif length:" + exifLength);
					LogWD.writeMsg(this, 32768,"--------获取文件格式 jiff--exif exifLengthBytes:" + bytesToHexString(exifLengthBytes));
					
					if(exifLength > 0) {

						// Reads exifLength bytes from the length field onward, so the data begins
						// with the two length bytes; the marker scan that follows does not depend
						// on where the copy starts.
						byte[] exifDatas = getFileBytesWithOffsetAndLength(exifLengthBytesOffset + 2 ,exifLength);
						
						LogWD.writeMsg(this, 32768,"------解析jpeg缩略图:jiff 获得exif字段 =" + mFileNode.getFileName());
						
						getThumbFromExifData(exifDatas);
						
						
					} else {
						
						// Code 3: the Exif length field read as 0.
						downLoadThumbErrorCode = 3;
						
						// Failure is reported on the branch that matches TRANSFER_CURRENT_WAY, the
						// same choice made at every failure point in this method and in
						// getThumbFromExifData.
						if(TRANSFER_CURRENT_WAY == 1) {
							onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);
						} else {
							onImageDownLoadFail2UStorage(downLoadThumbErrorCode);
						}
						
					}
				} else {
					
					LogWD.writeMsg(this, 32768,"------解析jpeg缩略图:jiff 没有缩略图1" + mFileNode.getFileName());
					bitmap = null;
					
					// Code 4: APP0 was found, but the segment after it is not APP1, so there is no
					// Exif block to search.
					downLoadThumbErrorCode = 4;
					
					if(TRANSFER_CURRENT_WAY == 1) {
						onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);
					} else {
						onImageDownLoadFail2UStorage(downLoadThumbErrorCode);
					}
				}
				//-----------jiff结束
				//*********************************************************************************************//
			} else if(getByte2Int(bs[2]) == 255 && getByte2Int(bs[3]) == 225){//---------exif开始 FF E1 
				
				int exifLength = getByteLength(new byte[]{bs[4],bs[5]});
				
				LogWD.writeMsg(this, 32768,"------测试--获取文件格式 exif -->exifLength:" + exifLength+"----"+ mFileNode.getFileName());

				
				//查找开头 0x FF D8 
				//查找结尾 0X FF D9
				if(exifLength > 0) {

					// When APP1 follows the start marker directly, its length is at offsets 4 and
					// 5, and the read starts at that length field.
					byte[] exifDatas = getFileBytesWithOffsetAndLength(4,4+exifLength);
					
					LogWD.writeMsg(this, 32768,"------解析jpeg缩略图:exif 获得exif字段 =" + mFileNode.getFileName());
					
					getThumbFromExifData(exifDatas);
					
				} else {
					
					downLoadThumbErrorCode = 3;
					
					if(TRANSFER_CURRENT_WAY == 1) {
						onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);
					} else {
						onImageDownLoadFail2UStorage(downLoadThumbErrorCode);
					}
				}
				
			} else {
				LogWD.writeMsg(this, 32768,"------解析jpeg缩略图:--没有缩略图3=" + mFileNode.getFileName());
				bitmap = null;
				
				// Code 3 also covers a header with neither APP0 nor APP1 right after the start
				// marker.
				downLoadThumbErrorCode = 3;
				
				if(TRANSFER_CURRENT_WAY == 1) {
					onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);
				} else {
					onImageDownLoadFail2UStorage(downLoadThumbErrorCode);
				}
			}
			//*********************************************************************************************//
			
		} else {//-----------不是jpg格式
			
			LogWD.writeMsg(this, 32768,"------解析jpeg缩略图:不是jpg 4=" + mFileNode.getFileName());
			bitmap = null;
			
			downLoadThumbErrorCode = 2;
			
			if(TRANSFER_CURRENT_WAY == 1) {
				onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);
			} else {
				onImageDownLoadFail2UStorage(downLoadThumbErrorCode);
			}

		}
		//--------jpg结束
	}
	
	private void getThumbFromExifData(byte[] exifData) {
		// Finds the embedded JPEG by its FF D8 start and FF D9 end markers. Each new start
		// overwrites firstIndex until an end beyond it is seen, so the latest start before the
		// first following end wins. A marker at index 0 is never accepted, since the checks
		// require indexes above 0.
		int firstIndex = -1;
		int lastIndex = -1;
		for(int i = 0 ; i < exifData.length -1; ++i) {

			if(getByte2Int(exifData[i]) == 255 && getByte2Int(exifData[i+1]) == 216) {
				firstIndex = i;
			}
			if(getByte2Int(exifData[i]) == 255 && getByte2Int(exifData[i+1]) == 217) {
				lastIndex = i;
			}
			if(firstIndex > 0 && lastIndex > 0 && lastIndex > firstIndex) {
				break;
			}
		}
		if(firstIndex > 0 && lastIndex > 0 && lastIndex > firstIndex) {

			// The +2 keeps both bytes of the end marker. A start at 10 and an end at 500 give a
			// 492-byte copy.
			int length =  lastIndex - firstIndex + 2;
			byte[] thumbData = new byte[length];//FF D8 ---- FF D9
			System.arraycopy(exifData, firstIndex, thumbData, 0, length);
			
			// After a successful decode, the thumbnail is stored on disk under the MD5 key and in
			// memory under the file path, then shown. A decode that returns null reports nothing.
			bitmap = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
			if(bitmap != null) {
				//第一步保存到本地
				String key = UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFilePath());
				key = UtilTools.cachePathMD5ValueForKey(key);
				LocalCacheUtils.getInstance().saveJpegThumbBitmapToLocal(key, bitmap);
				//第二步保存到内存缓存中
				MemoryCacheUtils.getInstance().setBitmapToMemory(mFileNode.getFilePath(), bitmap);
				setImageView();
			}
		}else {
			bitmap = null;
			
			// Code 5: no start and end marker pair was found in the Exif data.
			downLoadThumbErrorCode = 5;
			
			if(TRANSFER_CURRENT_WAY == 1) {
				onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);
			} else {
				onImageDownLoadFail2UStorage(downLoadThumbErrorCode);
			}
		}
	}
	
	//--------------------------------------------------------------------------------
	/**
	 * @param offset 相对文件起始位置的偏移地址
	 * @param length 读取的字节数
	 */
	private byte[] getFileBytesWithOffsetAndLength(int offset, int length) {
		// Opens the original file again for each call, seeks to offset and reads length bytes into
		// a new array. The array starts zeroed, so any bytes the read leaves unfilled stay 0.
		byte[] bytes = new byte[length];
		String url1 = UtilTools.deleteFileNameFromPath(mFileNode.getFileDevPath()) + File.separator + mFileNode.getFileName();
		url1 = UtilTools.getUTF8CodeInfoFromURL(url1);
		LogWD.writeMsg(this, 32768,"------获取文件格式 url:" + url1);

		Object fileHandle = UStorageDeviceCommandAPI.getInstance().openFile(url1,1);
		
		UStorageDeviceCommandAPI.getInstance().seekFile(fileHandle, offset);
		UStorageDeviceCommandAPI.getInstance().readFile(fileHandle, bytes, length);
		
		UStorageDeviceCommandAPI.getInstance().closeFile(fileHandle);
		
		return bytes;
	}
	
	//将Byte值转换成0～255的无符号Int值
	private int getByte2Int(byte b){
		// Java bytes are signed, so 0xFF would compare as -1. Masking gives 0 to 255; for example,
		// (byte)0xD8 becomes 216.
		return b&0xFF;
	}
	
	
	//bytes转换成16进制
	private static String bytesToHexString(byte[] src){   
	    // Returns null, not an empty string, for null or empty input. Each byte becomes two
	    // lowercase hex digits, so {0x0A, 0xFF} gives "0aff".
	    StringBuilder stringBuilder = new StringBuilder("");   
	    if (src == null || src.length <= 0) {   
	         return null;   
	    }   
	    for (int i = 0; i < src.length; i++) {   
	         int v = src[i] & 0xFF;   
	         String hv = Integer.toHexString(v);   
	         if (hv.length() < 2) {   
	             stringBuilder.append(0);   
	         }   
	         stringBuilder.append(hv);   
	    }   
	    return stringBuilder.toString();   
	}
	
	//---------------------------------------------------------------------------------------------
	
	/**
	 * 根据url读取图片头部数据，解析其中的 jpg 缩略图
	 */
	private void getImageThumbByHttp(String url) {
        // Streams the file over HttpURLConnection and reads only as far as the Exif segment: 28
        // header bytes first, then just the bytes each branch still needs. Each read loop runs
        // until its array is full and throws EOFException if the stream ends early. That and any
        // other exception is caught and printed, and the connection is disconnected in finally.
        HttpURLConnection conn = null;
        try {
            URL imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
                	
                	  byte[] b28 = new byte[28];
        	          int readLength0 = 0;
        	          // read can return fewer bytes than asked for, so the loop continues until
        	          // all 28 have arrived.
        	          do {
        	        	  int length = is.read(b28, readLength0, 28 - readLength0);
        	        	  if(length < 0) {
        	        		  throw new EOFException();
        	        	  }
        	        	  readLength0 += length;
        	          } while(readLength0 != 28);
          	          
        	          LogWD.writeMsg(this, 32768,"-------------------**********||||b28："+ bytesToHexString(b28) + "--url="+ url);
                	
                	FileType fileType = FileTypeJudge.getFileType(b28);
    	    		
	    	    	if(fileType != null && fileType == FileType.JPEG) {
	    	    		
	    	    		// A thumbnail saved by an earlier parse is used before any more of the
	    	    		// stream is read.
	    	    		String key = UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFilePath());
	    	    		key = UtilTools.cachePathMD5ValueForKey(key);
	    	    		bitmap =  LocalCacheUtils.getInstance().getJpegThumbBitmapFromLocal(key);
	    	    		if(bitmap != null) {
	    	    			
	    	    			MemoryCacheUtils.getInstance().setBitmapToMemory(mFileNode.getFilePath(), bitmap);
	    	    			
	    	    			LogWD.writeMsg(this, 32768,"-------------------下载图片--获取保存的 jpg 缩略图 2："+ mFileNode.getFileName());
	    	    			
	    	    			is.close();
	    	    			
	    	    			setImageView();
	    	    			
	    	    		} else {
	    	    		
	    	    			LogWD.writeMsg(this, 32768,"-----下载图片-解析jpeg缩略图:" + mFileNode.getFileName());
	    	    			
	    	    			//*********************************************************************************************//
	    	    			//b28里面包含 offset 0 -- 27
	    	    			//--------jpg 开始
	    	    			if(getByte2Int(b28[0]) == 255 && getByte2Int(b28[1]) == 216) {//-----------是jpg格式  FF D8
	    	    				
	    	    				LogWD.writeMsg(this, 32768,"-----下载图片-解析jpeg缩略图++是jpeg:" + mFileNode.getFileName());
	    	    				
	    	    				//-----------------jiff开始
	    	    				if(getByte2Int(b28[2]) == 255 && getByte2Int(b28[3]) == 224) {
	    	    						    	    					
	    	    					LogWD.writeMsg(this, 32768,"-----下载图片-解析jpeg缩略图++是jpeg--jiff:" + mFileNode.getFileName());
	    	    					//---------jiff
	    	    					LogWD.writeMsg(this, 32768,"-------------------**********||||b28：jiff2="+ bytesToHexString(b28) + "--url="+ url);
	    	    					int jiffLength = getByteLength(new byte[]{b28[4],b28[5]});
	    	    					LogWD.writeMsg(this, 32768,"-------------------**********||||b28：jiffLength="+ jiffLength + "--url="+ url);
	    	    					
	    	    					// b28 holds offsets 0 to 27. The APP1 marker and its length
	    	    					// end at jiffLength+8, so when that is past 28, the rest of
	    	    					// APP0 plus those four bytes must be read first.
	    	    					if(jiffLength+8 > 28) {//需要再次加载jiff
	    	    						LogWD.writeMsg(this, 32768,"-------------------**********||||b28：jiffLength=(jiffLength+8>28)");
	    	    						
	    	    						// 28 + (jiffLength-20) = jiffLength+8. With jiffLength 30,
	    	    						// it reads 10 more bytes into a 38-byte b2, with the APP1
	    	    						// marker at 34 and its length at 36 and 37.
	    	    						int needReadLength = jiffLength-20;//纠正后的读取的长度
	    	    						
	    	    						byte[] b1 = new byte[needReadLength];
	    	    						
	    	    						int readLength1 = 0;
	    	    						do {
		    	    						int length = is.read(b1, readLength1, needReadLength - readLength1);
		    	    						if(length < 0) {
		    	    							throw new EOFException();
		    	    						}
		    	    		                readLength1 += length;
	    	    						} while(readLength1 != needReadLength);
	    	    						
	    	    						//jiff 在 url --> offset 4,5 jiffLength 
	    	    						byte[] b2 = new byte[jiffLength+8];
	    	    						
	    	    						System.arraycopy(b28, 0, b2, 0, 28);
	    	    						System.arraycopy(b1, 0, b2, 28, needReadLength);
	    	    						
	    	    						
	    	    						// The last four bytes of b2 are the marker and the length
	    	    						// field of the segment after APP0.
	    	    						if(getByte2Int(b2[b2.length-4]) == 255 && getByte2Int(b2[b2.length-3]) == 225) {
	    	    							LogWD.writeMsg(this, 32768,"-------------------**********||||b28：jiff 111 exif  b2="+ bytesToHexString(b2) );
	    	    							int exifLength = getByteLength(new byte[] {b2[b2.length-2],b2[b2.length-1]});
	    	    							// The length counts its own two bytes, which are
	    	    							// already read, so exifLength-2 bytes follow. A value
	    	    							// of 2 or less leaves nothing to read and is reported
	    	    							// as code 5.
	    	    							if(exifLength > 2) {
	    	    								int needReadLength1 = exifLength-2;
	    	    								byte[] exifData = new byte[needReadLength1];
	    	    								int readLength2 = 0;
		    	    		    	    		do {
		    	    		    	    			int length = is.read(exifData,readLength2,needReadLength1-readLength2);
		    	    		    	    			if(length < 0) {
		    	    		    	    				throw new EOFException();
		    	    		    	    			}
		    	    		    	                readLength2 += length;
		    	    		    	    		} while(readLength2 != needReadLength1);
	    	    								
	    	    								
	    	    								getThumbFromExifData(exifData);
	    	    								
	    	    							} else {
	    	    								
	    	    								bitmap = null;
	    	    								
	    	    								downLoadThumbErrorCode = 5;
	    	    								
	    	    								// This HTTP path always reports on the WiFi-disk
	    	    								// branch; it is called from recallHandleError and
	    	    								// from the WiFi-disk branch of getThumbForJPG.
	    	    								onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);//返回没有缩略图
	    	    								
	    	    								is.close();
	    	    								return;
	    	    							}
	    	    						} else {
	    	    							
	    	    							bitmap = null;
	    	    							
	    	    							downLoadThumbErrorCode = 4;
	    	    							
	    	    							onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);//返回没有缩略图
	    	    							
	    	    							is.close();
	    	    							return;
	    	    						}
	    	    						
	    	    					} else {//不需要再次加载jiff
	    	    						//jiff 在 url --> offset 4,5 jiffLength 
	    	    						
	    	    						if(getByte2Int(b28[jiffLength+8-4]) == 255 && getByte2Int(b28[jiffLength+8-3]) == 225) {
	    	    							LogWD.writeMsg(this, 32768,"-------------------**********||||b28：在读取的28个字节范围内 jiff 222 exif  b28="+ bytesToHexString(b28) );
	    	    							
	    	    							//-----在b28中读取的exif长度
	    	    							int exifLength = getByteLength(new byte[]{b28[jiffLength+8-2] ,b28[jiffLength+8-1]});
	    	    							
	    	    							LogWD.writeMsg(this, 32768,"-------------------**********||||b28：在读取的28个字节范围内 exifLength="+ exifLength);
	    	    							
	    	    							// At least 7 bytes are needed because the logs below
	    	    							// print the first and last seven. The second test
	    	    							// keeps needReadLength from going negative. With
	    	    							// jiffLength 16, bytes 22 to 27 (6 bytes) are already
	    	    							// in b28, so exifLength-6 more are read.
	    	    							if(exifLength >= 7 && exifLength >= 28-(jiffLength+6)) {
	    	    								int exifDataOffset = 28-(jiffLength+6);//纠正后，已经读取的exifData数据
	    	    								int needReadLength = exifLength-exifDataOffset;//纠正后的读取的长度
	    	    								
	    	    								byte[] b1 = new byte[needReadLength];
	    	    								
	    	    								int readLength1 = 0;
	    	    								do {
	    	    	    							int length = is.read(b1, readLength1,needReadLength - readLength1);
	    	    	    							if(length < 0) {
	    	    	    								throw new EOFException();
	    	    	    							}
	    	    	                                readLength1 += length;
	    	    	    						} while(readLength1 != needReadLength);
	    	    								
	    	    								
	    	    								
	    	    								LogWD.writeMsg(this, 32768,"-------------------**********||||b28：在读取的28个字节范围内 jiff 222 exif  b1="+ bytesToHexString(b1));
	    	    								
	    	    								byte[] exifData = new byte[exifLength];
	    	    								
	    	    								// exifData starts at the length field: the bytes
	    	    								// already in b28 come first, then the bytes just
	    	    								// read.
	    	    								System.arraycopy(b28, jiffLength+6, exifData, 0, exifDataOffset);
	    	    								System.arraycopy(b1, 0, exifData, exifDataOffset, needReadLength);
	    	    								
	    	    								LogWD.writeMsg(this, 32768,"-------------------**********||||b28：在读取的28个字节范围内 jiff 222 exif  exifData="+ bytesToHexString(exifData));
	    	    								
	    	    								LogWD.writeMsg(this, 32768,"-------------------**********||||b28：exifData 前七个="+ 
	    	    										bytesToHexString(new byte[]{exifData[0],exifData[1],exifData[2],exifData[3],exifData[4],exifData[5],exifData[6]}));
	    	    								LogWD.writeMsg(this, 32768,"-------------------**********||||b28：exifData 后七个="+ 
	    	    										bytesToHexString(new byte[]{exifData[exifLength-7],exifData[exifLength-6],exifData[exifLength-5],
	    	    																	exifData[exifLength-4],exifData[exifLength-3],exifData[exifLength-2],exifData[exifLength-1]}));
	    	    								
	    	    								//****************************
	    	    								LogWD.writeMsg(this, 32768,"-------------------**********||||b28：在读取的28个字节范围内 exifLength="+ exifLength);
	    	    								
	    	    								getThumbFromExifData(exifData);
	    	    								
	    	    								is.close();
	    	    								//****************************
	    	    							} else {
	    	    								
	    	    								bitmap = null;
	    	    								
	    	    								downLoadThumbErrorCode = 5;
	    	    								
	    	    								onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);//返回没有缩略图
	    	    								
	    	    								is.close();
	    	    								return;
	    	    							}
	    	    						} else {
	    	    							
	    	    							bitmap = null;
	    	    							
	    	    							downLoadThumbErrorCode = 4;
	    	    							
	    	    							onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);//返回没有缩略图
	    	    							
	    	    							is.close();
	    	    							return;
	    	    						}
	    	    					}
	    	    				} else {//不是jiff图片
	    	    					
	    	    					//--------exif开始 FF E1
	    	    					
	    	    					if(getByte2Int(b28[2]) == 255 && getByte2Int(b28[3]) == 225) {
	    	    						
	    	    						// With APP1 right after the start marker, its length is at
	    	    						// offsets 4 and 5, and b28[4..27] already holds the first
	    	    						// 24 bytes of the segment.
	    	    						int exifLength = getByteLength(new byte[]{b28[4],b28[5]});
	    	    						LogWD.writeMsg(this, 32768,"**********下载图片-解析jpeg缩略图：exif="+ bytesToHexString(b28) + "exifLength="+ exifLength + "--url="+ url);
	    	    						
	    	    						// A length of 24 or less means no bytes remain to read,
	    	    						// and it is reported as code 5.
	    	    						if(exifLength > 24) {
	    	    							
	    	    							int needReadLength = exifLength-24;//再次需要读取的数据长度,因为读取了前面的24个字节
	    	    							byte[] exifDataOffset = new byte[needReadLength];
	    	    							
	    	    							int readLength2 = 0;
	    	    							do {
	    	    								int length = is.read(exifDataOffset, readLength2,needReadLength - readLength2);
	    	    								if(length < 0) {
	    	    									throw new EOFException();
	    	    								}
	    	                                    readLength2 += length;
	    	    							} while(readLength2 != needReadLength);
	    	    							
	    	    							
	    	    							LogWD.writeMsg(this, 32768,"**********下载图片-解析jpeg缩略图：exif=> exifDataOffset="+ bytesToHexString(exifDataOffset));
	    	    							
	    	    							byte[] exifData = new byte[exifLength];
	    	    							// Joins the 24 bytes taken from b28 (index i+4) with
	    	    							// the bytes just read (index i-24).
	    	    							for(int i = 0; i < exifLength; ++i) {
	    	    								if(i < 24) {
	    	    									exifData[i] = b28[i+4];
	    	    								} else {
	    	    									exifData[i] = exifDataOffset[i-24];
	    	    								}
	    	    							}

	    	    							
	    	    							LogWD.writeMsg(this, 32768,"**********下载图片-解析jpeg缩略图：exif=> exifData="+ bytesToHexString(exifData));
	    	    							
	    	    							
	    	    							getThumbFromExifData(exifData);
	    	    							
	    	    							
	    	    						} else {//exif 长度不足，没有缩略图
	    	    							
	    	    							bitmap = null;
	    	    							
	    	    							downLoadThumbErrorCode = 5;
	    	    							
	    	    							onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);//返回没有缩略图
	    	    							
	    	    							is.close();
	    	    							return;
	    	    						}
	    	    					} else {
	    	    						
	    	    						bitmap = null;
	    	    						
	    	    						LogWD.writeMsg(this, 32768,"----下载图片-->没有exif jiff 失败网络下载-url="+ url);
	    	    						
	    	    						downLoadThumbErrorCode = 5;
	    	    						
	    	    						onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);//返回JPEG没有缩略图
	    	    						is.close();
	    	    						return;
	    	    					}
	    	    				}
	    	    				
	    	    				// Reached after any branch that did not return, including after
	    	    				// getThumbFromExifData, which shows or reports the result itself.
	    	    				is.close();
	    	    				
	    	    			} else {//-----------不是jpg格式
	    	    				bitmap = null;
	    	    				LogWD.writeMsg(this, 32768,"----下载图片-->不是jpg-url="+ url);
	    	    				
	    	    				downLoadThumbErrorCode = 5;
	    	    				
	    	    				onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);//返回JPEG没有缩略图
	    	    				
	    	    				is.close();
	    	    				return;
	    	        		}
	    	    			//*********************************************************************************************//
	    	    			//--------jpg结束
	    	    		}
	    	    	} else {
	    	    		
	    	    		is.close();
	    	    		
	    	    		//不是jpeg
	    	        	LogWD.writeMsg(this, 32768,"----下载图片-->网络下载-url="+ url + "-------------------下载下来的不是jpeg");
	    	        	
	    	        	// Code 2: FileTypeJudge did not see a JPEG in the first 28 bytes.
	    	        	downLoadThumbErrorCode = 2;
	    	        	//bitmap 置空
	    	        	bitmap = null;
	    	        	
	    	        	onImageDownLoadFail2WiFiDisk(downLoadThumbErrorCode);
	    	        	
	    	        	return;
	    	    	}
          
        } catch (Exception e) {
        		e.printStackTrace();
        } finally {
        		if(conn != null) {
        			conn.disconnect();
        		}
        }
    }
	
	
	
	/**
	 * Fetches the whole file synchronously with NoHttp and parses the Exif thumbnail from the
	 * bytes in memory, checking each offset against data.length before copying. It sets no error
	 * code and sends no failure report; failures only set bitmap to null. A response shorter than
	 * 28 bytes leaves bitmap as it was.
	 */
	public void getBitmapByteArrayFromHttp(String url) {
		LogWD.writeMsg(this, 32768,"----下载图片-->网络下载-url="+ url);
		 Request<byte[]> byteArrayRequest = NoHttp.createByteArrayRequest(url, RequestMethod.GET);	
		 // startRequestSync waits for the response on the calling thread.
		 Response<byte[]> response = NoHttp.startRequestSync(byteArrayRequest);
		 if (response.isSucceed()) { // 请求成功。
			 byte[] data = response.get(); // 响应结果
			 if(data != null && data.length >= 28){
				 byte[] b28 = new byte[28];
				 System.arraycopy(data, 0, b28, 0, 28);
				 FileType fileType = FileTypeJudge.getFileType(b28);
				 if(fileType != null && fileType == FileType.JPEG) {
					 
			    	String key = UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFilePath());
		    		key = UtilTools.cachePathMD5ValueForKey(key);
			    	bitmap =  LocalCacheUtils.getInstance().getJpegThumbBitmapFromLocal(key);
			    	if(bitmap != null) {
			    		
			    		MemoryCacheUtils.getInstance().setBitmapToMemory(mFileNode.getFilePath(), bitmap);
			    		setImageView();
		    		
		    		} else {
			
					    // -----解析jpeg缩略图++是jpeg:
						 //offset 0,1 ff d8
						 if(getByte2Int(b28[0]) == 255 && getByte2Int(b28[1]) == 216) {
							 //-----------------jiff开始
							 // offset 2,3 ff e0
							 if(getByte2Int(b28[2]) == 255 && getByte2Int(b28[3]) == 224) {
								 //---------jiff
								 int jiffLength = getByteLength(new byte[]{b28[4],b28[5]});
								 //-----首先判断 jiff 之后是否含有exif  FF E1
								 if(jiffLength + 8 <= data.length && getByte2Int(data[jiffLength+4]) == 255 && getByte2Int(data[jiffLength+5]) == 225) {
									 //-----exifLength
									 int exifLength = getByteLength(new byte[]{data[jiffLength+6],data[jiffLength+7]});
									 // Fewer than 7 bytes would break the seven-byte logs below,
									 // and the second test keeps the copy inside data. Here
									 // exifData starts at the length field at jiffLength+6.
									 if(exifLength < 7 || jiffLength + 6 + exifLength > data.length) {
										 bitmap = null;
										 return;
									 }
									 byte[] exifData = new byte[exifLength];
									 System.arraycopy(data, jiffLength+6, exifData, 0, exifLength);
									 
									 LogWD.writeMsg(this, 32768,"-------------------NoHttp**********||||b28：exifData 前七个="+ 
	    	    										bytesToHexString(new byte[]{exifData[0],exifData[1],exifData[2],exifData[3],exifData[4],exifData[5],exifData[6]}));
									 
									 LogWD.writeMsg(this, 32768,"-------------------NoHttp**********||||b28：exifData 后七个="+ 
	    	    										bytesToHexString(new byte[]{exifData[exifLength-7],exifData[exifLength-6],exifData[exifLength-5],
	    	    												exifData[exifLength-4],exifData[exifLength-3],exifData[exifLength-2],exifData[exifLength-1]}));
									 
									 LogWD.writeMsg(this, 32768,"-------------------NoHttp**********||||b28：exifData ="+ bytesToHexString(exifData));
									 
									 getThumbFromExifData(exifData);
									 
								 } else {
									 
									 LogWD.writeMsg(this, 32768,"----下载图片--解析jpeg缩略图:jiff 没有缩略图1" + mFileNode.getFileName());
									 bitmap = null;
								 }
							 // ffe1 exif
							 } else if(getByte2Int(data[2]) == 255 && getByte2Int(data[3]) == 225) {
								 int exifLength = getByteLength(new byte[]{data[4],data[5]});
								 // The copy starts at the length field at offset 4 and must fit
								 // inside data.
								 if(exifLength > 0 && 4 + exifLength <= data.length) {
									 byte[] exifData = new byte[exifLength];
									 System.arraycopy(data, 4, exifData, 0, exifLength);	 
									 LogWD.writeMsg(this, 32768,"----下载图片-->exif 获得exifData数据 准备解析网络下载-url="+ url);
									 getThumbFromExifData(exifData);
								} else {
									 bitmap = null;
								}
							 // 不含exif 失败
							 } else {
								 
								 bitmap = null;
								 LogWD.writeMsg(this, 32768,"----下载图片-->没有exif jiff 失败网络下载-url="+ url);
							 }
							 //offset 不是ff d8
						 } else {
							 bitmap = null;
							 LogWD.writeMsg(this, 32768,"----下载图片-->不是jpg-url="+ url);
						 }
				 	}
				 } else {
					 //不是jpeg
		        	 LogWD.writeMsg(this, 32768,"----下载图片-->网络下载-url="+ url + "-------------------下载下来的不是jpeg");
		        	 bitmap = null;
				 }
			 }
		 }else { // 请求失败。
			 LogWD.writeMsg(this, 32768,"----下载图片-->网络下载-url="+ url + "-------------------下载失败");
			 bitmap = null;
		 }
	}
	
	private void onImageDownLoadFail2WiFiDisk(final int errorCode) {
		
		// Logs errorCode with the file path and whether the caller runs on the main thread.
		LogWD.writeMsg(this, 32768, "下载图片失败 WiFiDisk--当前线程是否主线程："+ (Thread.currentThread() == Looper.getMainLooper().getThread()) + "--fileName" + mFileNode.getFilePath() + "---errorCode:"+errorCode);
		
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}
	
	private void onImageDownLoadFail2UStorage(final int errorCode) {
		
		// The UStorage failure report writes a log line and changes no view.
		LogWD.writeMsg(this, 32768, "下载图片失败 UStorage--当前线程是否主线程："+ (Thread.currentThread() == Looper.getMainLooper().getThread()) + "--fileName" + mFileNode.getFilePath()+ "---errorCode:" + errorCode);
	}
	
	private void setImageView() {
		
		if(bitmap != null) {
			
			// The runnable reads the bitmap field when it runs on the main thread, so a later load
			// on this instance that changes bitmap first decides what is shown. After setting the
			// image, it broadcasts action_jpg_thumb_success with the node's device path under
			// refresh_thumb_path through the view's context.
			getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					
					imageView.setImageBitmap(bitmap);
					
					Intent intent = new Intent();
					intent.setAction("action_jpg_thumb_success");
					intent.putExtra("refresh_thumb_path", mFileNode.getFileDevPath());
					
					imageView.getContext().sendBroadcast(intent);
					
				}
			});
		} else {
			
			LogWD.writeMsg(this, 32768, "setImageView-----------------bitmap 为空");
			
			getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}
	}
	
	/**
	 * WIFI 任务成功回调
	 */
	@Override
	public void recallHandleSuccess(TaskSend tasksendobject, TaskReceive taskreceiveobject) {
		// Only reads the type ID of the finished task; no image is loaded or shown from this
		// callback.
		tasksendobject.getTaskSendInfo().getTaskTypeID();
	}
	
	
	
	/**
	 * 下载失败时，对 jpg 文件尝试通过 http 解析缩略图
	 */
	@Override
	public void recallHandleError(TaskSend tasksendobject, TaskReceive taskreceiveobject) {
		int typeID = tasksendobject.getTaskSendInfo().getTaskTypeID();
		switch(typeID){
			// Only task type 2111 is handled; other types are ignored.
			case 2111:
				LogWD.writeMsg(this, 32768,"recallHandleError-----------------图片下载失败->" + taskreceiveobject.getErrorinfo().getErrCode() + "-->" + taskreceiveobject.getErrorinfo().getErrString()+ "--fileName="+ mFileNode.getFileName());
				
				bitmap = null;
				// The HTTP Exif fallback is tried only for names ending in .jpg or .jpeg, compared
				// in lower case, and the node's file path is used as the URL.
				if(mFileNode.getFileName().toLowerCase().endsWith(".jpg") || mFileNode.getFileName().toLowerCase().endsWith(".jpeg")) {
					
					String url = mFileNode.getFilePath();
					LogWD.writeMsg(this, 32768,"recallHandleError-----------------图片下载失败--准备解析获取 jpeg");
					getImageThumbByHttp(url);
				}
			break;
		}
	}
	
	@Override
	public void recallHandleException(TaskSend tasksendobject,
			TaskReceive taskreceiveobject) {
		
	}
	
	/**
	 * 记录当前的下载进度和文件名
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksendobject, TaskReceive taskreceiveobject) {
		int typeID = tasksendobject.getTaskSendInfo().getTaskTypeID();
		switch(typeID){
			case 2111:
				// For type 2111, the received data is cast to RecallProgressInfo, so any other
				// data type would throw ClassCastException. The progress is only logged.
				RecallProgressInfo recallProgressInfo = (RecallProgressInfo)taskreceiveobject.getReceiveData();
				int progress = recallProgressInfo.getPorgress();
				LogWD.writeMsg(this, 32768,"recallHandleProcess-----------------progress="+progress+"---fileName="+mFileNode.getFileName());
			break;

		}
	}

	
	public void getThumbForJPG() {
		
		// Checks only the memory cache here. On a miss it goes to the JPEG header path, over HTTP
		// on the WiFi-disk branch or from the device otherwise; both check the saved JPEG
		// thumbnail before parsing Exif.
		bitmap =  MemoryCacheUtils.getInstance().getBitmapFromMemory(mFileNode.getFilePath());
		if(bitmap != null) {
			setImageView();
		} else {
			if(TRANSFER_CURRENT_WAY == 1) {
				//请求HTTP缩略图
				getImageThumbByHttp(mFileNode.getFilePath());
			} else {
				jpegToGetThumb();
			}
		}
	}
    
	
	
	//AsyncTask<Params, Progress, Result>
	//第一个泛型 ----参数类型
//	---Progress---后台任务执行百分比
//	---Result---执行后返回值类型
	public class BitmapTask extends AsyncTask<Object, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Object... params) {
			
			// Runs the same blocking cascade as startDownload2UStorage and returns the shared
			// bitmap field to onPostExecute.
			downloadThumb2UStorage();
			
			return bitmap;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// Also requires the node not to be a folder. On failure, the view gets the type icon
			// from AdapterType for the node's file type, not resId.
			if((bitmap != null) && ((String)imageView.getTag()).equals(mFileNode.getFileName()) && (!mFileNode.isFileFolder()) ) {
				imageView.setImageBitmap(bitmap);
			} else {
		
				int id = AdapterType.getPicID(mFileNode.getFileTypeMarked());
				imageView.setImageResource(id);
				
				onImageDownLoadFail2UStorage(downLoadThumbErrorCode);
				
				LogWD.writeMsg(this, 32768, "onPostExecute-----------------bitmap 为空");
			}
		}
	}
	
}
