package valsadex.BasicHandleRelated.explorer.datasource;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * Base of the explorer's data sources (phone storage, Wi-Fi disk, USB storage, Baidu cloud):
 * the list, page and search steps of FileListDataSourceHandle, each one filled by the subclass.
 */
public class ExplorerDataSourceHandle extends FileListDataSourceHandle
{
	private static final long serialVersionUID = 1L;

	public ExplorerDataSourceHandle(IDataSourceHandleCallBack callBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage)
	{
		super(callBack, fileNodeArrayManage, isNeedPage);
	}
}
