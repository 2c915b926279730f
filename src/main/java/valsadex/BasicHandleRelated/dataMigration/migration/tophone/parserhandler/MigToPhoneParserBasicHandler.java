/*
 * Base handler for migrating files from the app's migration folder onto the phone.
 * acceptReadyBackupFileList runs the parent step, starts a fresh task list and scans the migration
 * root. The last subdirectory listed there becomes mGetMigrationPhoneDir, and accpetFilesByDir is
 * then called. That method is an empty hook in this class. addBackupTaskFileArrayFromFile turns a
 * single file into a TransferTaskInfo and appends it to transferTaskArray. initNotifyParamInfo and
 * initSqliteInfo fill in the notification names and table accessor that the parent uses.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone.parserhandler;

import android.content.Context;

import com.SelvoTro.dataMigration.util.PathTransTool;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserHandler;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;

import java.io.File;
import java.util.ArrayList;

public class MigToPhoneParserBasicHandler extends TransferParserHandler {

	/**
	 * Root folder, read from TransferPathInfo when the handler is constructed.
	 */
	protected String mGetMigrationRootDir = TransferPathInfo.getAppMigrationDir();
	/**
	 * Absolute path of the last subdirectory found under the root during the current scan, or null
	 * when there is none.
	 */
	protected String mGetMigrationPhoneDir;
	/**
	 * Recreated on every acceptReadyBackupFileList call, so tasks from an earlier scan are
	 * dropped.
	 */
	protected ArrayList<TransferTaskInfo> transferTaskArray;
	/**
	 * 公共的任务转移处理类。
	 * @param context 上下文
	 * @param type 文件类型
	 * @param path 系统转移路径
	 * @param topath SD卡备份路径
	 * @param userid 用户ID
	 * @param backtest 命令完成接口类
	 * @param ttype 传输类型
	 */
	public MigToPhoneParserBasicHandler(Context context, int type, String path, String topath, int userid, IBackupContentFinished backtest, TransType ttype) {
		super(context, type, path, topath, userid, backtest, ttype);
	}

	@Override
	protected void initNotifyParamInfo() {
		mCommandFinishNotify = "MigToPhoneTaskCommandFinishNotification";
		mHandlerStatusNotify = "MigToPhoneTaskHandleStatusNotification";
		mCheckTaskNotify = "MigToPhoneTaskCheckTaskNotification";
	}
	
	@Override
	protected void initSqliteInfo() {
		// Points copyTaskOpt at the to-phone task table accessor of the shared SqliteObjInStance
		// singleton.
		copyTaskOpt = SqliteObjInStance.getInstance().getMigtophoneTaskInfoDataOpt();
	}

	@Override
	public void acceptReadyBackupFileList() {
		super.acceptReadyBackupFileList();
		// Must exist before the scan, because addBackupTaskFileArrayFromFile appends to it without
		// a null check.
		transferTaskArray = new ArrayList<TransferTaskInfo>();
		accpetMigartionFile(new File(mGetMigrationRootDir));
	}
	private void accpetMigartionFile(File dir){
		// Reset so a directory from an earlier scan is not reused when the root now has no
		// subdirectory.
		mGetMigrationPhoneDir = null;
		if(dir.exists()){
			File[] files = dir.listFiles();
			// Every subdirectory overwrites the field, so with several of them the one listed last
			// wins, and listFiles gives no fixed order.
			for(File file : files){
				if(file.isDirectory()){
					mGetMigrationPhoneDir = file.getAbsolutePath();
				}
			}
			// The hook runs only when at least one subdirectory was found.
			if(mGetMigrationPhoneDir != null){
				accpetFilesByDir();
			}
		}
	}
	
	protected void accpetFilesByDir(){};
	protected boolean isThisFileTypeDir(String folder){
		boolean isThisType = false;
		// Exact, case-sensitive match, so "documents" gives false.
		if(folder.equals("Documents")){
			isThisType = true;
		}
		return isThisType;
	}
	
	/**
	 * 从文件构造任务信息。
	 * @param file
	 */
	protected void addBackupTaskFileArrayFromFile(File file) {
		// Locks on the handler so that appends to the shared ArrayList do not overlap.
		synchronized (this) {
			// Task type 7, operate type 1 and status 1 are fixed codes, stored as they stand.
			int nTaskType = 7;
			
			TransferTaskInfo backTask = new TransferTaskInfo();
			backTask.setUserID(mUserID);
			backTask.setFileType(mBackupFileType);
			backTask.setTaskType(nTaskType);
			backTask.setOperateType(1);
			backTask.setFileFolder(PathTransTool.getFileDirByFilePath(file.getPath()));
			// The file name is stored URL-encoded, and the save name reuses that encoded value.
			backTask.setFileName(PathTransTool.getURLCodeInfoFromUTF8(file.getName()));
			backTask.setSaveFolder(mBackupPath);
			backTask.setSaveName(backTask.getFileName());
			// Size is stored as a decimal string, e.g. a 2048-byte file gives "2048".
			backTask.setFileSize(file.length() + "");
			backTask.setStatus(1);
			backTask.setFolder(false);
			// A file whose folder is already the backup path gets no task.
			if (!backTask.getFileFolder().equals(mBackupPath)) {
				transferTaskArray.add(backTask);
			}
		}

	}
	private boolean isBackupFileType(File file) {
		boolean isCanBackup = false;
		// Trims before lowercasing, so " Report.PDF " becomes "report.pdf" and passes the suffix
		// test.
		String filename = file.getName().trim().toLowerCase();
		if (filename.endsWith(".pdf")        // pdf
				|| filename.endsWith(".rft")    // rft
				|| filename.endsWith(".doc")    // doc
				|| filename.endsWith(".docx")   // docx
				|| filename.endsWith(".xls")    // xls
				|| filename.endsWith(".xlsx")   // xlsx
				|| filename.endsWith(".xlt") //xlt
				|| filename.endsWith(".xlsm") //xlsm
				|| filename.endsWith(".xlam") //xlam
				|| filename.endsWith(".ppt")    // ppt
				|| filename.endsWith(".pptx")) {// pptx
			isCanBackup = true;
		}
		return isCanBackup;
	}
}
