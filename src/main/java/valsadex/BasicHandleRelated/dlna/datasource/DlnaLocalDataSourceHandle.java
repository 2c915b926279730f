package valsadex.BasicHandleRelated.dlna.datasource;

import android.os.Environment;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.Collections;

/**
 * Media library of the phone: music, video and pictures come from the media store a page at a
 * time; documents are found by walking the external storage.
 */
public class DlnaLocalDataSourceHandle extends DlnaDataSourceHandle {

	private static final long serialVersionUID = 1L;

	public DlnaLocalDataSourceHandle(IDataSourceHandleCallBack callBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
		super(callBack, fileNodeArrayManage, isNeedPage);
		mIsLocal = true;
	}

	@Override
	protected void getDlnaAllFilesFileList(int dlnaType) {
		LogWD.writeMsg(this, 4096, "getDlnaAllFilesFileList() dlnaType = " + dlnaType + " beforePath = " + beforePath);
		boolean isFirstPage = !beforePath.equals(curFolderPath);
		if (dlnaType == 4) {
			if (isFirstPage) {
				mFileNodeArrayManage.addLocalAllFileInfoToArray(
						Environment.getExternalStorageDirectory().listFiles(), dlnaType);
			}
		} else {
			mFileNodeArrayManage.addLocalAllFileInfoToArray(dlnaType, isFirstPage);
		}
		if (dlnaType != 3) {
			// pictures keep the query's newest-first order; the other kinds follow the sort dialog
			Collections.sort(mFileNodeArrayManage.getFileNodeArray(), new DlnaDeviceDataSourceHandle.SortOrder(sortType));
		}
		idatafinishCallBack.finishAcceptDataHandle(0);
	}

	@Override
	protected void addDlnaAllFilesFileListToArray(boolean isRefreshAll) {
		// The media store pages are already in the array; only the end of the list is recorded.
		setComplete(mDlnaFileType == 4 || mFileNodeArrayManage.isComplete());
	}
}
