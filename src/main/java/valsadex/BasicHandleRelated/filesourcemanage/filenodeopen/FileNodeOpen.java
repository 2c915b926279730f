package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen;

import android.view.View;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Opens a file node that a list shows: a phone file through FileOpenHandler, a device file
 * through FileOpenOfDeviceHandler (streamed, or downloaded first). The open type OPEN_TYPE_LONG_CLICK
 * asks for another app, any other type opens in the program where it can.
 */
public class FileNodeOpen
{
	public static final int OPEN_TYPE_CLICK = 1;
	public static final int OPEN_TYPE_LONG_CLICK = 2;

	private View mParentView;
	private FileNode mFileNode;
	private FileListDataSourceOptHandle mDataSource = null;
	private FileNodeArrayManage mFileNodeArrayManage = null;

	public FileNodeOpen(View parentView, FileNode fileNode, FileListDataSourceOptHandle dataSource)
	{
		mParentView = parentView;
		mFileNode = fileNode;
		mDataSource = dataSource;
	}

	public FileNodeOpen(View parentView, FileNode fileNode, FileNodeArrayManage fileNodeArrayManage)
	{
		mParentView = parentView;
		mFileNode = fileNode;
		mFileNodeArrayManage = fileNodeArrayManage;
	}

	public void openFile()
	{
		openFile(OPEN_TYPE_CLICK);
	}

	public void openFile(int openType)
	{
		LogWD.writeMsg(this, 64, "openFile() openType = " + openType + " isLocal = " + mFileNode.isFileIsLocal());
		createOpenHandler().openFile(openType == OPEN_TYPE_LONG_CLICK);
	}

	protected FileOpenHandler createOpenHandler()
	{
		if (mFileNode.isFileIsLocal())
		{
			return mDataSource != null ? new FileOpenHandler(mFileNode, mParentView, mDataSource)
					: new FileOpenHandler(mFileNode, mParentView, mFileNodeArrayManage);
		}
		return mDataSource != null ? new FileOpenOfDeviceHandler(mFileNode, mParentView, mDataSource)
				: new FileOpenOfDeviceHandler(mFileNode, mParentView, mFileNodeArrayManage);
	}
}
