/*
 * Adds and removes the current user's favourite and top 25 records of a file list in the DLNA file
 * info table. Each public call does its database work and turns any exception into a logged
 * failure. It then reports the file and a success flag to the callback, if one was given. Deletes
 * match on user ID, file path and save type, so removing a favourite leaves a top 25 record of the
 * same file in place.
 */
package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.FileOpenSetOpenProperty;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The user's favourites (save type 2) and recent files (top 25, save type 1) of a list, kept in
 * the dlnafileinfo table; each change is reported to the callback with its outcome.
 */
public class FileListDBHandle
{
	public static final int SAVE_TYPE_TOP25 = 1;
	public static final int SAVE_TYPE_FAVORITE = 2;

	private IFileListDBHandleCallBack mCallBack;
	private boolean mIsLocal;
	/** DLNA list type (1 music, 2 video, 3 picture, 4 document), -1 to take it from each file. */
	private int mFileType = -1;

	public FileListDBHandle(IFileListDBHandleCallBack callBack, boolean isLocal)
	{
		mCallBack = callBack;
		mIsLocal = isLocal;
	}

	public FileListDBHandle(IFileListDBHandleCallBack callBack, int fileType, boolean isLocal)
	{
		mCallBack = callBack;
		mFileType = fileType;
		mIsLocal = isLocal;
	}

	private int getUserID()
	{
		// The UID is read on every call, so a change of registered user is picked up by the next
		// record.
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
	}

	private int getFileType(FileNode fileNode)
	{
		// A type fixed in the constructor wins; only the -1 default falls back to each file's type
		// mark. For example, a handle built with type 2 saves every file with type 2.
		return mFileType != -1 ? mFileType : FileOpenSetOpenProperty.getDlnaType(fileNode.getFileTypeMarked());
	}

	public void addFavoriteFile(FileNode fileNode)
	{
		// Stays false if building or saving the record throws, so the callback still learns of the
		// failure.
		boolean success = false;
		try
		{
			DlnaFileInfoBean bean = new DlnaFileInfoBean();
			bean.setUserID(getUserID());
			bean.setFilePath(fileNode.getFilePath());
			bean.setFileName(fileNode.getFileName());
			bean.setFileSize(fileNode.getFileSize());
			bean.setFileTime(fileNode.getFileCreateTime());
			bean.setFileType(getFileType(fileNode));
			bean.setSaveType(SAVE_TYPE_FAVORITE);
			// The table keeps the local flag as 1 or 0.
			bean.setIslocal(mIsLocal ? 1 : 0);
			bean.setFileOriginType(fileNode.getfileOriginType());
			success = SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().saveDlnaFileInfo(bean);
		}
		catch (Exception e)
		{
			LogWD.writeMsg(this, 4096, "addFavoriteFile() failed: " + e);
		}
		// The callback is optional; with none set, a failure shows only in the log.
		if (mCallBack != null)
		{
			mCallBack.didFinishedAddFavoriteFile(fileNode, success);
		}
	}

	public void deleteFavoriteFile(FileNode fileNode)
	{
		boolean success = deleteRecord(fileNode, SAVE_TYPE_FAVORITE);
		if (mCallBack != null)
		{
			mCallBack.didFinishedDelFavoriteFile(fileNode, success);
		}
	}

	public void deleteTop25File(FileNode fileNode)
	{
		boolean success = deleteRecord(fileNode, SAVE_TYPE_TOP25);
		if (mCallBack != null)
		{
			mCallBack.didFinishedDelTop25File(fileNode, success);
		}
	}

	private boolean deleteRecord(FileNode fileNode, int saveType)
	{
		try
		{
			return SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().deleteDlnaFileInfoWithFileInfo(getUserID(), fileNode.getFilePath(), saveType);
		}
		catch (Exception e)
		{
			// Any exception becomes false, so callers get a failed result instead of an exception.
			LogWD.writeMsg(this, 4096, "deleteRecord() failed: " + e);
			return false;
		}
	}
}
