/*
 * Gathers every file of the current media type on the Wi-Fi disk by listing the user folders and
 * then each sub-folder in turn, down the whole tree. A Listing object is both the reply callback
 * and the tag for one run: each reply carries it back, and any reply whose tag is not the current
 * mListing is dropped, which is how a cancel or a restart silences older requests. mPendingCount
 * counts requests still out, and the reply that brings it to zero reports the result.
 * addDlnaAllFilesFileListToArray then sorts all found files into the shared array at once.
 */
package valsadex.BasicHandleRelated.dlna.datasource;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.showstyle.ShowSortStyle;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Media library of the Wi-Fi disk: the user's folders (410) are listed (2101) down to every
 * sub-folder, and the files of the current type are gathered. The list ends with one
 * finishAcceptDataHandle once no listing is outstanding.
 */
public class DlnaDeviceDataSourceHandle extends DlnaDataSourceHandle implements IRecallHandle {

	private static final long serialVersionUID = 1L;

	/**
	 * The field is transient, so it is null after deserialization; dao() builds it on first use.
	 */
	private transient WifiDiskWebDavJNIDaoImpl mWifiDiskJNIDaoImpl;
	/**
	 * Holds the files found so far in the current run. Its monitor also guards mPendingCount,
	 * mHasError and mListing.
	 */
	private final List<FileNode> mFoundFileNodes = new ArrayList<FileNode>();
	/**
	 * A single converter shared by all replies, so it is filled and copied out under its own lock.
	 */
	private final FileNodeArrayManage mScratchArray = new FileNodeArrayManage();
	/**
	 * Requests sent and not yet answered in the current run; zero means no run is active.
	 */
	private int mPendingCount = 0;
	/**
	 * Set when any request in the run fails, while the other requests go on.
	 */
	private boolean mHasError = false;
	/** The sender of the listing under way, null after a cancel: replies sent for another (a cancelled listing) are dropped. */
	private transient IRecallHandle mListing;

	public DlnaDeviceDataSourceHandle(IDataSourceHandleCallBack callBack, FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
		super(callBack, fileNodeArrayManage, isNeedPage);
		mIsLocal = false;
	}

	private WifiDiskWebDavJNIDaoImpl dao() {
		if (mWifiDiskJNIDaoImpl == null) {
			mWifiDiskJNIDaoImpl = new WifiDiskWebDavJNIDaoImpl();
		}
		return mWifiDiskJNIDaoImpl;
	}

	@Override
	protected void getDlnaAllFilesFileList(int dlnaType) {
		LogWD.writeMsg(this, 4096, "getDlnaAllFilesFileList() dlnaType = " + dlnaType);
		// A run starts when curFolderPath differs from beforePath or nothing is pending. A
		// repeated call for the same path while a run is under way does not restart it.
		if (!beforePath.equals(curFolderPath) || mPendingCount == 0) {
			IRecallHandle listing = new Listing();
			synchronized (mFoundFileNodes) {
				mFoundFileNodes.clear();
				mHasError = false;
				// The count starts at one for the user-folder request sent below. Setting mListing
				// in the same lock makes replies from earlier runs stale.
				mPendingCount = 1;
				mListing = listing;
			}
			dao().getUdirList(listing);
		}
	}

	@Override
	protected void addDlnaAllFilesFileListToArray(boolean isRefreshAll) {
		synchronized (mFoundFileNodes) {
			// Sorting is done once over all files, because they arrive from many folder replies in
			// no set order.
			Collections.sort(mFoundFileNodes, new SortOrder(sortType));
			mFileNodeArrayManage.setStorageFileNodeArray(mFoundFileNodes, true);
		}
		// The whole list arrives at once, so there is no further page to ask for.
		setComplete(true);
	}

	@Override
	public void cancelCurrAllSendTask() {
		synchronized (mFoundFileNodes) {
			// Zeroing the count lets the next getDlnaAllFilesFileList start a fresh run even for
			// the same path.
			mPendingCount = 0;
			mListing = null;
		}
		// no list is reported for a cancelled listing: the list may be asked for again
		isGettingData = false;
	}

	private void listFolders(List<FileNode> nodes, Object listing) {
		for (FileNode node : nodes) {
			if (node.getFileTypeMarked() == 1) {
				synchronized (mFoundFileNodes) {
					// A stale run stops adding work as soon as it is replaced or cancelled.
					if (listing != mListing) {
						return;
					}
					// The count is raised before the request is sent, so it cannot reach zero
					// while this sub-folder's reply is still due.
					mPendingCount++;
				}
				dao().sendGetChildFileList(node.getFilePath(), listing);
			} else if (isDlnaFileType(node.getFileTypeMarked(), mDlnaFileType)) {
				synchronized (mFoundFileNodes) {
					if (listing != mListing) {
						return;
					}
					mFoundFileNodes.add(node);
				}
			}
		}
	}

