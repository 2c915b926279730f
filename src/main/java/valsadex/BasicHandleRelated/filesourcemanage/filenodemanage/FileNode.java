/*
 * Describes one file entry, either local or on a connected storage device, and derives every path
 * the app needs for it from the device path, the file name and the local flag. Remote files map to
 * cache files whose names are keyed on the device path, and local files map to their own decoded
 * path. Thumbnails live in a ".Thumbs" folder beside the file on the device, and their local
 * cached copies are keyed on that device thumbnail path. The existence checks, the thumbnail
 * loader and the thumbnail URL builder all reuse these derivations, so they stay consistent only
 * while they keep building the same strings. Whole nodes can be copied field by field with
 * setFileNodeValue or by a serialization round trip with deepCloneObj.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import android.graphics.Bitmap;

import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.backup.mediafile.tools.BackupUtils;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.LoadingLargeBitmap;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

public class FileNode implements Serializable {
	
	/**
	 * A fixed version id keeps serialized forms readable as long as it is left unchanged, which
	 * matters to deepCloneObj and to any stored copies.
	 */
	private static final long serialVersionUID = 1L;
	
	public static final int FILE_STATUS_NONE = 1;  //文件本身状态（1--无 其他后续再添加）

	public static final int FILE_OPT_MARKED_NONE = 0;   //服务器文件操作类型（0--无 其他后续再添加）
	
	/**
	 * The type markers run from 0 to 21 and are what AdapterType turns into an icon in
	 * acceptFileThumbImage.
	 */
	public static final int FILE_TYPE_MARKED_NONE = 0;   //服务器文件类型 （0--无 1--文件夹 2--图片 3--不支持图片 4--音乐  5--不支持音乐 6--视频 7--不支持视频 8--文档 9--不支持文档 10--txt 11--xls 12--ppt 13--pdf 14--html 15--apk）
	public static final int FILE_TYPE_MARKED_FOLDER = 1;
	public static final int FILE_TYPE_MARKED_PIC = 2;
	public static final int FILE_TYPE_MARKED_PIC_NOSUPPORT = 3;
	public static final int FILE_TYPE_MARKED_MUSIC = 4;
	public static final int FILE_TYPE_MARKED_MUSIC_NOSUPPORT = 5;
	public static final int FILE_TYPE_MARKED_MOVIE = 6;
	public static final int FILE_TYPE_MARKED_MOVIE_NOSUPPORT = 7;
	public static final int FILE_TYPE_MARKED_DOCUMENT = 8;
	public static final int FILE_TYPE_MARKED_DOCUMENT_NOSUPPORT = 9;
	public static final int FILE_TYPE_MARKED_TXT = 10;
	public static final int FILE_TYPE_MARKED_XLS = 11;
	public static final int FILE_TYPE_MARKED_PPT = 12;
	public static final int FILE_TYPE_MARKED_PDF = 13;
	public static final int FILE_TYPE_MARKED_HTML = 14;
	public static final int FILE_TYPE_MARKED_APK_NOSUPPORT = 15;
	public static final int FILE_TYPE_MARKED_CHM_NOSUPPORT = 16;
	public static final int FILE_TYPE_MARKED_SWF_NOSUPPORT = 17;
	public static final int FILE_TYPE_MARKED_ZIP = 18;
	public static final int FILE_TYPE_MARKED_VCF_NOSUPPORT = 19;
	public static final int FILE_TYPE_MARKED_RAR = 20;
	public static final int FILE_TYPE_MARKED_TAR = 21;
	
	
	public static final int FILE_ORIGIN_TYPE_FROM_NONE = 0;   //文件来源方式（0--无 1--查询top25 2--查询关注文件 3--本地浏览根目录 4--本地浏览子目录 5--本地dlna根目录 6--本地dlna子目录 7--设备浏览根目录 8--设备浏览子目录 9--设备dlna根目录 10--设备dlna子目录）
	public static final int FILE_ORIGIN_TYPE_FROM_DATABASE_TOP25 = 1;
	public static final int FILE_ORIGIN_TYPE_FROM_DATABASE_FAVORITE = 2;
	public static final int FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_ROOT = 3;
	public static final int FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_PATH = 4;
	public static final int FILE_ORIGIN_TYPE_FROM_LOCAL_DLNA_ROOT = 5;
	public static final int FILE_ORIGIN_TYPE_FROM_LOCAL_DLNA_PATH = 6;
	public static final int FILE_ORIGIN_TYPE_FROM_DEVICE_EXPLORER_ROOT = 7;
	public static final int FILE_ORIGIN_TYPE_FROM_DEVICE_EXPLORER_PATH = 8;
	public static final int FILE_ORIGIN_TYPE_FROM_DEVICE_DLNA_ROOT = 9;
	public static final int FILE_ORIGIN_TYPE_FROM_DEVICE_DLNA_PATH = 10;
	
	// 虚拟同步关联文件状态
	public static final int CLOUD_SYNC_FILE_UPLOADING = 1;
	public static final int CLOUD_SYNC_FILE_UPLOAD_WAITING = 2;
	public static final int CLOUD_SYNC_FILE_DOWNLOADING = 3;
	public static final int CLOUD_SYNC_FILE_DOWNLOAD_WAITING = 4;
	public static final int CLOUD_SYNC_FILE_COMPLETED = 5;
	public static final int CLOUD_SYNC_OUTSIDE_FOLDER_FILE = 6;
	
	public static final int BAIDU_UPLOAD_FILE_UPLOADING = 0;
	public static final int BAIDU_UPLOAD_FILE_WAITTING = 1;
	public static final int BAIDU_UPLOAD_FILE_COMPLETED = 2;
	public static final int BAIDU_OUTSIDE_FOLDER_FILE = 3;
	
	public static final String FOLDER_TYPE = "DIR";         //文件夹的类型
	
	private boolean isSelectModle = true;				//是否是选择模式
	
	private boolean mFileIsFavorite = false;			//客户端文件是否被关注
	
	private int mFileStatus = FILE_STATUS_NONE;			//服务器文件是否属于某种状态	
		
	private boolean mFileIsVirtualCloud = false;		//文件是否是虚拟云文件
	
	/**
	 * Starts as "outside folder" (6), and the constructor sets it to the same value again.
	 */
	private int cloudSyncStatus = CLOUD_SYNC_OUTSIDE_FOLDER_FILE;
	
	private int baiduUploadStatus = BAIDU_OUTSIDE_FOLDER_FILE;		//百度备份文件状态
	
	private boolean isExternalSDCard = false; //是否是外部SD卡文件
	
	private String mFileID = "";			//文件ID
	
	/**
	 * None of the path-building methods in this class read this field; they all work from
	 * mFileDevPath.
	 */
	private String mFilePath = "";			//文件真实路径
	
	private String mFileName = "";          //文件名称
	
	/**
	 * Every thumbnail path, cache key and URL built below starts from this device path, so
	 * changing its format changes every derived location.
	 */
	private String mFileDevPath = "";		//文件的服务器路径  
	
	/**
	 * Holds the bare extension such as "jpg", with no dot, because isFileNeedMakeThumb compares it
	 * with names like "JPG". It must not be null, or the upper-casing there throws.
	 */
	private String mFileType = "";          //文件类型
	
	private String mFileSize = "";          //文件大小
	
	private String mFileCreateTime = "";    //文件创建时间
	
	private String mLimit = "";          //评级
	
	/**
	 * Holds one FILE_TYPE_MARKED_* value. isFileFolder tests only this marker and never compares
	 * mFileType with FOLDER_TYPE.
	 */
	private int mFileTypeMarked = FILE_TYPE_MARKED_NONE;   //服务器文件类型 （0--无 1--文件夹 2--图片 3--不支持图片 4--音乐  5--不支持音乐 6--视频 7--不支持视频 8--文档 9--不支持文档 10--txt 11--xls 12--ppt 13--pdf 14--html 15--apk）
	
	private int mFileOptMarked = FILE_OPT_MARKED_NONE;     //文件操作标识 （0--无 其他后续再添加）
	
	private boolean mFileIsSelected = false;  //文件是否已经被选中 true表示已选中 false表示未选中
	
	/**
	 * Chooses between the two path schemes in acceptFileLocalSavePath and turns
	 * acceptFileThumbDeviceSavePathWithIP into an empty string.
	 */
	private boolean mFileIsLocal = false; //默认是来源于USTORAGE设备的云文件
	
	private boolean mIsClicked = false;

    private int mfileOriginType = FILE_ORIGIN_TYPE_FROM_NONE; //文件来源方式，取值见FILE_ORIGIN_TYPE_FROM_*
    
	/**
	 * Sets the same defaults as the field initializers, so a new node starts not favourite, with
	 * no origin, with status 1 and outside both sync folders.
	 */
	public FileNode() {
		
		mFileIsFavorite = false;
		mfileOriginType = FILE_ORIGIN_TYPE_FROM_NONE;
		mFileStatus = FILE_STATUS_NONE;
		cloudSyncStatus = CLOUD_SYNC_OUTSIDE_FOLDER_FILE;
		baiduUploadStatus = BAIDU_OUTSIDE_FOLDER_FILE;
	}
	
    /**
     * Copies the identity, path, type, selection and status fields from the source, which must be
     * non-null. The favourite flag, virtual-cloud flag, select mode and external SD flag on this
     * node are left as they were, whereas deepCloneObj copies every field.
     */
    public void setFileNodeValue(FileNode fileNode) {
    	
    	mFileID = fileNode.getFileID();
    	
    	mFilePath = fileNode.getFilePath();
    	
    	mFileName = fileNode.getFileName();
    	
    	mFileDevPath = fileNode.getFileDevPath();
    	
    	mFileType = fileNode.getFileType();
    	
    	mFileSize = fileNode.getFileSize();
    	
    	mFileCreateTime = fileNode.getFileCreateTime();
    	
    	mLimit = fileNode.getLimit();
    	
    	mFileTypeMarked = fileNode.getFileTypeMarked();
    	
    	mFileOptMarked = fileNode.getFileOptMarked();
    	
    	mFileIsSelected = fileNode.isFileIsSelected();
    	
    	mFileIsLocal = fileNode.isFileIsLocal();
    	
    	mIsClicked = fileNode.isClicked();
    	
    	mfileOriginType = fileNode.getfileOriginType();
    	
    	mFileStatus = fileNode.getFileStatus();
    	
    	cloudSyncStatus = fileNode.getCloudSyncStatus();
    	
    	baiduUploadStatus = fileNode.getBaiduUploadStatus();
		
	}
    
    /**
     * Reads no fields of this node and works only on its arguments. Local paths come back
     * unchanged.
     */
    public String converToDevicePath(String filePath, boolean fileIsLocal) {
    	
    	String devicePath = filePath;
    	
    	if (!fileIsLocal) {
    		
    		int devicePathIndex = -1;
    		// For these three login types, the cut starts at "/card0/" or, if that is absent, at
    		// "/card1/". For example, "/mnt/x/card0/a.jpg" becomes "/card0/a.jpg".
    		if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE ||
    				Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE || 
    				Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) { //AOA接口内置 OTG接口云文件路径名称保持一致
    			devicePathIndex = devicePath.indexOf("/card0/");
    			if (devicePathIndex < 0) {
    				devicePathIndex = devicePath.indexOf("/card1/");
    			} 
    		}else {   //扩展盘
    			// For any other device type the cut starts at "/data/".
    			devicePathIndex = devicePath.indexOf("/data/");
    		}
    		// If no marker is found, the index stays -1 and the full path is returned unchanged.
    		if (devicePathIndex > -1)
    			devicePath = devicePath.substring(devicePathIndex);
    	}
    	
    	return devicePath;
    }
    
    //云设备文件本地路径
    public String acceptFileLocalSavePath() {
    	
        String filePath = mFileDevPath;
    	
        // A local file is used where it already is, after UtilTools.getUTF8CodeInfoFromURL is
        // applied to its device path.
        if (mFileIsLocal) {
        	
        	filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
        	
        }else {
        	// A remote file maps to a cache file in the original-picture folder, named by a key
        	// derived from the full device path, so the same device path always gives the same
        	// cache name.
        	filePath = AppPathInfo.getOriginalPicPath() + UtilTools.cachePathMD5ValueForKey(mFileDevPath);
        }
    	
    	return filePath;
    }
    
    //本地设备文件缩略图路径
    public String acceptFileThumbLocalSavePath() {
    	// Keys the local thumbnail cache on the device thumbnail path, not on the file itself.
    	// isExistFileThumbForLocal rebuilds this same string inline, so the two must change
    	// together.
    	return AppPathInfo.getThumbPath() + UtilTools.cachePathMD5ValueForKey(acceptFileThumbDeviceSavePath());
    }
    
  //本地设备文件默认缩略图路径
    public String acceptFileDefaultThumbLocalSavePath() {
    	// Works the same way as the thumbnail path above, but for the ".default.jpg" variant.
    	// isExistFileDefaultThumbForLocal repeats this derivation.
    	return AppPathInfo.getThumbPath() + UtilTools.cachePathMD5ValueForKey(acceptFileDefaultThumbDeviceSavePath());
    }
    
    //云设备缩略文件名称
    public String acceptFileThumbDeviceSaveName() {
    	// Keeps the full name and appends ".jpg", so "a.png" gives "a.png.jpg".
    	return mFileName + ".jpg";
    }
    
  //云设备默认缩略文件路径
    public String acceptFileDefaultThumbDeviceSavePath() {
    	// Builds the parent folder of the device path with "/.Thumbs/" and the name plus
    	// ".default.jpg" added to it.
    	return UtilTools.deleteFileNameFromPath(mFileDevPath) + "/.Thumbs/" + mFileName + ".default.jpg";
    }
    
    public String acceptFileThumbDeviceSavePathWithIP(String deviceIp, int devicePort) {
    	String thumbPath = "";
    	// Local files have no device thumbnail to fetch over HTTP, so they get an empty string.
    	if (!mFileIsLocal) {
    		// Builds an HTTP URL from the host and port, followed by the same folder and name that
    		// acceptFileThumbDeviceSavePath produces.
    		thumbPath = "http://" + deviceIp + ":" + devicePort + UtilTools.deleteFileNameFromPath(mFileDevPath) + "/.Thumbs/" + mFileName + ".jpg";
    	}
    	return thumbPath;
    }
    
    public String acceptFileDefaultThumbDeviceSaveName() {
    	return mFileName + ".default.jpg";
    }
    
    //云设备缩略文件路径
    public String acceptFileThumbDeviceSavePath() {
    	// This string is the key for the local thumbnail cache, so any change here moves every
    	// cached thumbnail.
    	return UtilTools.deleteFileNameFromPath(mFileDevPath) + "/.Thumbs/" + mFileName + ".jpg";
    }
    
    //云设备缩略文件夹路径
    public String acceptFileThumbFolderDeviceSavePath() {
       	
    	return UtilTools.deleteFileNameFromPath(mFileDevPath) + "/.Thumbs/";
    	
    }
    
    //云设备缩略图生成版本文件路径
    public String acceptFileThumbGenerateVersionDeviceSavePath() {
       	
    	// The version file sits in the same ".Thumbs" folder as the thumbnails it accompanies.
    	return UtilTools.deleteFileNameFromPath(mFileDevPath) + "/.Thumbs/" + "ThumbGenerateVersion-V2.0.tgv";
    	
    }
    
    /**
     * Tries the cached thumbnail first. If decoding gives null, it falls back to the stock icon
     * for this node's type marker, loaded through the application instance.
     */
    public Bitmap acceptFileThumbImage() {
    	String filePath = acceptFileThumbLocalSavePath();
    	
    	Bitmap fileBitmap = LoadingLargeBitmap.decodeSampledBitmapFromFile(filePath);
    	
    	if (null == fileBitmap) {
           int resID = AdapterType.getPicID(getFileTypeMarked());
    		
    		fileBitmap = AdapterType.getShowBitmap(WDApplication.getInstance(), resID);
    	}
    	
    	return fileBitmap;
    	
    }
    
    public boolean isExistFileForLocal() {
    	boolean bExist = false;
    	// For a local file this checks the file itself; for a remote file it checks whether the
    	// cache copy has already been saved.
    	File fileManager = new File(acceptFileLocalSavePath());
    	bExist = fileManager.exists();
    	
    	return bExist;
    }
    
    public boolean isExistFileThumbForLocal() {
    	boolean bExist = false;
    	
    	// Repeats the derivation in acceptFileThumbLocalSavePath instead of calling it, so both
    	// must be kept identical.
    	File fileManager = new File(AppPathInfo.getThumbPath() + UtilTools.cachePathMD5ValueForKey(acceptFileThumbDeviceSavePath()));
    	bExist = fileManager.exists();
    	
    	return bExist;
    }
    
    public boolean isExistFileDefaultThumbForLocal() {
    	boolean bExist = false;
    	
    	File fileManager = new File(AppPathInfo.getThumbPath() + UtilTools.cachePathMD5ValueForKey(acceptFileDefaultThumbDeviceSavePath()));
    	bExist = fileManager.exists();
    	
    	return bExist;
    }
    
    /**
     * Returns true only when the extension is in the image, audio or video list below. An empty
     * type gives false.
     */
    public boolean isFileNeedMakeThumb() {
    	boolean bNeed = false;
    	
    	if ( 
	    	    mFileType.toUpperCase(Locale.ROOT).equals("PNG") ||//图片
		        mFileType.toUpperCase(Locale.ROOT).equals("TIFF") ||//图片
			    mFileType.toUpperCase(Locale.ROOT).equals("TIF") ||//图片
			    mFileType.toUpperCase(Locale.ROOT).equals("JPG") ||//图片
			    mFileType.toUpperCase(Locale.ROOT).equals("JPEG") ||//图片
			    mFileType.toUpperCase(Locale.ROOT).equals("GIF") ||//图片
			    mFileType.toUpperCase(Locale.ROOT).equals("BMP") ||//图片
			    mFileType.toUpperCase(Locale.ROOT).equals("MP3") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("WAV") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("M4A") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("AAC") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("AIFF") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("AIFC") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("CAF") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("AIF") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("ADTS") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("SND") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("AU") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("SD2") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("AC3") ||//音乐
			    mFileType.toUpperCase(Locale.ROOT).equals("MP4") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("3GP") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("MOV") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("WMV") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("3G2") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("ASF") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("DIVX") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("FLV") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("M4V") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("MKV") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("MPG") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("RM") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("RMVB") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("SWF") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("TS") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("TP") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("VOB") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("WEBM") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("TP") ||//视频
			    mFileType.toUpperCase(Locale.ROOT).equals("AVI")) {//视频
    		bNeed = true;
    	   }
    	return bNeed;
    }
    
    /**
     * Uses its parameter, which hides the field of the same name. It neither reads nor changes
     * this node's type.
     */
    public int getFileTypeMarkedFormType(String mFileType){
    	return AdapterType.getFileTypeMarked(mFileType);
    	
    }
    
    
    public boolean isExistPhotos(String name) {
    	 
    	// Looks only for the given name directly under the backup media folder, joined with "/",
    	// and reports whether that file exists.
    	String mPath = BackupUtils.getLocalMediaPath();
         
 	    File mFile = new File(mPath + "/" + name);        
 	    
 	   return mFile.exists();
    }
    
    
    public String getFileID() {
		return mFileID;
	}

	public void setFileID(String fileID) {
		this.mFileID = fileID;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		this.mFilePath = filePath;
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	public String getFileDevPath() {
		return mFileDevPath;
	}

	public void setFileDevPath(String fileDevPath) {
		this.mFileDevPath = fileDevPath;
	}

	public String getFileType() {
		return mFileType;
	}

	public void setFileType(String fileType) {
		this.mFileType = fileType;
	}

	public String getFileSize() {
		return mFileSize;
	}

	public void setFileSize(String fileSize) {
		this.mFileSize = fileSize;
	}
	
	public String getFileCreateTime() {
		return mFileCreateTime;
	}

	public void setFileCreateTime(String fileCreateTime) {
		this.mFileCreateTime = fileCreateTime;
	}

	public String getLimit() {
		return mLimit;
	}

	public void setLimit(String limit) {
		this.mLimit = limit;
	}
	
	public int getFileTypeMarked() {
		return mFileTypeMarked;
	}

	public void setFileTypeMarked(int fileTypeMarked) {
		this.mFileTypeMarked = fileTypeMarked;
	}

	public int getFileOptMarked() {
		return mFileOptMarked;
	}

	public void setFileOptMarked(int fileOptMarked) {
		this.mFileOptMarked = fileOptMarked;
	}
	
	public boolean isFileIsSelected() {
		return mFileIsSelected;
	}

	public void setFileIsSelected(boolean fileIsSelected) {
		this.mFileIsSelected = fileIsSelected;
	}

	public boolean isFileIsLocal() {
		return mFileIsLocal;
	}

	public void setFileIsLocal(boolean fileIsLocal) {
		this.mFileIsLocal = fileIsLocal;
	}

	public boolean isClicked() {
		return mIsClicked;
	}

	public void setClicked(boolean isClicked) {
		this.mIsClicked = isClicked;
	}

	public int getfileOriginType() {
		return mfileOriginType;
	}

	public void setfileOriginType(int fileOriginFrom) {
		this.mfileOriginType = fileOriginFrom;
	}

	public boolean isFileIsFavorite() {
		return mFileIsFavorite;
	}

	public void setFileIsFavorite(boolean mFileIsFavorite) {
		this.mFileIsFavorite = mFileIsFavorite;
	}

	public int getFileStatus() {
		return mFileStatus;
	}
	
	public int getCloudSyncStatus() {
		return cloudSyncStatus;
	}

	public void setCloudSyncStatus(int status) {
		this.cloudSyncStatus = status;
	}
	
	public int getBaiduUploadStatus() {
		return baiduUploadStatus;
	}

	public void setBaiduUploadStatus(int baiduUploadStatus) {
		this.baiduUploadStatus = baiduUploadStatus;
	}

	public boolean isFileVirtualCloud() {
		return mFileIsVirtualCloud;
	}

	public void setFileVirtualCloud(boolean mFileIsCloud) {
		this.mFileIsVirtualCloud = mFileIsCloud;
	}

	public boolean isSelectModle() {
		return isSelectModle;
	}

	public void setSelectModle(boolean isSelectModle) {
		this.isSelectModle = isSelectModle;
	}

	/**
	 * Prints the identity, path, type and flag fields. The sync status, upload status,
	 * virtual-cloud flag, select mode and external SD flag do not appear.
	 */
	@Override
	public String toString() {
		return "FileNode [mFileID=" + mFileID + ", mFilePath=" + mFilePath
				+ ", mFileName=" + mFileName + ", mFileDevPath=" + mFileDevPath
				+ ", mFileType=" + mFileType + ", mFileSize=" + mFileSize
				+ ", mFileCreateTime=" + mFileCreateTime + ", mLimit=" + mLimit
				+ ", mFileTypeMarked=" + mFileTypeMarked + ", mFileOptMarked="
				+ mFileOptMarked + ", mFileIsSelected=" + mFileIsSelected
				+ ", mFileIsLocal=" + mFileIsLocal + ", mfileOriginType="
				+ mfileOriginType + ", mFileIsFavorite=" + mFileIsFavorite
				+ ",mFileIsFavorite=" + mFileIsFavorite + "]";
	}

	/**
	 * Depends only on the marker being 1, whatever mFileType holds.
	 */
	public boolean isFileFolder(){
		if (getFileTypeMarked() == FILE_TYPE_MARKED_FOLDER){
			return true;
		}
		return false;
	}

	public boolean  isExternalSDCard(){
		return isExternalSDCard;
	}

	public void setExternalSDCard(boolean externalSDCard) {
		isExternalSDCard = externalSDCard;
	}

	/**
	 * Makes a full copy by writing this node to a byte array and reading it back. This works
	 * because every field is a primitive or a String, and every non-transient field is copied.
	 */
	public FileNode deepCloneObj(){
		FileNode cloneObj;
		try {
		//将对象写入流中
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(this);
        //从流中读出对象
	    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	    ObjectInputStream ois = new ObjectInputStream(bais);
	    cloneObj = (FileNode)ois.readObject();
    	} catch (Exception e) {
    		cloneObj = null;
    		e.printStackTrace();
    	}
    	return cloneObj;		
	}
	
}
