/*
 * Loads folder listings from the registered device (its IP and port) through the native
 * communication layer and feeds them into the shared file-node array. The accept hooks send task
 * 410 (user directory list), 2101 (paged folder listing) or 2607 (Baidu path). recallHandleSuccess
 * stores each reply in a field and reports 0 to the callback. syncFileListToFileNodeArray then
 * copies the stored reply into the array chosen by curPathStatus, sets the completeness flag from
 * the page size, and mostly clears the field. Errors usually report 1, but a failed 2101 falls
 * back to the root request, and a failed 2808 may trigger the Baidu path request.
 */
package com.SelvoTro.BaiduCloud.handler;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPathInfo;
import com.wd.jnibean.receivestruct.receiveCloudstruct.CloudPathInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveSearchFileList;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduPath;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class BaiduCloudHandler extends ExplorerDataSourceHandle implements IRecallHandle{

	/** serialVersionUID */
	private static final long serialVersionUID = 847780801471687868L;

	/* 云的路径信息 */
	private CloudPathInfo cloudPathinfo;
	/* 共享目录信息 */
	private AclDirList adlist;
	/* 百度相关信息 */
	private BaiduPathInfo baiduPathInfo;
	/* 带分页返回的信息 */
	private ReceiveWebdavProfindFileList rwpf;
	
	/* 保存搜索功能获取到的数据 */
	protected ReceiveSearchFileList mRsfl;

	/**
	 * isNeedPage decides whether both send methods request page-sized slices or one large listing,
	 * and whether sync can mark a listing incomplete.
	 */
	public BaiduCloudHandler(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage manage,
			boolean isNeedPage) {
		super(idatafinishCallBack, manage, isNeedPage);
	}

	@Override
	public void syncFileListToFileNodeArray() {
		mNodeArrayReadLock.lock();
		// Status 1 combines the directory, cloud and Baidu sources, 3 appends a page, 5 loads
		// search results, 6 leaves the array untouched, and any other value replaces the array
		// with a folder listing.
		if(curPathStatus == 1){
			/* 设置成员变量 */
			if(adlist!=null){
				int count = adlist.getListAclInfo().size();
				// A reply shorter than the page means nothing more is left. With a page count of
				// 20, 12 entries mark the listing complete, while 20 leave it open for another
				// page.
				if(count < getPageCount())
					setComplete(true);
				else
					setComplete(false);
			}
			
			mFileNodeArrayManage.setFileNodeArrayValueFromAclDirList(adlist);		
			// Each source is applied and then cleared so a later sync does not apply the same
			// reply again.
			adlist=null;
			mFileNodeArrayManage.setFileNodeArrayValueFromDropBoxFolder(cloudPathinfo);
			mFileNodeArrayManage.setFileNodeArrayValueFromBaiduFolder(baiduPathInfo);
			cloudPathinfo=null;
			baiduPathInfo=null;
			CloudFilesStatusParserHandle.getInstance().setIsExist(true);
		}else if(curPathStatus==3){
			
			if(rwpf!=null){
				// Folders and apps together make up the page, so their sum is compared with the
				// page size.
				int count = rwpf.getListFolderInfo().size() + rwpf.getListAppInfo().size();
				if(count < getPageCount())
					setComplete(true);
				else
					setComplete(false);
			}
			
			// Adds the page after the existing nodes instead of replacing them.
			mFileNodeArrayManage.addFileNodeArrayValueNextPage(rwpf,2);
			
		}else if(curPathStatus==5){
			
			if(mRsfl != null){
				int count = mRsfl.getmListFolderInfo().size() + mRsfl.getmListAppInfo().size();
				if(count < getPageCount())
					setComplete(true);
				else
					setComplete(false);
			}
			
			mFileNodeArrayManage.setFileNodeArrayValueFromSearchFileList(mRsfl, 2);
			mRsfl=null;
		}else if(curPathStatus==6){
			/* 搜索翻页状态不做处理 */
		}else{
			
			if(rwpf!=null){
				int count = rwpf.getListFolderInfo().size() + rwpf.getListAppInfo().size();
				// Without paging the whole folder was requested at once, so any reply completes
				// the listing.
				if (isNeedPage) {
					// 判断总数是否小于分页数，如果小于，则加载完成
					if (count < getPageCount())
						setComplete(true);
					else
						setComplete(false);
				} else {
					setComplete(true);
				}
			}
		
			// A missing reply leaves the array as it was.
			if(rwpf!=null)
				mFileNodeArrayManage.setFileNodeArrayValueFromPropFind(rwpf,2);
			rwpf=null;
		}
		mNodeArrayReadLock.unlock();
	}

	@Override
	protected void acceptRootFolderList() {
		LogWD.writeMsg(this, 4096, "acceptRootFolderList()");
		sendGetRootArray();
	}

	@Override
	protected void acceptFileListForFolderPath(String filePath) {
		sendGetChildFileList(filePath);
	}
	
	@Override
	protected void acceptFileListForFolderPathCustomSort(String filePath,int sorMode,int sortType) {
		sendGetChildFileListCustomSort(filePath,sorMode,sortType);
	}

	private void sendGetRootArray() {
		GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getUserInfoBean().getUname(), RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance
				.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(BaiduCloudHandler.this,
				410, GUDirList);
	}

	/**
	 * 发送获取百度路径请求
	 */
	@Override
	public void sendGetBaiduPath() {
		GetBaiduPath pathInfo = new GetBaiduPath(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getDeviceIP(), getBaiduPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(BaiduCloudHandler.this,
				2607, pathInfo);
	}

	/**
	 * 获取设备端口
	 * 
	 * @return
	 */
	private int getBaiduPort() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
	}

	private void sendGetChildFileList(String path) {
		CloudFilesStatusParserHandle.getInstance().endCloudFileStautshandleProcess();
		// Continues after the nodes already loaded: 20 loaded nodes means the next request starts
		// at the 21st, which the device counts from 0 (offset 20).
		int startIndex=mFileNodeArrayManage.getFileNodeArray().size();
		// startIndex is 1-based and becomes the device offset through the "- 1" below, so an empty
		// array gives offset 0.
		if(startIndex==0){
			startIndex=1;
		}else{
			startIndex+=1;
		}
		// One entry more than the page size is requested: a page size of 20 asks the device for
		// 21.
		int pageCount=getPageCount() + 1;
		if(!isNeedPage){
			startIndex=1;
			// Without paging a single request asks for up to 100000 entries from the start.
			pageCount=100000;
		}
		
		// 非翻页状态时从第一条开始获取
		if(curPathStatus!=3){
			startIndex=1;
		}
		DeviceInfoBean deviceInfoBean=RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean();
		// getSortMode and getSortDir split the stored sortType into the mode and direction the
		// request takes.
		PropFindPageFile pageFile=new PropFindPageFile(path,
				deviceInfoBean.getDeviceIP(), startIndex - 1,pageCount,
				getSortMode(sortType),getSortDir(sortType),
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getPort());
	
		// The reply arrives later, as task 2101, in recallHandleSuccess or recallHandleError.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(BaiduCloudHandler.this,
				2101, 1, pageFile);
	}
	
	/**
	 * 按指定的排序方式获取子文件列表
	 * @param path
	 */
	private void sendGetChildFileListCustomSort(String path,int sortMode, int sortType) {
		// Same index arithmetic as sendGetChildFileList, with three differences: the caller's
		// sortMode and sortType go to the request unconverted, the unpaged limit is 200, and the
		// cloud-status process is not ended first.
		int startIndex=mFileNodeArrayManage.getFileNodeArray().size();
		if(startIndex==0){
			startIndex=1;
		}else{
			startIndex+=1;
		}
		int pageCount=getPageCount() + 1;
		if(!isNeedPage){
			startIndex=1;
			pageCount=200;
		}
		
		// 非翻页状态时从第一条开始获取
		if(curPathStatus!=3){
			startIndex=1;
		}
		DeviceInfoBean deviceInfoBean=RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean();
		PropFindPageFile pageFile=new PropFindPageFile(path,
				deviceInfoBean.getDeviceIP(), startIndex - 1,pageCount,
				sortMode, sortType,
				RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getPort());
	
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(BaiduCloudHandler.this,
				2101, 1, pageFile);
	}


	/**
	 * 获取排序类型
	 * @param sortType
	 * @return
	 */
	private int getSortMode(int sortType){
		int sortMode=0;
		// 203 and 204 give 0, 201 and 202 give 1, 205 and 206 give 2, and any other value stays 0.
		switch (sortType) {
			case 203:
			case 204:
				sortMode=0;
				break;
			case 201:
			case 202:
				sortMode=1;
				break;
			case 206:
			case 205:
				sortMode=2;
				break;
		}
		return sortMode;
	}
	
	/**获取排序方式
	 * 
	 * @param sortType
	 * @return 升序为1，降序为0
	 */
	private int getSortDir(int sortType){
		
		int sortDir=0;
		// 201, 203 and 206 give 1, while 202, 204 and 205 give 0, as does any other value. For
		// example, 206 becomes mode 2 with direction 1.
		switch(sortType){
		case 203:
		case 201:
		case 206:
			sortDir=1;
			break;
		case 204:
		case 202:
		case 205:
			sortDir=0;
			break;
		}
		
		return sortDir;
		
	}


	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// Each reply replaces the field for its task type, ready for syncFileListToFileNodeArray,
		// and success is reported with 0.
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 410) {
			adlist = (AclDirList) taskreceive.getReceiveData();
			idatafinishCallBack.finishAcceptDataHandle(0);
		} else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2101) {
			rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
			idatafinishCallBack.finishAcceptDataHandle(0);
		} else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2607) {
			baiduPathInfo = (BaiduPathInfo) taskreceive.getReceiveData();
			// The Baidu root path is recorded only when the reply holds data, but success is
			// reported either way.
			if (baiduPathInfo != null)
				CloudFilesStatusParserHandle.getInstance().setBaiduCloudRootPath(baiduPathInfo.getPath());
			idatafinishCallBack.finishAcceptDataHandle(0);
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		// Task 410 and any task type not matched below report failure with 1.
		if (tasksend.getTaskSendInfo().getTaskTypeID() == 410) {
			idatafinishCallBack.finishAcceptDataHandle(1);
		} else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2808) {
			/** 百度云功能开关打开时请求百度云信息,否则直接刷新页面 **/
			if (FunctionSwitch.baidu_cloud_function_switch) {
				sendGetBaiduPath();
			} else {
				idatafinishCallBack.finishAcceptDataHandle(0);
			}
		} else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2607) {
			// The device's error code is kept on MainFrameHandleInstance before failure is
			// reported.
			long errcode=taskreceive.getErrorinfo().getErrCode();
			// 记录百度返回的错误值
			MainFrameHandleInstance.getInstance().setBaiduErrorCode(errcode);
			idatafinishCallBack.finishAcceptDataHandle(1);
		} else if(tasksend.getTaskSendInfo().getTaskTypeID() == 60){
			/* 此处不需要做处理 */
		}else if(tasksend.getTaskSendInfo().getTaskTypeID() == 2101){
			// A failed folder listing reports nothing itself; it falls back to requesting the root
			// directory list, whose own result reaches the callback.
			sendGetRootArray();
		}else{
			idatafinishCallBack.finishAcceptDataHandle(1);
			
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions take the same paths as errors.
		recallHandleError(tasksend, taskreceive);
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		
	}

}