	/** One listing has ended; the last one reports the result. */
	private void finishOneListing(Object listing) {
		boolean isDone;
		boolean hasError;
		synchronized (mFoundFileNodes) {
			// Replies from an old run, or arriving after a cancel, change nothing.
			if (listing != mListing || mPendingCount <= 0) {
				return;
			}
			mPendingCount--;
			isDone = mPendingCount == 0;
			hasError = mHasError;
		}
		if (isDone) {
			// Code 1 is reported only when a request failed and no file was found. A partial list
			// still reports 0: two of five folders failing with ten files found gives 0.
			idatafinishCallBack.finishAcceptDataHandle(hasError && mFoundFileNodes.isEmpty() ? 1 : 0);
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4096, "recallHandleSuccess() successTypeID = " + successTypeID);
		List<FileNode> nodes = new ArrayList<FileNode>();
		// The shared converter is filled and copied in one locked step, so two replies cannot mix
		// their nodes.
		synchronized (mScratchArray) {
			if (successTypeID == 410) {
				mScratchArray.setFileNodeArrayValueFromAclDirList((AclDirList) taskreceive.getReceiveData());
			} else if (successTypeID == 2101) {
				mScratchArray.setFileNodeArrayValueFromPropFind((ReceiveWebdavProfindFileList) taskreceive.getReceiveData(), 2);
			}
			nodes.addAll(mScratchArray.getFileNodeArray());
		}
		if (successTypeID == 410) {
			// user folders are folders whatever their names say
			for (FileNode node : nodes) {
				node.setFileTypeMarked(1);
			}
		}
		// Sub-folders are queued before this reply is counted as finished, so the count stays
		// above zero while children are outstanding.
		listFolders(nodes, tasksend.getTaskWParam());
		finishOneListing(tasksend.getTaskWParam());
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		LogWD.writeMsg(this, 4096, "recallHandleError() typeID = " + tasksend.getTaskSendInfo().getTaskTypeID());
		synchronized (mFoundFileNodes) {
			// A failure from an older run must not mark the current run.
			if (tasksend.getTaskWParam() != mListing) {
				return;
			}
			mHasError = true;
		}
		finishOneListing(tasksend.getTaskWParam());
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// An exception is counted the same way as an error reply.
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}

	/** The listing's replies, handed on with the listing named as their sender (getTaskWParam). */
	private class Listing implements IRecallHandle {
		@Override
		public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
			DlnaDeviceDataSourceHandle.this.recallHandleSuccess(tasksend, taskreceive);
		}

		@Override
		public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
			DlnaDeviceDataSourceHandle.this.recallHandleError(tasksend, taskreceive);
		}

		@Override
		public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
			DlnaDeviceDataSourceHandle.this.recallHandleException(tasksend, taskreceive);
		}

		@Override
		public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		}
	}

	/** The order the sort dialog asks for (ShowSortStyle's codes), as the device sorts one folder; names as the list shows them. */
	static class SortOrder implements Comparator<FileNode> {
		private final int mSortType;

		SortOrder(int sortType) {
			mSortType = sortType;
		}

		@Override
		public int compare(FileNode a, FileNode b) {
			switch (mSortType) {
				case ShowSortStyle.SORT_TIME_DESC:
					// Newest first; ties keep their order because Collections.sort is stable.
					return b.getFileCreateTime().compareTo(a.getFileCreateTime());
				case ShowSortStyle.SORT_TIME_ASC:
					return a.getFileCreateTime().compareTo(b.getFileCreateTime());
				case ShowSortStyle.SORT_NAME_DESC:
					return name(b).compareTo(name(a));
				case ShowSortStyle.SORT_TYPE_ASC:
					// Comparing the type, a slash and the name groups files of one type and orders
					// them by name within the group, ignoring case.
					return (a.getFileType() + "/" + name(a)).compareToIgnoreCase(b.getFileType() + "/" + name(b));
				case ShowSortStyle.SORT_TYPE_DESC:
					return (b.getFileType() + "/" + name(b)).compareToIgnoreCase(a.getFileType() + "/" + name(a));
				case ShowSortStyle.SORT_SIZE_DESC:
					// Sizes are compared as numbers, so 10 sorts above 9 here rather than being
					// compared as text.
					return Long.valueOf(b.getFileSize()).compareTo(Long.valueOf(a.getFileSize()));
				case ShowSortStyle.SORT_SIZE_ASC:
					return Long.valueOf(a.getFileSize()).compareTo(Long.valueOf(b.getFileSize()));
				default:
					// Any other code sorts by name, ascending.
					return name(a).compareTo(name(b));
			}
		}

		private static String name(FileNode node) {
			// The decoded name is lower-cased in the default locale, so name orders ignore case.
			return UtilTools.getInfoUTF8toStr(node.getFileName()).toLowerCase(Locale.getDefault());
		}
	}
}
