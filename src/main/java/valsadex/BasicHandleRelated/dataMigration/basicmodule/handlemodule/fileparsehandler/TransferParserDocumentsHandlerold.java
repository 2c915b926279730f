/*
 * Builds document backup tasks by walking the external storage directory tree on disk instead of
 * querying MediaStore. acceptReadyBackupFileList runs the parent setup and then recurses from the
 * storage root. Each regular file becomes one TransferTaskInfo, which is kept only when its
 * extension is a listed document type and its folder is not the backup folder. Each kept task is
 * handed to addCopyTaskFileArray on its own. On completion the finished listener is told that the
 * document category is done.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler;

import android.content.Context;
import android.os.Environment;

import com.SelvoTro.dataMigration.util.PathTransTool;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserHandler;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;

import java.io.File;
import java.util.ArrayList;

public class TransferParserDocumentsHandlerold extends TransferParserHandler{
	/**
	 * Root of the walk, read once when the handler is created.
	 */
	private String mGetFileRootDir = Environment
			.getExternalStorageDirectory().getPath();
	
	public TransferParserDocumentsHandlerold(Context context, int fileType, String backupPath, String backupSdcardPath, int userID, IBackupContentFinished iBackupContentFinished, TransType transType){
		super(context, fileType, backupPath, backupSdcardPath, userID, iBackupContentFinished, transType);
	}
	
	

	@Override
	public void acceptReadyBackupFileList() {
		super.acceptReadyBackupFileList();
		File fileDir = new File(mGetFileRootDir);
		// Runs after the parent setup, so the walk starts from the prepared state.
		accpetFilesByDir(fileDir);
	}
	
	@Override
	protected void endBackupTaskCommmandHandle() {
		super.endBackupTaskCommmandHandle();
		this.mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_DOCUMENT);
	}

	private void accpetFilesByDir(File dir) {
		File[] files = dir.listFiles();
		// unreadable directories yield no listing
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Recursion follows the tree to any depth, so every regular file at any level reaches
			// addBackupTaskFileArrayFromFile.
			if (file.isDirectory()) {
				// deal with sub directory
				accpetFilesByDir(file);
			} else {
				addBackupTaskFileArrayFromFile(file);
			}
		}

	}

	private void addBackupTaskFileArrayFromFile(File file) {
		// A fresh list for each file, so each call hands over at most one task.
		ArrayList<TransferTaskInfo> backupTaskArray = new ArrayList<TransferTaskInfo>();
		// The lock covers only building and filtering the task. The hand-off to
		// addCopyTaskFileArray below runs outside it.
		synchronized (this) {
			int nTaskType = 7;
			TransferTaskInfo backTask = new TransferTaskInfo();
			backTask.setUserID(mUserID);
			backTask.setFileType(mBackupFileType);
			backTask.setTaskType(nTaskType);
			backTask.setOperateType(1);
			backTask.setFileFolder(PathTransTool.getFileDirByFilePath(file
					.getPath()));
			backTask.setFileName(file.getName());
			backTask.setSaveFolder(mBackupPath);
			backTask.setSaveName(file.getName());
			backTask.setFileSize("" + file.length());
			backTask.setStatus(1);
			backTask.setFolder(false);
			// Skips files already sitting in the backup folder, so earlier backup output is not
			// queued again. A .pdf whose folder equals mBackupPath is dropped, while the same .pdf
			// elsewhere is kept.
			if (!(backTask.getFileFolder().equals(mBackupPath)) && isBackupFileType(file)) {
				backupTaskArray.add(backTask);
			}
		}
		addCopyTaskFileArray(backupTaskArray);
		backupTaskArray.clear();
	}

	private boolean isBackupFileType(File file) {
		boolean isCanBackup = false;
		String filename = file.getName().trim().toLowerCase();
		// The name was trimmed and lowercased first, so "A.DOCX" matches ".docx".
		if(filename.endsWith(".pdf") || filename.endsWith(".rft") 
				|| filename.endsWith(".doc") || filename.endsWith(".docx")
				|| filename.endsWith(".xls") || filename.endsWith(".xlsx") 
				|| filename.endsWith(".xlt") 
				|| filename.endsWith(".xlsm") || filename.endsWith(".xlam")
				|| filename.endsWith(".ppt")  || filename.endsWith(".pptx")){
			isCanBackup = true;
		}
		return isCanBackup;
	}

}
