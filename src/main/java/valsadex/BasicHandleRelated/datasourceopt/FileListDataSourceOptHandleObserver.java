package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Listener of a FileListDataSourceOptHandle: list loads, file command results and the favourite
 * and top 25 records. Users override what they need.
 */
public abstract class FileListDataSourceOptHandleObserver implements ICommandCallback, IDataSourceHandleCallBack, IFileListDBHandleCallBack
{
	@Override
	public void callback(int methodResult)
	{
	}

	@Override
	public void finishAcceptDataHandle(int dataType)
	{
	}

	@Override
	public void didFinishedAddTop25File(FileNode fileNode, Boolean success)
	{
	}

	@Override
	public void didFinishedDelTop25File(FileNode fileNode, Boolean success)
	{
	}

	@Override
	public void didFinishedAddFavoriteFile(FileNode fileNode, Boolean success)
	{
	}

	@Override
	public void didFinishedDelFavoriteFile(FileNode fileNode, Boolean success)
	{
	}
}
