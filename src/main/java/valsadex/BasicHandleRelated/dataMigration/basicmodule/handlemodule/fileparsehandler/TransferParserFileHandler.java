/*
 * Turns cursor rows of file records into file-copy transfer tasks and hands them to the parent
 * handler. addCopyTaskFileArrayFromCursor filters each row's path through two overridable hooks
 * and fixed rules. It then picks a save folder by whether the path lies on the extended sdcard
 * mount and appends new tasks to backupTaskArray. acceptReadyBackupFileList passes that array to
 * addCopyTaskFileArray and then nulls it, so all cursor collection has to happen before it runs.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler;

import android.content.Context;
import android.database.Cursor;

import com.SelvoTro.Explorer.newfilerwapi.MountStorageManage;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.util.PathTransTool;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserHandler;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferParserFileHandler extends TransferParserHandler{
	protected String mSdcardPath = "";
	public ArrayList<TransferTaskInfo> backupTaskArray = new ArrayList<TransferTaskInfo>();
	
	public TransferParserFileHandler(Context context, int fileType, String backupPath, String backupSdcardPath, int userID, IBackupContentFinished iBackupContentFinished, TransType transType){
		super(context, fileType, backupPath, backupSdcardPath, userID, iBackupContentFinished, transType);
		// An empty result is treated below as "no extended sdcard", which sends every task to
		// mBackupPath.
		mSdcardPath = MountStorageManage.getInstance().getExtandSdcardtoragePath(101);
	}

	/**
	 * Reads column 2 as the file path and column 3 as the size, and stops when the cursor is
	 * exhausted or the transfer is cancelled; a null cursor adds nothing.
	 */
	protected void addCopyTaskFileArrayFromCursor(Cursor c)
	{
		if (c == null) {
			return;
		}
		synchronized (this) {
			int nTaskType = 7;
			// Names are deduplicated per call across all folders, so a second file with the same
			// encoded name in another folder is skipped.
			List<String> addedNames = new ArrayList<String>();
			while (c.moveToNext() && !isCancelTransferTask()) {
				File file = new File(c.getString(2));
				if(!isNeedExtendSdcardFileToList(file.getPath()))
				{		
					continue;
				}
				
				if( !isNeedAddBackupList(file))
				{		
					continue;
				}

				String fileFolder = PathTransTool.getFileDirByFilePath(c.getString(2));
				String fileName = PathTransTool.getURLCodeInfoFromUTF8(PathTransTool.getFileNameByFilePath(c
						.getString(2)));
				// Only existing, non-hidden regular files under AppPathInfo.app_sdcard become
				// tasks.
				if (file.isFile() && file.getPath().startsWith(AppPathInfo.app_sdcard) && !file.isHidden()
						&& !addedNames.contains(fileName)) {
					addedNames.add(fileName);
					TransferTaskInfo backTask = new TransferTaskInfo();
					
					backTask.setUserID(mUserID);
					backTask.setFileType(mBackupFileType);
					backTask.setTaskType(nTaskType);
					backTask.setOperateType(1);
					backTask.setFileFolder(fileFolder);
					backTask.setFileName(fileName);	
					// With mSdcardPath "/x", a path starting with "/x" saves to mBackupSdcardPath
					// and any other path to mBackupPath.
					if(mSdcardPath.equals(""))
					{
						backTask.setSaveFolder(mBackupPath);
					}else
					{
						if(file.getPath().startsWith(mSdcardPath))
						{
							backTask.setSaveFolder(mBackupSdcardPath);	
						}else
						{
							backTask.setSaveFolder(mBackupPath);
						}
					}
					
					backTask.setSaveName(backTask.getFileName());
					backTask.setFileSize("" + c.getLong(3));
					// Empty files are dropped, and their name is taken out of addedNames so a later
					// non-empty file with the same name is still picked up.
					if(file.length() == 0)
					{
						addedNames.remove(fileName);
						continue;
					}
					backTask.setCreateTime(file.lastModified());
					// Files already inside the backup path or the migration directory are skipped,
					// but their name stays in addedNames, so later same-named files are skipped
					// too.
					if (backTask.getFileFolder().equals(mBackupPath) || backTask.getFileFolder().contains(TransferPathInfo.getAppMigrationDir()))
					{
						continue;
					}

					// This duplicate check depends on how TransferTaskInfo defines equality.
					if (!backupTaskArray.contains(backTask)) {
						backTask.setStatus(1);
						backTask.setFolder(false);
						backupTaskArray.add(backTask);
						LogWD.writeMsg(this, 1048576,
								"获取系统文件  fileFolder = " + fileFolder
										+ " FileName = " + fileName + "-mBackupPath = "+mBackupPath+"--length = "+file.length()
										+ "--?=" + c.getString(2));
					}

				}
			}
			LogWD.writeMsg(this, 1048576, "获取系统文件 文件总数  size = "
					+ backupTaskArray.size());
		}
		
		
	}

	protected void acceptInternalFiles()
	{
		
	}
	
	protected void acceptExternalFiles()
	{
		
	}

	@Override
	public void acceptReadyBackupFileList() {
		super.acceptReadyBackupFileList();
		acceptExternalFiles();
		
		addCopyTaskFileArray(backupTaskArray);
		// After this the array is null, so collecting again from a cursor needs a new list.
		backupTaskArray.clear();
		backupTaskArray = null;
	}

    /**
     * Joins the string form of title, "/." and mimeType; for example, a title of "a" with "jpg"
     * gives "a/.jpg".
     */
    protected String accpetDisplayName(Strings title, String mimeType) {
        return title + "/." + mimeType;
    }

    /**
     * By default every file passes; subclasses can override this to filter.
     */
    protected boolean isNeedAddBackupList(File file)
    {
    	return true;
    }

	protected boolean isNeedExtendSdcardFileToList(String sdcardDir) {
		return true;
	}
}
