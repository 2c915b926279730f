/*
 * Deletes files and folders on disk and removes deleted files' rows from the Android media store.
 * fileAllDel walks a directory depth-first, deleting each file and reporting it to
 * updateDeleteLocalMediaLib, then removing each emptied subdirectory through folderDel; the top
 * directory itself is kept.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

public class DeleteFile {

	// 删除文件，不是文件时按文件夹删除
	public void deleteFile(String currentpath) {
		File file = new File(currentpath);
		if (file.isFile()) {
			file.delete();
		} else {
			// folderDel uses a single File.delete, so a directory is removed here only if it is
			// already empty.
			folderDel(currentpath);
		}
	}

	// 指定文件夹下所有文件
	public void fileAllDel(String path, Context context) {
		// 文件
		File file = new File(path);
		// 是目录且是存在的
		if (file.exists() && file.isDirectory()) {
			// 取出子目录文件列表
			String[] childNames = file.list();
			// 文件路径
			File childFile = null;
			if (childNames != null) {
				// 遍历子文件
				for (int i = 0; i < childNames.length; i++) {
					// Avoids a doubled separator when the caller's path already ends with one.
					if (path.endsWith(File.separator)) {
						childFile = new File(path + childNames[i]);
					} else {
						childFile = new File(path + File.separator + childNames[i]);
					}
					// 文件是目录
					if (childFile.isDirectory()) {
						// Recursing first empties the subdirectory so the following folderDel can
						// remove it.
						fileAllDel(path + "/" + childNames[i], context);
						// 删除文件
						folderDel(path + "/" + childNames[i]);
					} else {
						if (childFile.exists()) {
							childFile.delete();
						}
						// Runs even when the file was already absent, so a stale media entry is
						// still cleared.
						updateDeleteLocalMediaLib(context, childFile.getPath());
					}
				}
			}
		}

	}

	/**
	 * 删除单个文件
	 * 
	 * @param folderPath
	 *            文件夹完整绝对路径
	 */
	private boolean folderDel(String folderPath) {
		// Stays false when the path does not exist or an exception is logged; neither caller reads
		// the result.
		boolean isSuccess = false;
		try {
			// 取出单个文件
			File myFilePath = new File(folderPath);
			if (myFilePath.exists()) {
				// 删除文件
				isSuccess = myFilePath.delete();
			}
		} catch (Exception e) {
			isSuccess = false;
			LogWD.writeMsg(e);
		}
		return isSuccess;
	}
	
	
	//更新本地媒体库删除文件地址
    private void updateDeleteLocalMediaLib(Context ctx, String deletepath)
    {
    	
    	String where = "";
    	Uri uri = null;
    	String type = UtilTools.getFileTypeFromName(deletepath);
        // The DATA column is matched against this converted path, not the raw argument.
        String path = UtilTools.getUTF8CodeInfoFromURL(deletepath);
        int typeMarked = AdapterType.getFileTypeMarked(type);
        // Marks 2 and 3 select the Images table, 4 and 5 Audio, 6 Video; any other mark leaves uri
        // null and skips the delete.
        switch (typeMarked) {
        	case 2:
        	case 3:
        		where = MediaStore.Images.Media.DATA + "=?";				
        		uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        		break;
        	case 4:
        	case 5:
        		where = MediaStore.Audio.Media.DATA + "=?";
        		uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        		break;
        	case 6:
        		where = MediaStore.Video.Media.DATA + "=?";
        		uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        		break;
        	default:
        		break;
        }
        
        if (uri != null) {
    		ctx.getContentResolver().delete(uri, where, new String[] {path});
    	}
    }
}
