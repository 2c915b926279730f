/*
 * Creates, level by level, a device path under the OTG root through UStorageDeviceCommandAPI,
 * leaving out leading segments of the given path.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle;

import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;

import java.io.File;

public class ValsadexCreateFolder {

	public final static boolean createDirs(String dirs){
	      
		String [] dir=dirs.split("/");
	      
	      String cfolder=TransferPathInfo.app_OTGROOTDIR;
	      
	      // Splitting "/a/b/c" gives "", "a", "b", "c", so start 2 yields OTGROOT/b/c. Paths
	      // containing "volume" skip one more segment.
	      int startIndex = 2;
	      if(dirs.contains("volume")){
	    	  startIndex = 3;
	      }else{
	    	  startIndex = 2;
	      }
		
		for (int i = startIndex; i <dir.length ; i++) {
			cfolder += File.separator + dir[i];
			createDir(cfolder);
		}
 
		return false;
	}
	
	private final static void createDir(String dir) {
		
		if(!UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(dir)){
			
			UStorageDeviceCommandAPI.getInstance().createFile(dir, true, 0);
		}
		
	}
	
}
