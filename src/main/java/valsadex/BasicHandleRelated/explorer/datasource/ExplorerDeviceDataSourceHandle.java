/*
 * Fetches folder listings and file search results from the registered device over the JNI
 * communication layer, and moves each response into the shared FileNodeArrayManage. Each accept
 * method builds a request that carries the device IP and port from RegistDeviceUserInfoInStance
 * and sends it with this object as the callback. recallHandleSuccess stores the response in a
 * field and reports a status code to idatafinishCallBack. syncFileListToFileNodeArray copies the
 * stored response into the node array according to curPathStatus and then clears it. A root
 * listing chains up to three requests: the user directory list, then the Dropbox path and the
 * Baidu path where each service is supported and switched on.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPathInfo;
import com.wd.jnibean.receivestruct.receiveCloudstruct.CloudPathInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveSearchFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduPath;
import com.wd.jnibean.sendstruct.sendCloudstruct.CloudGetPathInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.BeginSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.EndSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.GetSearchFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;
import com.wd.jnibean.tasksend.TaskSendInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.UILogicHandleRelated.HomePage.GetSupportService;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as its own IRecallHandle, so every request sent here reports back through the recallHandle
 * methods, which switch on the task type ID the request was sent with.
 */
public class ExplorerDeviceDataSourceHandle extends ExplorerDataSourceHandle
		implements IRecallHandle {
	private static final long serialVersionUID = 847780801471687868L;
	/**
	 * Each of these fields holds the latest response of one request type until
	 * syncFileListToFileNodeArray hands it to the node array and sets the field back to null.
	 */
	private AclDirList adlist;
	private ReceiveWebdavProfindFileList rwpf;
	private CloudPathInfo cloudPathinfo;
	private BaiduPathInfo baiduPathInfo;
	/**
	 * Search results from the 2127 request; sync case 5 reads this field and then clears it.
	 */
	protected ReceiveSearchFileList mRsfl;

	public ExplorerDeviceDataSourceHandle(
			IDataSourceHandleCallBack idatafinishCallBack,
			FileNodeArrayManage fileNodeArrayManage, boolean isNeedPage) {
		super(idatafinishCallBack, fileNodeArrayManage, isNeedPage);

	}

	@Override
	public void syncFileListToFileNodeArray() {
		// The inherited lock is created on first use when it is still null, so the lock and unlock
		// below always act on the same object.
		if(mNodeArrayReadLock == null){
			mNodeArrayReadLock = new ReentrantLock();
		}
		mNodeArrayReadLock.lock();
		LogWD.writeMsg(this, 4096, "syncFileListToFileNodeArray() curPathStatus = " + curPathStatus);
		// The default label sits before cases 6 and 3, but Java still matches those two labels
		// explicitly; only other statuses fall into default.
		switch (curPathStatus) {
		// Root listing. The page is complete when fewer entries came back than a page holds: with
		// a page count of 20, 13 ACL entries mark it complete, and 20 leave it open.
		case 1:
			if (adlist != null) {
				int count = adlist.getListAclInfo().size();
				if(count < getPageCount()){
					setComplete(true);
				}else{
					setComplete(false);
				}
			}
			// The ACL directory list is merged first, then the Dropbox and Baidu folders, so all
			// three end up in one root array before the stored responses are cleared.
			mFileNodeArrayManage.setFileNodeArrayValueFromAclDirList(adlist);
			adlist = null;
			mFileNodeArrayManage.setFileNodeArrayValueFromDropBoxFolder(cloudPathinfo);
			mFileNodeArrayManage.setFileNodeArrayValueFromBaiduFolder(baiduPathInfo);
			cloudPathinfo = null;
			baiduPathInfo = null;
			// Marks the cloud status handle as present once the root array has been built.
			CloudFilesStatusParserHandle.getInstance().setIsExist(true);
			break;

		// Search results. The count adds folder entries and app entries before it is compared with
		// the page count.
		case 5:

			if (mRsfl != null) {
				int count = mRsfl.getmListFolderInfo().size()
						+ mRsfl.getmListAppInfo().size();
				if(count < getPageCount()){
					setComplete(true);
				}else{
					setComplete(false);
				}
			}
			mFileNodeArrayManage.setFileNodeArrayValueFromSearchFileList(mRsfl,2);
			mRsfl = null;

			break;

		// Replaces the node array with a fresh listing. In this case rwpf is only handed to the
		// node array when it is non-null.
		default:

			if (rwpf != null) {
				int count = rwpf.getListFolderInfo().size()
						+ rwpf.getListAppInfo().size();
				if(isNeedPage){
					// Uses the page count minus one as the threshold. With a page count of 20, 18
					// entries mark the listing complete, and 19 leave it open. An unpaged listing
					// is always complete.
					if(count < getPageCount() -1){
						setComplete(true);
					}else{
						setComplete(false);
					}
				}else{
					setComplete(true);
				}
			}
			if(rwpf != null){
				mFileNodeArrayManage.setFileNodeArrayValueFromPropFind(rwpf,2);
			}
			rwpf = null;
			break;

		// Status 6 leaves the node array and every stored response unchanged.
		case 6:

			break;

		// Next page: the entries are appended to the existing array instead of replacing it, and
		// rwpf is not cleared here.
		case 3:
			if (rwpf != null) {
				int count = rwpf.getListFolderInfo().size()
						+ rwpf.getListAppInfo().size();
				if(count < getPageCount()){
					setComplete(true);
				}else{
					setComplete(false);
				}
			}
			mFileNodeArrayManage.addFileNodeArrayValueNextPage(rwpf,2);
			break;
		}
		if(mNodeArrayReadLock != null){
			mNodeArrayReadLock.unlock();
		}
	}

	/**
	 * Starts the cloud status process only when curFolderPath lies in a Baidu or Dropbox cloud
	 * folder whose service is supported and switched on. Statuses 9 and 10 are passed as the flag
	 * to the Baidu and Dropbox containment checks.
	 */
	@Override
	public void startGetCloudStatus() {
		LogWD.writeMsg(this, 4096, "startGetCloudStatus()");
		boolean isNeedGetDropBoxStatus = false;
		boolean isNeedGetBaiduStatus = false;
		boolean isSupportDropbox = GetSupportService.getInstance()
				.isSupportDropBox();
		boolean isSupportBaiduCloud = GetSupportService.getInstance().isSupportBaiduCloud();
		if (isSupportBaiduCloud
				&& FunctionSwitch.baidu_cloud_function_switch) {
			if(CloudFilesStatusParserHandle.getInstance().isContainBaiduCloudFolder(curFolderPath,curPathStatus == 9)){
			isNeedGetBaiduStatus = true;
		}
			}
		if (isSupportDropbox
				&& FunctionSwitch.dropbox_cloud_function_switch) {
			if (CloudFilesStatusParserHandle.getInstance()
					.isContainDropboxFolder(curFolderPath,
							curPathStatus == 10)) {
				isNeedGetDropBoxStatus = true;
			}
		}
		// One process covers both clouds, so it is started at most once even when both checks
		// match.
		if (isNeedGetBaiduStatus || isNeedGetDropBoxStatus) {
			CloudFilesStatusParserHandle.getInstance()
					.beginCloudFileStautshandleProcess(mFileNodeArrayManage,
							curFolderPath, idatafinishCallBack);
		}
	}

	/**
	 * Sends command 60 wrapping a TaskSend whose task type is 2101, the same type that both folder
	 * listing requests are sent with, addressed by the device IP.
	 */
	@Override
	public void cancelCurrAllSendTask() {
		LogWD.writeMsg(this, 4096, "cancelCurrAllSendTask()");
		int sendTaskId = 2101;
		TaskSendInfo cancelTaskSendInfo = new TaskSendInfo();
		cancelTaskSendInfo.setTaskTypeID(sendTaskId);
		cancelTaskSendInfo.setTaskCmdID(1);
		TaskSend cancelTaskSend = new TaskSend();
		cancelTaskSend.setID(RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP());
		cancelTaskSend.setTaskSendInfo(cancelTaskSendInfo);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				60,
				1, cancelTaskSend);
	}

	/**
	 * The root listing begins with the user directory request. Its success handler then chains the
	 * cloud path requests.
	 */
	@Override
	protected void acceptRootFolderList() {
		LogWD.writeMsg(this, 4096, "acceptRootFolderList()");
		sendGetRootArray();
	}

	@Override
	protected void acceptFileListForFolderPath(String filePath) {
		LogWD.writeMsg(this, 4096, "acceptFileListForFolderPath() filePath = " +filePath);
		sendGetChildFileList(filePath);

	}

	/**
	 * Passes the caller's sort mode and type to the device as they are, unlike
	 * acceptFileListForFolderPath, which derives them from the sortType field.
	 */
	@Override
	protected void acceptFileListForFolderPathCustomSort(String filePath,
			int sorMode, int sortType) {
		LogWD.writeMsg(this, 4096, "acceptFileListForFolderPathCustomSort() " +
				"filePath = " +filePath +" sorMode = " + sorMode +" sortType = " + sortType);
		sendGetChildFileListCustomSort(filePath, sorMode, sortType);
	}

	@Override
	protected void acceptBeginSearchFile(String optPath, String fileName) {
		LogWD.writeMsg(this, 4096, "acceptBeginSearchFile() optPath = "
				+ optPath + " fileName = " + fileName);
		// The property info is cleared here and again in sendBeginSearchFile after the request is
		// sent.
		mFileNodeArrayManage.clearPropertyInfo();
		sendBeginSearchFile(fileName);

	}

	/**
	 * Fetches the next batch of results for a search already started with acceptBeginSearchFile;
	 * the request is built from curFolderPath and fileName.
	 */
	@Override
	protected void acceptSearchFile(String optPath, String fileName) {
		LogWD.writeMsg(this, 4096, "acceptSearchFile() optPath = "
				+ optPath + " fileName = " + fileName);
		sendAccpetSearchFile(curFolderPath, fileName);

	}

	@Override
	protected void acceptEndSearchFile(String optPath, String fileName) {
		LogWD.writeMsg(this, 4096, "acceptEndSearchFile() optPath = "
				+ optPath + " fileName = " + fileName);
		// The end request carries curSearchKeyWord and curFolderPath; optPath and fileName are
		// only logged.
		sendEndSearchFile();

	}

	/**
	 * A successful begin request reports status 8, and no results are stored for it.
	 */
	private void sendBeginSearchFile(String fileName) {
		LogWD.writeMsg(this, 4096, "sendBeginSearchFile() fileName = " +fileName);
		BeginSearchFile beginSearchFile = new BeginSearchFile(curFolderPath,
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(), fileName, RegistDeviceUserInfoInStance
						.getInstance().getRegestDeviceUserInfo()
						.getDeviceInfoBean().getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2124, 1,
				beginSearchFile);
		mFileNodeArrayManage.clearPropertyInfo();
	}


	private void sendEndSearchFile() {
		LogWD.writeMsg(this, 4096, "sendEndSearchFile()");
		EndSearchFile endSearchFile = new EndSearchFile(curFolderPath,
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(), curSearchKeyWord,
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2125, 1,
				endSearchFile);
	}

	/**
	 * Requests the next page of search results, starting after the nodes already loaded.
	 */
	private void sendAccpetSearchFile(String optPath, String fileName) {
		LogWD.writeMsg(this, 4096, "sendAccpetSearchFile() optPath = "
				+ optPath + " fileName = " + fileName);

		// The number of nodes already loaded is the offset, so repeated calls walk through the
		// results in batches of up to 300.
		int startPos = mFileNodeArrayManage.getFileNodeArray().size();
		GetSearchFile getSearchFile = new GetSearchFile(optPath,
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(), fileName, startPos,
				300,
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort());

		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2127, 1,
				getSearchFile);

	}

	/**
	 * The request carries the registered user's name as well as the device IP and port; its
	 * response arrives as task type 410.
	 */
	private void sendGetRootArray() {
		LogWD.writeMsg(this, 4096, "sendGetRootArray()");
		GetUserDirList GUDirList = new GetUserDirList(
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getUserInfoBean().getUname(),
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(), RegistDeviceUserInfoInStance
						.getInstance().getRegestDeviceUserInfo()
						.getDeviceInfoBean().getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				410,
				GUDirList);
	}

	/**
	 * Its response arrives as task type 2808. The success handler takes the parent of the returned
	 * path as the Dropbox root.
	 */
	private void sendGetDropBoxPath() {
		LogWD.writeMsg(this, 4096, "sendGetDropBoxPath()");
		CloudGetPathInfo cloudGetPathInfo = new CloudGetPathInfo(
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(), RegistDeviceUserInfoInStance
						.getInstance().getRegestDeviceUserInfo()
						.getDeviceInfoBean().getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2808, cloudGetPathInfo);
	}

	/**
	 * Its response arrives as task type 2607 and ends the root listing chain on both success and
	 * error.
	 */
	@Override
	public void sendGetBaiduPath() {
		LogWD.writeMsg(this, 4096, "sendGetBaiduPath()");
		GetBaiduPath pathInfo = new GetBaiduPath(RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),getBaiduPort());

				DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2607, pathInfo);
	}

	private int getBaiduPort(){
		LogWD.writeMsg(this, 4096, "getBaiduPort()");
		int port = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean()
				.getPort();
		return port;
	}

	private void sendGetChildFileList(String path) {
		LogWD.writeMsg(this, 4096, "sendGetChildFileList() path = " +path);
		// Any running cloud status process is ended before a new listing is requested.
		CloudFilesStatusParserHandle.getInstance().endCloudFileStautshandleProcess();
		int start = mFileNodeArrayManage.getFileNodeArray().size();
		if(start == 0){
			start = 0;
		}
		// Offsets here are 0-based. With 40 nodes loaded, a page count of 20 and status 3, the
		// request asks for start 40 and count 20; an unpaged listing asks for start 0 and count
		// 100000.
		int count = getPageCount();
		if(!isNeedPage){
			start = 0;
			count = 100000;
		}
		// Only the next-page status keeps the loaded node count as the offset; every other status
		// lists from the beginning.
		if (curPathStatus != 3) {
			start = 0;// 从首位开始取
		}
		DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		// Here sortType is the inherited field. getSortMode and getSortDir split it into the mode
		// and direction values that the request expects.
		PropFindPageFile pageFile = new PropFindPageFile(path,deviceInfoBean.getDeviceIP(), start, count, getSortMode(sortType),
				getSortDir(sortType),RegistDeviceUserInfoInStance
				.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2101,
				1, pageFile);
	}


	/**
	 * This variant uses a 1-based start and asks for one more than the page size. For example,
	 * with 40 nodes loaded and a page size of 20, it sends start 41 and count 21. An unpaged
	 * listing requests up to 100000 entries.
	 */
	private void sendGetChildFileListCustomSort(String path, int sortMode,
			int sortType) {
		LogWD.writeMsg(this, 4096, "sendGetChildFileListCustomSort() " +
				"path = " +path +" sortMode = " + sortMode +" sortType = " + sortType);
		int start = mFileNodeArrayManage.getFileNodeArray().size();
		if(start == 0){
			start = 1;
		}else{
			start += 1;
		}
		int count = getPageCount() + 1;
		if(!isNeedPage){
			start = 1;
			count = 100000;
		}
		
		// As in the 0-based variant, only status 3 keeps the offset. For every other status the
		// offset is reset to 1, while the count stays at the page count plus one when paged.
		if (curPathStatus != 3) {
			start = 1;// 从首位开始取
		}
		DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		// The sortType parameter shadows the inherited field, so the caller's values go into the
		// request unchanged.
		PropFindPageFile pageFile = new PropFindPageFile(path,deviceInfoBean.getDeviceIP(), start, count, sortMode,
				sortType,RegistDeviceUserInfoInStance
				.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getPort());

		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2101,
				1, pageFile);
		
	}
	
	/**
	 * Maps each pair of sort types to one mode: 203 and 204 give 0, 201 and 202 give 1, 205 and
	 * 206 give 2. Any other value falls back to 0.
	 */
	private int getSortMode(int sortType) {
		LogWD.writeMsg(this, 4096, "getSortMode() sortType = " + sortType);
		int mSortMode = 0;
		switch (sortType) {
		case 203:
		case 204:
			mSortMode = 0;
			break;
		case 201:
		case 202:
			mSortMode = 1;
			break;
		case 205:
		case 206:
			mSortMode = 2;
			break;
		}
		return mSortMode;
	}

	/**
	 * Gives the direction within each pair: 201, 203 and 206 give 1, while 202, 204, 205 and any
	 * unknown type give 0. For example, 202 yields mode 1 with direction 0.
	 */
	private int getSortDir(int sortType) {
		LogWD.writeMsg(this, 4096, "getSortDir() sortType = " + sortType);

		int sortDir;
		switch (sortType) {
		case 203:
		case 201:
		case 206:
			sortDir = 1;
			break;
		case 204:
		case 202:
		case 205:
			sortDir = 0;
			break;
		default:
			sortDir = 0;
			break;
		}

		return sortDir;

	}


	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4096, "recallHandleSuccess() successTypeID = " + successTypeID);
		switch (successTypeID) {
		// Dropbox path response. For a path "/x/y/Dropbox", the part before the last slash,
		// "/x/y", becomes the Dropbox root. An empty path, or one without a slash, sets no root.
		case 2808: {
			cloudPathinfo = (CloudPathInfo) taskreceive.getReceiveData();
			if (cloudPathinfo != null) {
				String orgPath = cloudPathinfo.getPath();
				int lastTagIndex = orgPath.lastIndexOf("/");
				if (!(orgPath.equals("")) && lastTagIndex != -1) {
					String path = orgPath.substring(0, lastTagIndex);
					boolean isSupportDropbox = GetSupportService
							.getInstance().isSupportDropBox();
					if (isSupportDropbox
							&& FunctionSwitch.dropbox_cloud_function_switch) {
						CloudFilesStatusParserHandle.getInstance()
								.setDropboxCloudRootPath(path);
					}
				}
			}
			// The Baidu path request follows when Baidu is enabled; otherwise the root listing
			// finishes here with status 0.
			boolean isSupportBaiduCloud = GetSupportService.getInstance().isSupportBaiduCloud();
			if (isSupportBaiduCloud && FunctionSwitch.baidu_cloud_function_switch) {
				sendGetBaiduPath();
			}
			else {
				idatafinishCallBack.finishAcceptDataHandle(0);
			}
			break;
		}
			// The Baidu root path is set only for a non-null response while Baidu is enabled, but
			// status 0 is reported in every case.
			case 2607:
				baiduPathInfo = (BaiduPathInfo) taskreceive
						.getReceiveData();
				if (baiduPathInfo != null) {
					boolean isSupportBaiduCloud = GetSupportService
							.getInstance().isSupportBaiduCloud();
					if (isSupportBaiduCloud
							&& FunctionSwitch.baidu_cloud_function_switch) {
						CloudFilesStatusParserHandle.getInstance()
								.setBaiduCloudRootPath(baiduPathInfo.getPath());
					}

				}
				idatafinishCallBack.finishAcceptDataHandle(0);
				break;
		// Keeps the ACL list for sync case 1 and asks for the Dropbox path first, then the Baidu
		// path, finishing at once only when neither cloud is enabled.
		case 410:
			adlist = (AclDirList) taskreceive.getReceiveData();

			boolean isSupportDropbox = GetSupportService.getInstance()
					.isSupportDropBox();
			boolean isSupportBaiduCloud = GetSupportService.getInstance().isSupportBaiduCloud();
			if (isSupportDropbox && FunctionSwitch.dropbox_cloud_function_switch) {
				sendGetDropBoxPath();
			}else if(isSupportBaiduCloud && FunctionSwitch.baidu_cloud_function_switch){
				sendGetBaiduPath();
			}
			else {
				idatafinishCallBack.finishAcceptDataHandle(0);
			}
			break;
		case 2101:
			rwpf = (ReceiveWebdavProfindFileList) taskreceive
					.getReceiveData();
			// Folders inside a cloud folder need their cloud status fetched
			boolean supportDropbox = GetSupportService.getInstance()
					.isSupportDropBox();
			boolean supportBaiduCloud = GetSupportService.getInstance().isSupportBaiduCloud();
			// Status 12 tells the callback that the listed folder lies inside an enabled cloud
			// folder. Outside one, the cloud flags are reset and status 0 is reported.
			if (supportBaiduCloud
					&& FunctionSwitch.baidu_cloud_function_switch
					&& CloudFilesStatusParserHandle.getInstance()
							.isContainBaiduCloudFolder(curFolderPath,
									curPathStatus == 9)) {
				idatafinishCallBack
						.finishAcceptDataHandle(12);
			} else if (supportDropbox
					&& FunctionSwitch.dropbox_cloud_function_switch
					&& CloudFilesStatusParserHandle.getInstance()
							.isContainDropboxFolder(curFolderPath,
									curPathStatus == 10)) {
				idatafinishCallBack
						.finishAcceptDataHandle(12);
			}
			else{
				CloudFilesStatusParserHandle.getInstance().setIsExist(true);
				CloudFilesStatusParserHandle.getInstance().setGetCloudStatus(false);
				idatafinishCallBack.finishAcceptDataHandle(0);
			}
			break;
		// The begin request stores no results; status 8 is reported straight away.
		case 2124:
			idatafinishCallBack
					.finishAcceptDataHandle(8);
			break;
		case 2127:
			mRsfl = (ReceiveSearchFileList) taskreceive.getReceiveData();
			// A stopped search with no folders and no apps reports 0. A stopped search that
			// returned entries, or any search still running, reports 8.
			if (mRsfl.getmSeachStatu().equals("stop")) {
				if (mRsfl.getmListAppInfo().size() == 0
						&& mRsfl.getmListFolderInfo().size() == 0) {
					idatafinishCallBack.finishAcceptDataHandle(0);
				} else {
					idatafinishCallBack
							.finishAcceptDataHandle(8);
				}
			} else {
				idatafinishCallBack
						.finishAcceptDataHandle(8);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Routes failures by the task type of the request. The error code is only logged.
	 */
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		LogWD.writeMsg(this, 4096, "recallHandleError() errorTypeID = " + errorTypeID 
		+ " errorCode = " + errorCode);
		switch (errorTypeID) {
		// A failed Dropbox path request does not stop the root listing: the Baidu path is still
		// requested when enabled, and otherwise the listing finishes with status 0.
		case 2808:
			boolean isSupportBaiduCloud = GetSupportService.getInstance().isSupportBaiduCloud();
			if (isSupportBaiduCloud && FunctionSwitch.baidu_cloud_function_switch) {
				sendGetBaiduPath();
			}else{
				idatafinishCallBack.finishAcceptDataHandle(0);
		}
			break;

		// A failed Baidu path request also finishes with status 0, so the root listing still
		// completes without the Baidu root.
		case 2607:
			idatafinishCallBack.finishAcceptDataHandle(0);
			break;


		// Every other failed request, including listings and searches, reports status 1.
		default:
			idatafinishCallBack
					.finishAcceptDataHandle(1);
			break;
		}
	}

	/**
	 * Progress updates are ignored; only the final success, error or exception is handled.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

	}

	/**
	 * An exception is handled the same way as an error, through the same routing by task type.
	 */
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		recallHandleError(tasksend, taskreceive);
	}


}
