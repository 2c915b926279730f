/*
 * Restores contacts by reusing the to-phone contacts parser, but reads from the app's own backup
 * directory. The constructor replaces the migration root with TransferPathInfo.getAppBackupDir().
 * accpetMigartionFile then scans the given directory on the storage device for a folder named
 * after this device's backup folder, and stores that folder's path in mGetMigrationPhoneDir for
 * the later parsing steps.
 */
package valsadex.BasicHandleRelated.dataMigration.restore;

import android.content.Context;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk.MigToPhoneParserContactsSDKHandler;

import java.util.Iterator;
import java.util.List;

public class RestoreContacts extends MigToPhoneParserContactsSDKHandler{

	public RestoreContacts(Context context, int filetype, String deviceInfo,
			String destdir, int backupID,
			IBackupContentFinished iBackupContentFinished, TransType restoretype) {
		super(context, filetype, deviceInfo, destdir, backupID,
				iBackupContentFinished, restoretype);
		// Assigned after super() returns, so it replaces any root value the parent constructor
		// set.
		mGetMigrationRootDir=TransferPathInfo.getAppBackupDir();
	}
	
	@Override
	protected void accpetMigartionFile(String acceptFilesDir){
		boolean isExsit=UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(acceptFilesDir);
		// If the directory is missing, mGetMigrationPhoneDir keeps its previous value.
		if(isExsit){
			String childDir=TransferPathInfo.getBackupDirName(mSystemContext);
			List<FileInfo> fileinfos=UStorageDeviceCommandAPI.getInstance().getFileListForPath(acceptFilesDir, 0, -1, 0, false);
			FileInfo fileinfo;
			for(Iterator<FileInfo> it = fileinfos.iterator(); it.hasNext();){
				fileinfo=it.next();
				// Only a folder whose name equals childDir exactly, with case counted, is
				// accepted. The first match wins and the loop stops, so later duplicates are
				// ignored. If nothing matches, the field is left unchanged.
				if(fileinfo.isFolder() && fileinfo.getFileName().equals(childDir)){
					mGetMigrationPhoneDir=fileinfo.getFilePath();
					break;
				}
			}
		}
	}
}
