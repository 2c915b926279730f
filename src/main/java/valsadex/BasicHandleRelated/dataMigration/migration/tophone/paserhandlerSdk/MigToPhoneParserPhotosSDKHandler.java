/*
 * Migrates photos to the phone by reusing the base SDK handler's transfer flow. It points that
 * flow at the Photos subfolder of the phone folder and logs that path each time it is built. It
 * reports SCT_PHOTO to the completion callback once the base end-of-task handling has run.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk;

import android.content.Context;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

/**
 * 迁移图片的处理类
 */
public class MigToPhoneParserPhotosSDKHandler extends MigToPhoneParserBasicSDKHandler{

	/**
	 * 迁移图片处理类
	 * @param context 上下文
	 * @param fileType 文件类型
	 * @param backupPath 备份路径(备份文件在手机上的保存路径)
	 * @param backupSdcardPath 备份路径(备份文件在SD上的保存路径)
	 * @param transType 传送类型
	 * @param userID 用户ID信息
	 * @param iBackupContentFinished 文件夹获取回调类
	 */
	public MigToPhoneParserPhotosSDKHandler(Context context, int fileType,
			String backupPath, String backupSdcardPath, int userID,
			IBackupContentFinished iBackupContentFinished,TransType transType) {
		super(context, fileType, backupPath, backupSdcardPath, userID,
				iBackupContentFinished,transType);
	}

	@Override
	protected void endBackupTaskCommmandHandle() {
		// Base end handling runs first, so the completion callback fires only after it.
		super.endBackupTaskCommmandHandle();
		mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_PHOTO);	
	}
	@Override
	protected String accpetFilesDir() {
		// E.g. phone folder /m/phoneA gives /m/phoneA/Photos; mGetMigrationPhoneDir is inherited
		// from the base handler.
		String acceptDir = mGetMigrationPhoneDir + File.separator + "Photos";
		// Writes the computed folder to LogWD before returning it.
		LogWD.writeMsg(this, 1048576, "acceptDir--------------------------acceptDir = " + acceptDir);
		return acceptDir;
	}

}
