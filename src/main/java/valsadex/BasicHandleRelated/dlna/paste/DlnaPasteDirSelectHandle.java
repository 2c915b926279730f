package valsadex.BasicHandleRelated.dlna.paste;

import android.os.Handler;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Logic of the paste folder picker. Each request ends with a message to mCmdHandler: 1 root list
 * ready, 2 child list ready, 10/11 folder created or not. The device variant keeps the raw
 * replies (getAdlist, getRwpf), the local one the folder nodes (getFileNodeArray).
 */
public abstract class DlnaPasteDirSelectHandle {

	protected Handler mCmdHandler;
	protected List<FileNode> mFileNodeArray = new ArrayList<FileNode>();
	protected AclDirList mAdlist;
	protected ReceiveWebdavProfindFileList mRwpf;

	public DlnaPasteDirSelectHandle(Handler cmdHandler) {
		mCmdHandler = cmdHandler;
	}

	public abstract void sendGetRootArray();

	public abstract void sendGetChildFileList(String filePath);

	public abstract void sendCreateFolderRequest(String folderPath);

	public List<FileNode> getFileNodeArray() {
		return mFileNodeArray;
	}

	public AclDirList getAdlist() {
		return mAdlist;
	}

	public ReceiveWebdavProfindFileList getRwpf() {
		return mRwpf;
	}
}
