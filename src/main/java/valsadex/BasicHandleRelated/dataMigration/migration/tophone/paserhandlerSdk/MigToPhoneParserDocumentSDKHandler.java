/*
 * Migrates the backup's documents folder to the phone. It uses the shared flow of
 * MigToPhoneParserBasicSDKHandler and supplies only the source folder and the content type
 * reported at the end.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk;

import android.content.Context;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;

import java.io.File;

/**
 * 迁移文档的解析类
 */
public class MigToPhoneParserDocumentSDKHandler   extends MigToPhoneParserBasicSDKHandler {

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param fileType 文件类型
	 * @param backupPath 备份路径(备份文件在手机上的保存路径)
	 * @param backupSdcardPath 备份路径(备份文件在SD上的保存路径)
	 * @param userID 用户ID信息
	 * @param iBackupContentFinished 文件夹获取回调类
	 * @param transType 传送类型
	 */
	public MigToPhoneParserDocumentSDKHandler(Context context, int fileType,
			String backupPath, String backupSdcardPath, int userID,
			IBackupContentFinished iBackupContentFinished,TransType transType) {
		super(context, fileType, backupPath, backupSdcardPath, userID,
				iBackupContentFinished,transType);
	}
	@Override
	protected void endBackupTaskCommmandHandle() {
		// The base end handling runs first, and only then is completion reported as SCT_DOCUMENT.
		super.endBackupTaskCommmandHandle();
		mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_DOCUMENT);	
	}
	@Override
	protected String accpetFilesDir() {
		// The documents sit in the "Documents" sub-folder of the phone folder held in
		// mGetMigrationPhoneDir.
		return mGetMigrationPhoneDir + File.separator + "Documents";
	}

}
