/*
 * Resolves a local path on the extended SD card to a DocumentFile: it opens the tree URI returned
 * by ApplySdcardPermission, strips the storage root from the path and walks the rest segment by
 * segment with findFile.
 */
package com.SelvoTro.Explorer.newfilerwapi;

import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import valsadex.BasicHandleRelated.application.WDApplication;

public class DocumentFileSDKUtil {
	
	public static DocumentFile FindFileInUsbdisk(String localfileinusb){
		DocumentFile srcfolder = null;
			
		Uri mTreeUri = ApplySdcardPermission.getInstance().getSaveUriPreference();
		
		srcfolder =  DocumentFile.fromTreeUri(WDApplication.getInstance().getApplicationContext(), mTreeUri);
		  
		String mPath = MountStorageManage.getInstance().getSdcardStoragePath(MountStorageBean.MSB_EXTENT_SDCARD);
		
		// The input must start with the root plus one separator: root /mnt/ext with
		// /mnt/ext/Music/a.mp3 gives Music/a.mp3.
		int idx =  mPath.length();
		
		// path relative to the storage root, walked segment by segment below
		String mFileNamePath = localfileinusb.substring(idx+1);
		
		String[] strarr = mFileNamePath.split("/");
		
		DocumentFile targefromDoc = null;
		
		if(srcfolder!=null){
			if(strarr.length>1){
				targefromDoc = srcfolder;
				for(String folderncontent:strarr){
					if(!folderncontent.equals("")){
						if(targefromDoc !=null){
							// Once a segment is missing the result stays null for the rest of the
							// walk; empty segments from doubled slashes are skipped.
							targefromDoc = targefromDoc.findFile(folderncontent);
						}
					}
				}
			}else{
				targefromDoc = srcfolder.findFile(mFileNamePath);
			}
		}else{
			targefromDoc = null;
		}	
		return targefromDoc;
	}
}
