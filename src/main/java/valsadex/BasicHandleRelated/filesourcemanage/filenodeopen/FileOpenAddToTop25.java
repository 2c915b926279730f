/*
 * Builds one recent-file row from a file node and the DLNA type the caller gives, saves it through
 * the DLNA file-info data object, then asks that object to trim the rows over the limit. Any
 * exception on the way (no registered user, a null node, a failing database call) is logged and
 * dropped, so opening a file never fails because of this record.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen;

import android.content.Context;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Records an opened file in the user's recent files ("top 25", save type 1 of the dlnafileinfo
 * table) of its DLNA type, keeping the newest 25 of each type.
 */
public class FileOpenAddToTop25
{
	public static final int SAVE_TYPE_TOP25 = 1;

	private Context mContext;

	public FileOpenAddToTop25(Context context)
	{
		mContext = context;
	}

	public void addFileNodeToTop25(FileNode fileNode, int dlnaType)
	{
		try
		{
			// A null link anywhere in this getter chain throws into the catch below, and then
			// nothing is saved.
			int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
			int isLocal = fileNode.isFileIsLocal() ? 1 : 0;

			DlnaFileInfoBean bean = new DlnaFileInfoBean();
			bean.setUserID(userID);
			bean.setFilePath(fileNode.getFilePath());
			bean.setFileName(fileNode.getFileName());
			bean.setFileSize(fileNode.getFileSize());
			bean.setFileTime(fileNode.getFileCreateTime());
			bean.setFileType(dlnaType);
			bean.setSaveType(SAVE_TYPE_TOP25);
			bean.setIslocal(isLocal);
			bean.setFileOriginType(fileNode.getfileOriginType());

			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().saveDlnaFileInfo(bean);
			// The trim runs only after the save has returned, so the new row is already in the
			// table. It takes the same user, type and local flag as the saved row.
			SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().deleteOverFileInfoFromTop25WithFileInfo(userID, dlnaType, isLocal);
		}
		catch (Exception e)
		{
			LogWD.writeMsg(this, 64, "addFileNodeToTop25() not recorded: " + e);
		}
	}
}
