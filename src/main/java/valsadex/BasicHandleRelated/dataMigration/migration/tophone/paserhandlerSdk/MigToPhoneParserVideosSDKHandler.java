/*
 * Specializes the base migration parser handler for video: received files go into a Videos
 * subfolder of the migration directory, and the end of the backup task reports video as finished.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk;

import android.content.Context;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;

import java.io.File;

public class MigToPhoneParserVideosSDKHandler extends MigToPhoneParserBasicSDKHandler{
	public MigToPhoneParserVideosSDKHandler(Context context,int filetype,String destdir,
			String deviceInfo,int backupID,IBackupContentFinished iBackupContentFinished,TransType backuptype){
		super(context,filetype,destdir,deviceInfo,backupID,iBackupContentFinished,backuptype);
	}
	 
	@Override
	protected void endBackupTaskCommmandHandle() {
		// The base end-of-task handling runs first, so the video-finished callback fires only
		// after it returns.
		super.endBackupTaskCommmandHandle();
		mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_VIDEO);
	}
	
	@Override
	protected String accpetFilesDir(){
		// Joins with the platform separator, so a migration directory D yields D/Videos.
		return mGetMigrationPhoneDir+File.separator+"Videos";
	}
	 
}
