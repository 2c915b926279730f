/*
 * Builds and maintains an in-memory list of FileNode entries for a file browser. It fills the list
 * from cloud root paths, ACL directory lists, WebDAV PROPFIND and search results, local File
 * arrays and mount beans, DLNA lists, database rows, and paged MediaStore queries. Most loaders
 * take the shared ReentrantLock, clear mFileNodeArray and pass each entry to addFileNodeToArray,
 * which builds a FileNode and appends it to both mFileNodeArray and tempFileNodeArray. Selection
 * helpers read node flags to classify the current selection, and sequence inserters place folders
 * and files by name. Sort helpers wrap nodes in SortFile entries, order them newest first and
 * group them by day. The MediaStore loaders share mCursorPosition and isComplete across calls so
 * that each call reads one page.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.MediaStore;

import com.SelvoTro.Language.StringsCloud;
import com.SelvoTro.sortFile.SortFile;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPathInfo;
import com.wd.jnibean.receivestruct.receiveCloudstruct.CloudPathInfo;
import com.wd.jnibean.receivestruct.receivedlnastruct.DlnaFileInfo;
import com.wd.jnibean.receivestruct.receivedlnastruct.DlnaFileList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveSearchFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.MountFileBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.showstyle.ShowSortStyle;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileNodeArrayManage {
	/**
	 * Mode values for the list loaders: FOLDER_ONLY adds only the folder list, and any other
	 * value, FILE_ALL included, adds folders first and then files.
	 */
	public final static int PROPFIND_ADD_NODE_MODE_FOLDER_ONLY = 1;
	public final static int PROPFIND_ADD_NODE_MODE_FILE_ALL = 2;

	// 获取选择状态
	public final static int HAS_SELECT_NONE_ITEM = 10;
	public final static int HAS_SELECT_SINGLE_ITEM = 11;
	public final static int HAS_SELECT_MULTIPLE_ITEM = 12;
	/**
	 * getStatus returns the two virtual codes in preference to the single or multiple codes
	 * whenever a matching node is selected.
	 */
	public final static int HAS_SELECT_VIRTURL_FILE = 13;
	public final static int HAS_SELECT_VIRTURL_FOLDER = 14;

	/**
	 * The list every reader and loader works on. getFileNodeArray and getFolderNodeArray hand out
	 * this same instance, so callers see later loads and edits.
	 */
	private List<FileNode> mFileNodeArray = null;
	/**
	 * Every node created by addFileNodeToArray is also appended here. It is cleared only by
	 * addLocalAllFileInfoToArray(int, boolean).
	 */
	private List<FileNode> tempFileNodeArray = null;
	/**
	 * Holds the matches from searchFileNodeArray; addSearchFileNodeArray copies them into
	 * mFileNodeArray.
	 */
	private List<FileNode> searchFileNodeArray = null; // array contain search info
	private String curFolderPath;
	/**
	 * Guards most loaders and indexed readers. The selection helpers, the sequence inserters,
	 * addFileArrayToArray and clearPropertyInfo run without it. It is reentrant, so a locked
	 * caller can call a method that locks again.
	 */
	private Lock mNodeArrayReadLock;
	/**
	 * Set when a media page collects fewer than 100 entries, or when addLocalAllFileInfo finishes
	 * a non-empty array; cleared only through setComplete or addLocalAllFileInfoToArray(int,
	 * true).
	 */
	private boolean isComplete = false;
	/**
	 * Cursor row of the last MediaStore row read by the previous page; -1 until the first page is
	 * read.
	 */
	private int mCursorPosition = -1;
	/**
	 * Reused by getSortAbleFileArray, which clears and refills it on each call.
	 */
	private List<SortFile> sortAbleFileArray = null;
	/**
	 * After getSortFileArray runs, this refers to the same instance as sortAbleFileArray, sorted
	 * in place; getObjectAtIndex2TimeBase reads from it.
	 */
	private List<SortFile> sortFileArray = null;
	/**
	 * Maps a day tag to its SortFile entries. Insertion order keeps days in the order they first
	 * appear in the sorted input.
	 */
	private LinkedHashMap<String, LinkedList<SortFile>> timeTagArray;

	public FileNodeArrayManage() {
		mNodeArrayReadLock = new ReentrantLock();
		mFileNodeArray = new ArrayList<FileNode>();
		tempFileNodeArray = new ArrayList<FileNode>();
		searchFileNodeArray = new ArrayList<FileNode>();
		sortAbleFileArray = new ArrayList<SortFile>();
		sortFileArray = new ArrayList<SortFile>();
		timeTagArray = new LinkedHashMap<String, LinkedList<SortFile>>();
	}

	/**
	 * Appends one DIR node for the Dropbox root, named by StringsCloud, with origin type 7. It
	 * takes no lock and does not clear the list. An empty path adds nothing.
	 */
	public void setFileNodeArrayValueFromDropBoxFolder(CloudPathInfo droPathInfo) {
		if (droPathInfo != null) {
			if (!droPathInfo.getPath().equals("")) {
				String fileID = "";
				String filePath;
				// One trailing slash is dropped: "/a/b/" is cut at the last slash, at index 4,
				// giving "/a/b".
				if (droPathInfo.getPath().endsWith("/")) {
					filePath = droPathInfo.getPath().substring(0, droPathInfo.getPath().lastIndexOf("/"));
				} else {
					filePath = droPathInfo.getPath();
				}

				String fileName = StringsCloud.getCloudDropbox(WDApplication.getInstance());
				String fileSize = "0";
				String fileTime = "";
				String fileLimit = "";
				String fileType = "DIR";
				int fileOriginType = 7;
				addFileNodeToArray(fileID, filePath, fileName, fileType, fileSize, fileTime, fileLimit, false,
						fileOriginType);
			}
		}
	}

	/**
	 * Same as the Dropbox variant, except that the path is kept exactly as given and the display
	 * name comes from the Baidu string.
	 */
	public void setFileNodeArrayValueFromBaiduFolder(BaiduPathInfo baiduPathInfo) {
		if (baiduPathInfo != null) {
			if (!baiduPathInfo.getPath().equals("")) {
				String fileID = "";
				String filePath = baiduPathInfo.getPath();
				String fileName = StringsCloud.getCloudBaidu(WDApplication.getInstance());
				String fileSize = "0";
				String fileTime = "";
				String fileLimit = "";
				String fileType = "DIR";
				int fileOriginType = 7;
				addFileNodeToArray(fileID, filePath, fileName, fileType, fileSize, fileTime, fileLimit, false,
						fileOriginType);
			}
		}
	}

	/**
	 * Replaces the list with one DIR node per AclPathInfo, in list order. A null argument leaves
	 * the list empty, because the clear happens before the null check.
	 */
	public void setFileNodeArrayValueFromAclDirList(AclDirList pUDirList) {
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();
		if (pUDirList == null) {
			mNodeArrayReadLock.unlock();
			return;
		}

		for (int i = 0; i < pUDirList.getListAclInfo().size(); i++) {
			AclPathInfo aclPathInfo = pUDirList.getListAclInfo().get(i);
			addUserDirToArray(aclPathInfo);
		}
		mNodeArrayReadLock.unlock();
	}

	// 添加从PUProfind中得到的列表List到FileNodeArray中，加锁
	public void setFileNodeArrayValueFromPropFind(ReceiveWebdavProfindFileList pFileList, int mode) {
		// Clears first, so the result replaces the current page. Folder entries are added before
		// file entries, which puts all folders ahead of files.
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();
		if (pFileList == null) {
			mNodeArrayReadLock.unlock();
			return;
		}

		if (mode == PROPFIND_ADD_NODE_MODE_FOLDER_ONLY) {
			addFileListNodeInfoToArray(pFileList.getListFolderInfo(), true);
		} else {
			addFileListNodeInfoToArray(pFileList.getListFolderInfo(), true);
			addFileListNodeInfoToArray(pFileList.getListAppInfo(), false);
		}

		mNodeArrayReadLock.unlock();
	}

	/**
	 * Same as setFileNodeArrayValueFromPropFind but without clearing, so a following page is
	 * appended after the entries already loaded.
	 */
	public void addFileNodeArrayValueNextPage(ReceiveWebdavProfindFileList pFileList, int mode) {
		mNodeArrayReadLock.lock();
		if (pFileList == null) {
			mNodeArrayReadLock.unlock();
			return;
		}

		if (mode == PROPFIND_ADD_NODE_MODE_FOLDER_ONLY) {
			addFileListNodeInfoToArray(pFileList.getListFolderInfo(), true);
		} else {
			addFileListNodeInfoToArray(pFileList.getListFolderInfo(), true);
			addFileListNodeInfoToArray(pFileList.getListAppInfo(), false);
		}

		mNodeArrayReadLock.unlock();
	}
	// 添加搜索列表List到FileNodeArray中，加锁
	public void setFileNodeArrayValueFromSearchFileList(ReceiveSearchFileList pFileList, int mode) {
		// Appends search results without clearing; the caller decides whether the list should be
		// emptied first.
		mNodeArrayReadLock.lock();
		if (pFileList == null) {
			mNodeArrayReadLock.unlock();
			return;
		}

		if (mode == PROPFIND_ADD_NODE_MODE_FOLDER_ONLY) {
			addFileListNodeInfoToArray(pFileList.getmListFolderInfo(), true);
		} else {
			addFileListNodeInfoToArray(pFileList.getmListFolderInfo(), true);
			addFileListNodeInfoToArray(pFileList.getmListAppInfo(), false);
		}
		mNodeArrayReadLock.unlock();
	}

	/**
	 * Builds a non-local DIR node from an ACL entry, keeping the entry's limit string and using
	 * origin type 7. Size is "0" and time is empty.
	 */
	private void addUserDirToArray(AclPathInfo pFolderInfo) {
		String filePath = pFolderInfo.getPath();
		String fileName = pFolderInfo.getName();
		String fileNameTmp = fileName.toUpperCase(Locale.getDefault());
		if ("AIGO".equals("ASUS")) {
			if (fileNameTmp.contains("SD CARD") || fileNameTmp.contains("SDCARD")) {
				fileName = "SDCard";
			} else if (fileNameTmp.contains("USBDISK")) {
				fileName = "HDD";
			} else if (fileNameTmp.contains("TRAVELAIRAC")) {
				fileName = "TravelairAC";
			}
		}
		String fileID = "";
		String fileSize = "0";
		String fileTime = "";
		String fileLimit = pFolderInfo.getLimit();
		String fileType = "DIR";
		int fileOriginType = 7;
		addFileNodeToArray(fileID, filePath, fileName, fileType, fileSize, fileTime, fileLimit, false, fileOriginType);
	}

	/**
	 * Passes each entry in list order to addProfindFileToArray, so the nodes keep the server's
	 * order.
	 */
	private void addFileListNodeInfoToArray(List<ReceiveWebdavProfindFileInfo> pFileList, boolean bFolder) {
		for (int i = 0; i < pFileList.size(); i++) {
			ReceiveWebdavProfindFileInfo pFileInfo = pFileList.get(i);
			addProfindFileToArray(pFileInfo, bFolder);
		}
	}

	/**
	 * Time passes through formatGMTDate and the type comes from the name's extension, unless
	 * bFolder forces "DIR". Nodes are non-local with origin type 8.
	 */
	private void addProfindFileToArray(ReceiveWebdavProfindFileInfo pFileInfo, boolean bFolder) {
		String fileID = "";
		String filePath = pFileInfo.getFilePath();
		String fileName = pFileInfo.getFileName();
		String fileSize = pFileInfo.getFileSize();
		String fileTime = UtilTools.formatGMTDate(pFileInfo.getFileTime());
		String fileLimit = pFileInfo.getFileUserPerm();
		String fileType = UtilTools.getFileTypeFromName(fileName);
		int fileOriginType = 8;
		if (bFolder) {
			fileType = "DIR";
		}

		addFileNodeToArray(fileID, filePath, fileName, fileType, fileSize, fileTime, fileLimit, false, fileOriginType);
	}

	/**
	 * Replaces the list with one node per mount bean, in the bean list's order. A null list leaves
	 * the list empty.
	 */
	public void addLocalFileInfoToArray(ArrayList<MountFileBean> mountFileBeans, int originType) {
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();
		if (mountFileBeans == null) {
			mNodeArrayReadLock.unlock();
			return;
		}

		for (MountFileBean mountFileBean : mountFileBeans) {
			addFileInfoToArray(mountFileBean, originType);
		}
		mNodeArrayReadLock.unlock();

	}

	/**
	 * Loads both folders and files; sortType is handed to ShowSortStyle.doSortForFile.
	 */
	public void addLocalFileInfoToArray(File[] files, int originType, int sortType) {
		addLocalFileInfoToArray(files, originType, PROPFIND_ADD_NODE_MODE_FILE_ALL, sortType);
	}

	/**
	 * A sortType of -1 skips sorting, so entries keep the order of the array passed in.
	 */
	public void addLocalFileInfoToArray(File[] files, int originType) {
		addLocalFileInfoToArray(files, originType, PROPFIND_ADD_NODE_MODE_FILE_ALL, -1);
	}

	/**
	 * Path and name pass through getURLCodeInfoFromUTF8. Storage type 101 goes to the overload
	 * that also sets the external SD card flag; every other type uses the plain overload. Both
	 * create local nodes.
	 */
	private void addFileInfoToArray(MountFileBean mountFileBean, int originType) {
		String fileID = "";
		String filePath = UtilTools.getURLCodeInfoFromUTF8(mountFileBean.getMFBPath());
		String fileName = UtilTools.getURLCodeInfoFromUTF8(mountFileBean.getMFBName());
		String fileSize = mountFileBean.getMFBSize();
		String fileTime = mountFileBean.getMFBTime();
		String fileLimit = mountFileBean.getMFBLimit();
		String fileType = mountFileBean.getMFBType();

		int storageType = mountFileBean.getMStorageType();
		if (storageType == 101) {
			addFileNodeToArray(fileID, filePath, fileName, fileType, fileSize, fileTime, fileLimit, true, originType,
					true);
		} else {
			addFileNodeToArray(fileID, filePath, fileName, fileType, fileSize, fileTime, fileLimit, true, originType);
		}
	}

	// 添加从本地文件中得到的列表List到FileNodeArray中，加锁
	private void addLocalFileInfoToArray(File[] files, int originType, int mode, int sortType) {
		// Clears the list, then splits the array. Hidden entries are dropped, isFile entries count
		// as files, and everything else counts as a folder. A null array, as listFiles returns for
		// a non-directory, leaves the list empty.
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();
		if (files == null) {
			mNodeArrayReadLock.unlock();
			return;
		}
		List<File> filelist = new ArrayList<File>();
		List<File> filefolder = new ArrayList<File>();
		for (File f : files) {
			if (!f.isHidden()) {
				if (f.isFile()) {
					filelist.add(f);
				} else {
					filefolder.add(f);
				}
			}
		}
		// Folders and files are sorted separately, so the folders-first layout holds whatever the
		// sort key is.
		if (sortType != -1) {
			ShowSortStyle.doSortForFile(filefolder, sortType);
			ShowSortStyle.doSortForFile(filelist, sortType);
		}

		// Folders are appended before files in both branches, so every folder precedes every file.
		if (mode == PROPFIND_ADD_NODE_MODE_FOLDER_ONLY) {
			addFileListInfoToArray(filefolder, true, originType);
		} else {
			addFileListInfoToArray(filefolder, true, originType);
			addFileListInfoToArray(filelist, false, originType);
		}
		mNodeArrayReadLock.unlock();
	}

	/**
	 * Returns null for a negative or out-of-range index instead of throwing.
	 */
	public FileNode getObjectAtIndex(int index) {
		mNodeArrayReadLock.lock();
		FileNode fNode = null;
		int count = mFileNodeArray.size();
		if (index >= 0 && index < count) {
			fNode = mFileNodeArray.get(index);
		}
		mNodeArrayReadLock.unlock();
		return fNode;
	}

	/**
	 * Reads the time-sorted sortFileArray, not mFileNodeArray. An out-of-range index yields a new
	 * empty FileNode rather than null, so callers never get null here.
	 */
	public FileNode getObjectAtIndex2TimeBase(int index) {
		mNodeArrayReadLock.lock();
		FileNode fNode = new FileNode();
		int count = sortFileArray.size();
		if (index >= 0 && index < count) {
			SortFile sortFile = sortFileArray.get(index);
			fNode = sortFile.getFileNode();
		}
		mNodeArrayReadLock.unlock();
		return fNode;
	}

	// 添加从本地文件中得到的列表List到FileNodeArray中
	private void addFileListInfoToArray(List<File> files, boolean bFolder, int originType) {
		for (File f : files) {
			addFileInfoToArray(f, bFolder, originType);
		}
	}

	// 添加从本地文件中得到的列表List到FileNodeArray中
	private void addFileInfoToArray(File file, boolean isFolder, int originType) {
		// Builds a local node from a File. Size is File.length() as text, time comes from
		// getFileLastModifiedTime, and isFolder forces the "DIR" type.
		String fileID = "";
		String filePath = UtilTools.getURLCodeInfoFromUTF8(file.getPath());
		String fileName = UtilTools.getURLCodeInfoFromUTF8(file.getName());
		String fileSize = (file.length() + "");
		String fileTime = UtilTools.getFileLastModifiedTime(file);

		// 返回文件的属性
		String fileLimit;
		// Limit is "rw" when the file is writable for this process and "r" otherwise.
		if (file.canWrite()) {
			fileLimit = "rw";
		} else {
			fileLimit = "r";
		}

		String fileType = UtilTools.getFileTypeFromName(fileName);

		if (isFolder) {
			fileType = "DIR";
		}

		addFileNodeToArray(fileID, filePath, fileName, fileType, fileSize, fileTime, fileLimit, true, originType);
	}

	// 添加节点到FileNodeArray中
	private void addFileNodeToArray(String pFileID, String pFilePath, String pFileName, String pFileType,
			String pFileSize, String pFileTime, String pFileLimit, boolean isLocal, int fileOriginType) {
		// Takes no lock; each public loader that reaches this method holds the lock. The device
		// path comes from converToDevicePath and the type mark from AdapterType for the given type
		// string.
		FileNode curFileNode = new FileNode();
		curFileNode.setFileID(pFileID);
		curFileNode.setFilePath(pFilePath);
		curFileNode.setFileName(pFileName);
		curFileNode.setFileDevPath(curFileNode.converToDevicePath(pFilePath, isLocal));
		curFileNode.setFileType(pFileType);
		curFileNode.setFileSize(pFileSize);
		curFileNode.setFileCreateTime(pFileTime);
		curFileNode.setLimit(pFileLimit);
		curFileNode.setFileTypeMarked(getFileTypeMarked(pFileType));
		curFileNode.setFileIsLocal(isLocal);
		curFileNode.setfileOriginType(fileOriginType);
		mFileNodeArray.add(curFileNode);

		// The same node object is shared by both lists, so edits through one list show in the
		// other.
		tempFileNodeArray.add(curFileNode);
	}

	/**
	 * Identical to the nine-argument overload, plus the external SD card flag;
	 * addFileInfoToArray(MountFileBean, int) calls it for storage type 101.
	 */
	private void addFileNodeToArray(String pFileID, String pFilePath, String pFileName, String pFileType,
			String pFileSize, String pFileTime, String pFileLimit, boolean isLocal, int fileOriginType,
			boolean isExternalSDCard) {
		FileNode curFileNode = new FileNode();
		curFileNode.setFileID(pFileID);
		curFileNode.setFilePath(pFilePath);
		curFileNode.setFileName(pFileName);
		curFileNode.setFileDevPath(curFileNode.converToDevicePath(pFilePath, isLocal));
		curFileNode.setFileType(pFileType);
		curFileNode.setFileSize(pFileSize);
		curFileNode.setFileCreateTime(pFileTime);
		curFileNode.setLimit(pFileLimit);
		curFileNode.setFileTypeMarked(getFileTypeMarked(pFileType));
		curFileNode.setFileIsLocal(isLocal);
		curFileNode.setfileOriginType(fileOriginType);
		curFileNode.setExternalSDCard(isExternalSDCard);
		mFileNodeArray.add(curFileNode);

		tempFileNodeArray.add(curFileNode);
	}

	// 搜索的时候用这个函数
	@SuppressLint("DefaultLocale")
	public void searchFileNodeArray(String pFolderPath, String pSearchContent) {
		// Replaces mFileNodeArray with the folder's full listing (origin 4, folders and files,
		// unsorted), then copies matching nodes into searchFileNodeArray. Both names pass through
		// getInfoUTF8toStr and are compared as lower-case substrings. Only the listing step takes
		// the lock. Call addSearchFileNodeArray to show the matches.
		File searchedFolder = new File(pFolderPath);
		File[] searchedFiles = searchedFolder.listFiles();
		addLocalFileInfoToArray(searchedFiles, 4);

		String searchFileNameGBK = UtilTools.getInfoUTF8toStr(pSearchContent);
		// Matches from an earlier search are discarded before the new scan.
		searchFileNodeArray.clear();
		if (mFileNodeArray != null && mFileNodeArray.size() > 0) {
			for (int i = 0; i < mFileNodeArray.size(); i++) {
				String fileNameTmp = UtilTools.getInfoUTF8toStr(mFileNodeArray.get(i).getFileName());
				if (fileNameTmp.toLowerCase().contains(searchFileNameGBK.toLowerCase())) {
					searchFileNodeArray.add(mFileNodeArray.get(i));
				} else if (searchFileNameGBK.equalsIgnoreCase("")) {
					searchFileNodeArray.add(mFileNodeArray.get(i));
				}
			}
		}
	}

	// 选择所有
	public void selectAll() {
		// Runs without the lock and changes the shared nodes in place.
		for (FileNode node : mFileNodeArray) {
			node.setFileIsSelected(true);
		}
	}

	// 取消所有选择
	public void unSelect() {
		for (FileNode node : mFileNodeArray) {
			node.setFileIsSelected(false);
		}
	}

	// 清除所有点击状态
	public void unClickAll() {
		for (FileNode node : mFileNodeArray) {
			node.setClicked(false);
		}
	}

	// 获取选中的那一个节点信息
	public FileNode getSelectFileNode() {
		// Returns the first selected node in list order, or null when no node is selected.
		mNodeArrayReadLock.lock();
		FileNode fileNode = null;
		for (FileNode fNode : mFileNodeArray) {
			if (fNode.isFileIsSelected()) {
				fileNode = fNode;
				break;
			}
		}

		mNodeArrayReadLock.unlock();
		return fileNode;
	}

	// 获取所有选中的节点信息
	public List<FileNode> getAllSelectedFileNode() {
		// Returns a new list on each call, but its elements are the same node objects as in
		// mFileNodeArray.
		mNodeArrayReadLock.lock();
		List<FileNode> fileNodeArray = new ArrayList<FileNode>();
		for (FileNode fNode : mFileNodeArray) {
			if (fNode.isFileIsSelected()) {
				fileNodeArray.add(fNode);
			}
		}
		mNodeArrayReadLock.unlock();
		return fileNodeArray;
	}

	/**
	 * With no selection the result is NONE. Otherwise the virtual folder check wins, then the
	 * virtual file check, then the count. Example: two selected nodes, one a virtual cloud file
	 * and neither a virtual folder, give HAS_SELECT_VIRTURL_FILE rather than MULTIPLE.
	 */
	public int getStatus() {
		// 获取列表的具体状态
		int count = this.selectedItemCount();
		int pStatus;
		if (count == 0) {
			pStatus = HAS_SELECT_NONE_ITEM;
		} else if (count == 1) {
			if (this.isChooseVirturlFolder()) {
				pStatus = HAS_SELECT_VIRTURL_FOLDER;
			} else if (this.isChooseVirturlFile()) {
				pStatus = HAS_SELECT_VIRTURL_FILE;
			} else {
				pStatus = HAS_SELECT_SINGLE_ITEM;
			}
		} else {
			if (this.isChooseVirturlFolder()) {
				pStatus = HAS_SELECT_VIRTURL_FOLDER;
			} else if (this.isChooseVirturlFile()) {
				pStatus = HAS_SELECT_VIRTURL_FILE;
			} else {
				pStatus = HAS_SELECT_MULTIPLE_ITEM;
			}
		}
		return pStatus;
	}

	/**
	 * Counts every node whose selected flag is set; an empty list gives 0.
	 */
	public int selectedItemCount() {
		int itemCount = 0;
		if (mFileNodeArray != null) {
			for (FileNode fileNode : mFileNodeArray) {
				if (fileNode.isFileIsSelected()) {
					itemCount++;
				}
			}
		}
		return itemCount;
	}

	// 是否选中虚拟文件
	public boolean isChooseVirturlFile() {
		// True as soon as any selected node reports isFileVirtualCloud.
		boolean isChoose = false;
		for (FileNode fileNode : mFileNodeArray) {
			if (fileNode.isFileIsSelected()) {
				// 判断是否是虚拟文件
				if (fileNode.isFileVirtualCloud()) {
					isChoose = true;
					break;
				}
			}
		}
		return isChoose;
	}

	// 是否选中虚拟文件夹
	public boolean isChooseVirturlFolder() {
		// True when a selected node has type mark 1 and cloud sync status 3 or 4. Mark 1 is the
		// mark addFileOrFolderToArray treats as a folder.
		boolean isChoose = false;
		for (FileNode fileNode : mFileNodeArray) {
			if (fileNode.isFileIsSelected() && fileNode.getFileTypeMarked() == 1
					&& (fileNode.getCloudSyncStatus() == 4
							|| fileNode.getCloudSyncStatus() == 3)) {
				isChoose = true;
				break;
			}
		}
		return isChoose;
	}

	public String getCurFolderPath() {
		return curFolderPath;
	}

	public void setCurFolderPath(String curFolderPath) {
		this.curFolderPath = curFolderPath;
	}

	// 重命名时，更新列表项目里的值
	public int alterFileNameInfoToArray(String OldFileName, String newFileName) {
		// Renames the first node whose name equals OldFileName exactly and returns its index, or
		// -1 when none matches. The new path and device path are the parent part of the old values
		// from getFilePath, plus "/" and the new name.
		int nIndex = -1;
		mNodeArrayReadLock.lock();

		int nCount = mFileNodeArray.size();
		for (int i = 0; i < nCount; i++) {
			FileNode tmpNode = mFileNodeArray.get(i);
			if (tmpNode.getFileName().equals(OldFileName)) {
				String newPath = UtilTools.getFilePath(tmpNode.getFilePath()) + "/" + newFileName;
				String fileDevPath = UtilTools.getFilePath(tmpNode.getFileDevPath()) + "/" + newFileName;

				tmpNode.setFileName(newFileName);
				tmpNode.setFilePath(newPath);
				tmpNode.setFileDevPath(fileDevPath);

				// With no dot in the old name, lastIndexOf gives -1, so the whole old name serves
				// as the old extension.
				String oldFileType = OldFileName.substring(OldFileName.lastIndexOf(".") + 1);
				int type;
				// The mark is recomputed only when the extension changes. "a.txt" to "a.mp3"
				// compares "txt" with "mp3" and recomputes; "a.txt" to "b.txt" keeps the mark. A
				// new name without a dot sets mark 0.
				if (newFileName.contains(".")) {
					String newFileType = newFileName.substring(newFileName.lastIndexOf(".") + 1);
					if (!oldFileType.equals(newFileType)) {
						type = AdapterType.getFileTypeMarked(newFileType);
						tmpNode.setFileTypeMarked(type);
					}
				} else {
					type = 0;
					tmpNode.setFileTypeMarked(type);
				}
				nIndex = i;
				break;
			}
		}
		mNodeArrayReadLock.unlock();
		return nIndex;
	}

	/**
	 * Mark 1 takes the folder insertion path; every other mark takes the file insertion path.
	 */
	public void addFileOrFolderToArray(FileNode fileNode) {
		if (fileNode.getFileTypeMarked() == 1) {
			addFolderToArray(fileNode);
		} else {
			addFileToArray(fileNode);
		}
	}

	// 添加文件节点到列表
	public void addFileToArray(FileNode fileNode) {
		addFileNodeForSequence(fileNode);
	}

	// 把文件Array添加到列表
	public void addFileArrayToArray(List<FileNode> fileNodes) {
		// Appends without the lock, without ordering and without a duplicate check.
		mFileNodeArray.addAll(fileNodes);
	}

	// 添加文件夹节点到列表
	public void addFolderToArray(FileNode fileNode) {
		addFolderNodeForSequence(fileNode);
	}

	// 创建文件夹时，更新列表项目里的值
	public void addNewFolderInfoToArray(String folderName, String folderPath, boolean isLocal, int fileOriginType) {
		// Builds a non-local or local DIR node for a newly created folder, with size "0" and empty
		// time and limit. It is placed by name within the leading run of folders.
		FileNode curFileNode = new FileNode();
		curFileNode.setFileID("");
		String newFolderPath = folderPath + "/" + folderName;
		curFileNode.setFilePath(newFolderPath);
		curFileNode.setFileName(folderName);
		curFileNode.setFileDevPath(curFileNode.converToDevicePath(newFolderPath, isLocal));
		curFileNode.setFileType("DIR");
		curFileNode.setFileSize("0");
		curFileNode.setFileCreateTime("");
		curFileNode.setLimit("");
		curFileNode.setFileTypeMarked(getFileTypeMarked("DIR"));
		curFileNode.setFileIsLocal(isLocal);
		curFileNode.setfileOriginType(fileOriginType);
		addFolderNodeForSequence(curFileNode);
	}

	// 添加节点到列表
	private void addFileNodeForSequence(FileNode fileNode) {
		// Only non-DIR entries are compared. A file whose name is already present is not added.
		// Otherwise it goes right before the first file whose name is greater than the new
		// name. Example: with files [a, c], inserting b is placed before c,
		// giving [a, b, c]. If nothing matches, it is appended at the end. This method takes no
		// lock.
		boolean bInsert = false;
		int nCount = mFileNodeArray.size();
		for (int i = 0; i < nCount; i++) {
			FileNode tmpNode = mFileNodeArray.get(i);
			if (!tmpNode.getFileType().equals("DIR")) {
				if (fileNode.getFileName().equals(tmpNode.getFileName())) {
					bInsert = true;
					break;
				} else if (fileNode.getFileName().compareTo(tmpNode.getFileName()) < 0) {
					mFileNodeArray.add(i, fileNode);
					bInsert = true;
					break;
				}
			}
		}

		if (!bInsert) {
			mFileNodeArray.add(fileNode);
		}
	}

	// 添加文件夹到列表
	private void addFolderNodeForSequence(FileNode fileNode) {
		// Only the leading run of DIR entries is scanned, and the scan stops at the first non-DIR
		// node. A duplicate folder name is not added. If no position is found, nIndex is the end
		// of the folder run, so the new folder lands before the files. Example: inserting dirB
		// into [dirA, dirC, file] gives [dirA, dirB, dirC, file].
		boolean bInsert = false;
		int nIndex;
		int nCount = mFileNodeArray.size();
		for (nIndex = 0; nIndex < nCount; nIndex++) {
			FileNode tmpNode = mFileNodeArray.get(nIndex);
			if (!tmpNode.getFileType().equals("DIR")) {
				break;
			} else {
				if (fileNode.getFileName().equals(tmpNode.getFileName())) {
					bInsert = true;
					break;
				} else if (fileNode.getFileName().compareTo(tmpNode.getFileName()) < 0) {
					mFileNodeArray.add(nIndex, fileNode);
					bInsert = true;
					break;
				}
			}
		}

		// After the loop nIndex is either the first non-DIR position or the list size. Example:
		// inserting dirZ into [dirA, file] stops at index 1, giving [dirA, dirZ, file]. A
		// duplicate name sets bInsert and adds nothing.
		if (!bInsert) {
			mFileNodeArray.add(nIndex, fileNode);
		}
	}

	// 从列表中去除一项
	public void deleteFileNode(FileNode fileNode) {
		// Removes the first element equal to the argument; if no element is equal, the list is
		// unchanged.
		mNodeArrayReadLock.lock();

		mFileNodeArray.remove(fileNode);

		mNodeArrayReadLock.unlock();
	}

	// 添加从数据库读取的列表List到FileNodeArray中，加锁
	public void setFileNodeArrayValueFromDataBase(List<DlnaFileInfoBean> fileList) {
		// Replaces the list with one node per database row, with an empty limit and the type taken
		// from the name's extension.
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();
		for (int i = 0; i < fileList.size(); i++) {
			DlnaFileInfoBean dlnaFileInfoBean = fileList.get(i);
			addDlnaFileInfoBeanToArrayFromDataBase(dlnaFileInfoBean);
		}

		mNodeArrayReadLock.unlock();
	}

	// 添加DLNA列表List到FileNodeArray中，加锁
	public void setFileNodeArrayValueFromDlnaInfo(DlnaFileList pFileList, int mode, boolean clearBefore) {
		// With clearBefore false the DLNA entries are appended after the current list, which
		// supports paging.
		mNodeArrayReadLock.lock();
		if (clearBefore) {
			mFileNodeArray.clear();
		}
		if (pFileList == null) {
			mNodeArrayReadLock.unlock();
			return;
		}

		if (mode == PROPFIND_ADD_NODE_MODE_FOLDER_ONLY) {
			addDlnaFileListNodeInfoToArray(pFileList.getListFolderInfo(), true);
		} else {
			addDlnaFileListNodeInfoToArray(pFileList.getListFolderInfo(), true);
			addDlnaFileListNodeInfoToArray(pFileList.getListAppInfo(), false);
		}

		mNodeArrayReadLock.unlock();
	}

	// 添加节点到FileNodeArray中
	private void addDlnaFileInfoBeanToArrayFromDataBase(DlnaFileInfoBean dlnaFileInfoBean) {

		String fileID = "";
		String filePath = dlnaFileInfoBean.getFilePath();
		String fileName = dlnaFileInfoBean.getFileName();
		String fileSize = dlnaFileInfoBean.getFileSize();
		String fileTime = dlnaFileInfoBean.getFileTime();
		String fileType = UtilTools.getFileTypeFromName(fileName);
		// A stored flag of 0 means remote; any other value means local.
		boolean isLocal = dlnaFileInfoBean.getIslocal() == 0 ? false : true;
		int fileOriginType;
		// Save type 1 gives origin type 1; every other save type gives origin type 2.
		if (dlnaFileInfoBean.getSaveType() == 1) {
			fileOriginType = 1;

		} else {
			fileOriginType = 2;
		}

		addFileNodeToArray(fileID, filePath, fileName, fileType, fileSize, fileTime, "", isLocal, fileOriginType);
	}

	private void addDlnaFileListNodeInfoToArray(List<DlnaFileInfo> pFileList, boolean bFolder) {
		for (int i = 0; i < pFileList.size(); i++) {
			DlnaFileInfo pFileInfo = pFileList.get(i);
			addDlnaFileInfoToArray(pFileInfo, bFolder);
		}
	}

	/**
	 * Keeps the server's file ID, prefixes the path with AppPathInfo.getPathHead(2), and creates
	 * non-local nodes with origin type 10.
	 */
	private void addDlnaFileInfoToArray(DlnaFileInfo pFileInfo, boolean bFolder) {
		String fileID = pFileInfo.getFileID();
		String filePath = AppPathInfo.getPathHead(2) + pFileInfo.getFilePath();
		String fileName = pFileInfo.getFileName();
		String fileSize = pFileInfo.getFileSize();
		String fileTime = pFileInfo.getFileTime();

		String fileType = UtilTools.getFileTypeFromName(fileName);
		int fileOriginTYpe = 10;
		if (bFolder) {
			fileType = "DIR";
		}

		addFileNodeToArray(fileID, filePath, fileName, fileType, fileSize, fileTime, "", false, fileOriginTYpe);
	}

	/**
	 * Clears the list, then scans the whole tree under the lock; a null array leaves it empty.
	 */
	public void addLocalAllFileInfoToArray(File[] files, int dlnaFileType) {
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();

		if (files == null) {
			mNodeArrayReadLock.unlock();
			return;
		} else {
			addLocalAllFileInfo(files, dlnaFileType);
		}
		mNodeArrayReadLock.unlock();
	}

	/**
	 * Walks the tree depth first, entering every non-hidden directory and skipping files whose
	 * path contains the thumbnail path. dlnaFileType picks the accepted marks: 1 keeps mark 4, 2
	 * keeps 6, 3 keeps 2, 4 keeps 8, 10, 11, 12, 13 or 14, and any other value keeps every file.
	 * Matches become local file nodes with origin 6. No lock is taken here.
	 */
	public void addLocalAllFileInfo(File[] files, int dlnaFileType) {

		if (files != null && files.length > 0) {
			for (File f : files) {
				if (!f.isHidden()) {
					if (f.isDirectory()) {
						File mFolder = new File(f.getAbsolutePath());
						File files2[] = mFolder.listFiles();
						// An exception from a subdirectory is logged, and the scan continues with
						// the next sibling.
						try {
							addLocalAllFileInfo(files2, dlnaFileType);
						} catch (Exception ex) {
							LogWD.writeMsg(ex);
						}
					} else {
						String p = f.getPath();
						if (!p.contains(AppPathInfo.getThumbPath())) {
							if (dlnaFileType == 1) {
								if (getFileTypeMarked(UtilTools.getFileTypeFromName(f.getName())) == 4) {
									addFileInfoToArray(f, false, 6);
								}
							} else if (dlnaFileType == 2) {
								if (getFileTypeMarked(UtilTools.getFileTypeFromName(f.getName())) == 6) {
									addFileInfoToArray(f, false, 6);
								}
							} else if (dlnaFileType == 3) {
								if (getFileTypeMarked(UtilTools.getFileTypeFromName(f.getName())) == 2) {
									addFileInfoToArray(f, false, 6);
								}
							} else if (dlnaFileType == 4) {
								if (getFileTypeMarked(UtilTools.getFileTypeFromName(
										f.getName())) == 8
										|| getFileTypeMarked(UtilTools.getFileTypeFromName(
												f.getName())) == 10
										|| getFileTypeMarked(UtilTools.getFileTypeFromName(
												f.getName())) == 13
										|| getFileTypeMarked(UtilTools.getFileTypeFromName(
												f.getName())) == 12
										|| getFileTypeMarked(UtilTools.getFileTypeFromName(
												f.getName())) == 11
										|| getFileTypeMarked(UtilTools.getFileTypeFromName(
												f.getName())) == 14) {
									addFileInfoToArray(f, false, 6);
								}
							} else {
								addFileInfoToArray(f, false, 6);
							}
						}
					}
				}
			}
			// Set after any non-empty array, nested ones included, so it is true once the first
			// directory with entries is done.
			isComplete = true;
		}
	}

	/**
	 * Does not clear the list, so a non-empty list makes the loader resume from mCursorPosition.
	 * Types other than 1 to 3 do nothing. The finally block releases the lock even if the query
	 * throws.
	 */
	public void addLocalAllFileInfoToArray(int dlnaFileType) {
		mNodeArrayReadLock.lock();
		try {

		if (dlnaFileType == 1) {
			getMusicData();
		} else if (dlnaFileType == 2) {
			getVideoData();
		} else if (dlnaFileType == 3) {
			getPicData();
		}
		} finally {
			mNodeArrayReadLock.unlock();
		}
	}

	public void addLocalAllFileInfoToArray(int dlnaFileType, boolean isClearData) {
		mNodeArrayReadLock.lock();
		try {
		// Clearing the list also resets the cursor start, because each loader starts at row 0 when
		// mFileNodeArray is empty.
		if (isClearData) {
			isComplete = false;
			mFileNodeArray.clear();
		}
		// tempFileNodeArray is emptied on every call, whatever isClearData is.
		tempFileNodeArray.clear();
		if (dlnaFileType == 1) {
			getMusicData();
		} else if (dlnaFileType == 2) {
			getVideoData();
		} else if (dlnaFileType == 3) {
			getPicData();
		}
		} finally {
			mNodeArrayReadLock.unlock();
		}
	}

	/**
	 * Reads one page of images, newest modification first. It skips rows with a null path, a
	 * thumbnail path, or a missing or empty file, and drops /legacy/ and /0/ twins already
	 * collected in this page. Paths are rewritten by changeDefSDCardToMnt, and each kept path then
	 * becomes a local node with origin 6.
	 */
	public void getPicData() {
		final String[] ImageColumns = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.TITLE };
		DlnaFileList picDataList = new DlnaFileList();
		int PAGE_SHOW_COUNT = 100;
		// The cursor is moved to the last row read by the previous page and then moveToNext is
		// called, so reading resumes at the first unread row. An empty list starts at row 0, and
		// each page reads at most 100 new entries.
		int startIndex = mFileNodeArray.isEmpty() ? -1 : mCursorPosition;

		Cursor cursor = WDApplication.getInstance().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageColumns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");

		if (cursor != null) {
			try {
			// Position -1 sits before the first row, so the first moveToNext reads row 0.
			cursor.moveToPosition(startIndex);

			while (cursor.moveToNext()) {
				boolean isNotExist = true;
				// getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks
				// the column.
				String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
				String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				String Title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
				// Skipped rows still advance the cursor but do not use up the page budget.
				if (filePath != null && !filePath.contains(AppPathInfo.getCompareThumbPath())) {
					File file = new File(filePath);
					if (!file.exists() || 0 == file.length()) {
						continue;
					}

					// 跳过 /legacy/ 与 /0/ 两种路径下的重复文件
					if (picDataList.getListAppInfo().size() != 0) {
						// The twin path is built by swapping the segment. A row under /legacy/ is
						// looked up under /0/ and the reverse, against the paths stored so far in
						// this page.
						if (filePath.contains("/legacy/") || filePath.contains("/0/")) {
							String path = "";
							if (filePath.contains("/legacy/")) {
								path = filePath.replace("/legacy/", "/0/");
							} else if (filePath.contains("/0/")) {
								path = filePath.replace("/0/", "/legacy/");
							}
							for (int i = 0; i < picDataList.getListAppInfo().size(); i++) {
								if (path.equals(picDataList.getListAppInfo().get(i).getFilePath())) {
									isNotExist = false;
									break;
								}
							}
						}
					}

					if (isNotExist) {
						DlnaFileInfo info = new DlnaFileInfo();
						filePath = UtilTools.changeDefSDCardToMnt(filePath);
						// Extension is the text after the last dot: "/m/a.jpg" gives "jpg". A path
						// with no dot yields the whole path.
						info.setFileInfoValue(id, Title, filePath, "", filePath.substring(filePath.lastIndexOf(".") + 1),
								"");
						picDataList.addListAppInfo(info);
						PAGE_SHOW_COUNT--;
					}
					if (PAGE_SHOW_COUNT <= 0) {
						break;
					}
				}
			}
			// When the loop runs out of rows, moveToNext leaves the cursor after the last row. The
			// next call then reads nothing and sets isComplete again.
			mCursorPosition = cursor.getPosition();
			} finally {
				cursor.close();
			}
		}

		// By this point PAGE_SHOW_COUNT has been decremented once per added entry. A count still
		// above 0 means the cursor ran out before a full page. Example: 30 collected leaves 70,
		// which sets isComplete.
		if (PAGE_SHOW_COUNT > 0) {
			isComplete = true;
		}

		// Nodes are built from the File after the cursor is closed, so size, time and permission
		// come from the file system, not from the cursor row.
		for (DlnaFileInfo dlna : picDataList.getListAppInfo()) {
			File file = new File(dlna.getFilePath());
			addFileInfoToArray(file, false, 6);
		}
	}

	/**
	 * Same paging and filtering as getPicData, for audio. The query passes no sort order, so rows
	 * come in the provider's default order.
	 */
	public void getMusicData() {
		final String[] AideoColumns = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.TITLE };
		boolean isNotExist = true;
		DlnaFileList musicDataList = new DlnaFileList();

		Cursor cursor = WDApplication.getInstance().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AideoColumns, null, null, null);
		int PAGE_SHOW_COUNT = 100;
		int startIndex = mFileNodeArray.isEmpty() ? -1 : mCursorPosition;

		if (cursor != null) {
			try {
			cursor.moveToPosition(startIndex);

			while (cursor.moveToNext()) {
				// Reset on each row, so a twin found on one row does not suppress the next.
				isNotExist = true;
				String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
				String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				String Title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));

				if (filePath == null || filePath.contains(AppPathInfo.getCompareThumbPath())) {
					continue;
				}
				File file = new File(filePath);

				if (!file.exists() || 0 == file.length()) {
					continue;
				}

				// 跳过 /legacy/ 与 /0/ 两种路径下的重复文件
				if (musicDataList.getListAppInfo().size() != 0) {
					if (filePath.contains("/legacy/") || filePath.contains("/0/")) {
						String path = "";
						if (filePath.contains("/legacy/")) {
							path = filePath.replace("/legacy/", "/0/");
						} else if (filePath.contains("/0/")) {
							path = filePath.replace("/0/", "/legacy/");
						}
						for (int i = 0; i < musicDataList.getListAppInfo().size(); i++) {
							if (path.equals(musicDataList.getListAppInfo().get(i).getFilePath())) {
								isNotExist = false;
								break;
							}
						}
					}
				}
				
				if (isNotExist){
					DlnaFileInfo info = new DlnaFileInfo();
					filePath = UtilTools.changeDefSDCardToMnt(filePath);
					info.setFileInfoValue(id, Title, filePath, "",
							filePath.substring(filePath.lastIndexOf(".") + 1), "");
					musicDataList.addListAppInfo(info);
					PAGE_SHOW_COUNT--;
				}
				
				if (PAGE_SHOW_COUNT <= 0) {
					break;
				}
			}
			// Stores where the next audio page should resume; this field is shared with the
			// picture and video loaders.
			mCursorPosition = cursor.getPosition();
			} finally {
				cursor.close();
			}
		}

		// Fewer than 100 collected entries means the audio cursor ran out during this call.
		if (PAGE_SHOW_COUNT > 0) {
			isComplete = true;
		}

		for (DlnaFileInfo info : musicDataList.getListAppInfo()) {
			File file = new File(info.getFilePath());
			addFileInfoToArray(file, false, 6);
		}
	}

	/**
	 * Same paging and filtering as getMusicData, for video, again without a sort order.
	 */
	public void getVideoData() {
		final String[] VideoColumns = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.TITLE };
		boolean isNotExist = true;
		DlnaFileList videoDataList = new DlnaFileList();
		Cursor cursor = WDApplication.getInstance().getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoColumns, null, null, null);
		int PAGE_SHOW_COUNT = 100;
		int startIndex = mFileNodeArray.isEmpty() ? -1 : mCursorPosition;

		if (cursor != null) {
			try {
			cursor.moveToPosition(startIndex);

			while (cursor.moveToNext()) {
				isNotExist = true;
				String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
				String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				// The title column is named through MediaStore.Video.Media.TITLE; only the path is
				// later used to build the node.
				String Title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));

				// Rows whose DATA column is null are skipped.
				if (filePath == null || filePath.contains(AppPathInfo.getCompareThumbPath())) {
					continue;
				}
				File file = new File(filePath);

				if (!file.exists() || 0 == file.length()) {
					continue;
				}

				// 跳过 /legacy/ 与 /0/ 两种路径下的重复文件
				if (videoDataList.getListAppInfo().size() != 0) {
					if (filePath.contains("/legacy/") || filePath.contains("/0/")) {
						String path = "";
						if (filePath.contains("/legacy/")) {
							path = filePath.replace("/legacy/", "/0/");
						} else if (filePath.contains("/0/")) {
							path = filePath.replace("/0/", "/legacy/");
						}
						for (int i = 0; i < videoDataList.getListAppInfo().size(); i++) {
							if (path.equals(videoDataList.getListAppInfo().get(i).getFilePath())) {
								isNotExist = false;
								break;
							}
						}
					}
				}

				if (isNotExist) {
					DlnaFileInfo info = new DlnaFileInfo();
					filePath = UtilTools.changeDefSDCardToMnt(filePath);
					info.setFileInfoValue(id, Title, filePath, "",
							filePath.substring(filePath.lastIndexOf(".") + 1), "");
					videoDataList.addListAppInfo(info);
					PAGE_SHOW_COUNT--;
				}
				if (PAGE_SHOW_COUNT <= 0) {
					break;
				}
			}
			mCursorPosition = cursor.getPosition();
			} finally {
				cursor.close();
			}
		}

		if (PAGE_SHOW_COUNT > 0) {
			isComplete = true;
		}

		for (DlnaFileInfo info : videoDataList.getListAppInfo()) {
			File file = new File(info.getFilePath());
			addFileInfoToArray(file, false, 6);
		}
	}

	/**
	 * Delegates to AdapterType, so every loader and the folder creator mark types the same way.
	 */
	private int getFileTypeMarked(String fileType) {
		return AdapterType.getFileTypeMarked(fileType);
	}

	/**
	 * Empties the main and search lists without the lock. tempFileNodeArray, the sort lists,
	 * isComplete and mCursorPosition are left as they are.
	 */
	public void clearPropertyInfo() {
		if (mFileNodeArray != null && mFileNodeArray.size() > 0) {
			mFileNodeArray.clear();
		}

		if (searchFileNodeArray != null && searchFileNodeArray.size() > 0) {
			searchFileNodeArray.clear();
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<FileNode> getFileNodeArray() {
		return mFileNodeArray;
	}

	/**
	 * Returns the same instance as getFileNodeArray.
	 */
	public List<FileNode> getFolderNodeArray() {
		return mFileNodeArray;
	}

	/**
	 * Returns the list from the last getSortFileArray call without sorting again.
	 */
	public List<SortFile> getSortFileList() {
		return sortFileArray;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean complete) {
		isComplete = complete;
	}

	/**
	 * Replaces the contents under the lock; the passed nodes are shared, not copied.
	 */
	public void setFileNodeArray(List<FileNode> fileNodeArray) {
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();
		mFileNodeArray.addAll(fileNodeArray);
		mNodeArrayReadLock.unlock();
	}

	/**
	 * With isClearBefore false the given nodes are appended after the current ones.
	 */
	public void setStorageFileNodeArray(List<FileNode> fileNodeArray, boolean isClearBefore) {
		mNodeArrayReadLock.lock();
		if (isClearBefore) {
			mFileNodeArray.clear();
		}
		mFileNodeArray.addAll(fileNodeArray);
		mNodeArrayReadLock.unlock();
	}

	/**
	 * Shows the matches from the last searchFileNodeArray call by replacing the main list with
	 * them.
	 */
	public void addSearchFileNodeArray() {
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();
		for (FileNode fNode : searchFileNodeArray) {
			mFileNodeArray.add(fNode);
		}
		mNodeArrayReadLock.unlock();

	}

	/**
	 * Wraps each node with its list index, parsed time and day tag. The returned list is the
	 * reused field, so a list returned earlier changes on the next call. No lock is taken.
	 */
	public List<SortFile> getSortAbleFileArray() {
		sortAbleFileArray.clear();
		for (int i = 0; i < mFileNodeArray.size(); i++) {
			FileNode fileNode = mFileNodeArray.get(i);
			SortFile sortFile = new SortFile();
			sortFile.setIndex(i);
			sortFile.setFileNode(fileNode);
			long millionSeconds = getTime(fileNode.getFileCreateTime());
			sortFile.setTime(millionSeconds);
			String timeTag = getTimeTag(fileNode.getFileCreateTime());
			sortFile.setTimtTag(timeTag);
			sortAbleFileArray.add(sortFile);
		}
		return sortAbleFileArray;
	}

	/**
	 * Returns the text before the first 'T', else before the first space, else the whole string.
	 * For yyyy-MM-ddTHH:mm:ss it keeps yyyy-MM-dd.
	 */
	private String getTimeTag(String time) {
		String s;
		if (time.contains("T")) {
			int index = time.indexOf("T");
			s = time.substring(0, index);
		} else if (time.contains(" ")) {
			int index = time.indexOf(" ");
			s = time.substring(0, index);
		} else {
			s = time;
		}
		return s;
	}

	/**
	 * Every 'T' becomes a space before parsing with "yyyy-MM-dd H:m:s" in the default time zone.
	 * Text that fails to parse prints a stack trace and gives 0, which puts the entry last in
	 * ComparatorFile order.
	 */
	private long getTime(String time) {
		String replaceTime = time.replace("T", " ");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s");
		long millionSeconds = 0;
		try {
			millionSeconds = sdf.parse(replaceTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millionSeconds;
	}

	/**
	 * Rebuilds the wrappers, points sortFileArray at the same reused list and sorts it in place,
	 * newest first.
	 */
	public List<SortFile> getSortFileArray() {
		sortFileArray = getSortAbleFileArray();
		Collections.sort(sortFileArray, new ComparatorFile());
		return sortFileArray;
	}

	/**
	 * Orders by descending time. For times 5 and 9, compare(5, 9) returns 1, so the entry with 9
	 * comes first; equal times return 0.
	 */
	class ComparatorFile implements Comparator<SortFile> {
		@Override
		public int compare(SortFile lhs, SortFile rhs) {
			return lhs.getTime() < rhs.getTime() ? 1 : (lhs.getTime() == rhs.getTime() ? 0 : -1);
		}
	}

	/**
	 * Groups entries by day tag. Header ids count up from 0 in the order days first appear, and
	 * each entry gets its day's id. Example: tags [d1, d1, d2, d1] give d1 id 0 and d2 id 1, and
	 * the last entry joins the d1 list with id 0. The returned map is the reused field, cleared on
	 * each call.
	 */
	public LinkedHashMap<String, LinkedList<SortFile>> selectDay(List<SortFile> sortFileArray) {
		timeTagArray.clear();
		HashMap<String, Integer> headerIdMap = new HashMap<>();
		int mHeaderId = 0;
		for (SortFile sortFile : sortFileArray) {
			String day = sortFile.getTimtTag();
			if (timeTagArray.containsKey(day)) {
				LinkedList<SortFile> sortFiles = timeTagArray.get(day);
				sortFiles.addLast(sortFile);
				sortFile.setHeadId(headerIdMap.get(day));
			} else {
				LinkedList<SortFile> sortFiles = new LinkedList<>();
				sortFiles.add(sortFile);
				timeTagArray.put(day, sortFiles);
				sortFile.setHeadId(mHeaderId);
				headerIdMap.put(day, mHeaderId);
				mHeaderId++;
			}
		}
		return timeTagArray;
	}

	/**
	 * Each node is copied through deepCloneObj, so changes to the result do not reach
	 * mFileNodeArray. It reads the list without the lock.
	 */
	public List<FileNode> getDeepCloneData() {
		List<FileNode> cloneData = new ArrayList<>();
		for (FileNode fileNode : mFileNodeArray) {
			cloneData.add(fileNode.deepCloneObj());
		}
		return cloneData;
	}
}
