/*
 * Tracks cloud download tasks for a UI. Commands go out through OptBaiduCommandLogic, which is
 * built with deviceHandler, and replies come back to that handler as Messages keyed by msg.what.
 * The handler rebuilds or patches the shared downloadingList, downloadedList and the two headers
 * in dGroupItems, then tells the DloadCallbackListener which part to redraw. setListener and
 * setRefresh must be called before any reply arrives, because the handler calls both listeners
 * directly. A progress sync for a path it has not seen yet causes the download list to be
 * requested again from a new thread after a one-second pause.
 */
package com.SelvoTro.BaiduCloud.baiduDownload;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import com.SelvoTro.BaiduCloud.baidu.BaiduDownloadListener;
import com.SelvoTro.BaiduCloud.baidu.BaiduOffDloadConfigBean;
import com.SelvoTro.BaiduCloud.baidu.BaiduOffDownloadParseFile;
import com.SelvoTro.BaiduCloud.baidu.OptBaiduCommandLogic;
import com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.DownloadGroupItem;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAllactInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDoneListInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownListInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownloadStatus;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduFinishDownloadFile;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduSyncProgInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BaiduHttpManager {
    /**
     * Number of syncs in a row that report waiting tasks but an empty path before the download
     * list is requested again.
     */
    public final static int REQUEST_MAX_COUNT = 4;
    /**
     * msg.what for error replies; their obj is a Long error code.
     */
    public final static int BAIDU_ERROR_MESSAGE = 1;

		private OptBaiduCommandLogic opCommandLogic;

		/**
		 * Created lazily by getInstance under mLock.
		 */
		private static BaiduHttpManager baiduHttpManager;
	    private BaiduDownloadListener downloadListener;
	    private DloadCallbackListener downloadRefresh;//刷新界面

	    private static Lock mLock = new ReentrantLock();
	    /**
	     * Built by addGroupItem in the order of groups: index 0 is the downloading header and
	     * index 1 is the finished header.
	     */
	    private List<DownloadGroupItem> dGroupItems = new ArrayList<DownloadGroupItem>();
	    private List<BaiduDownloadStatus> downloadingList = new ArrayList<BaiduDownloadStatus>();
	    private List<BaiduFinishDownloadFile> downloadedList = new ArrayList<BaiduFinishDownloadFile>();
	    /**
	     * Static. Holds the waiting-task count from the latest sync. When it is above 50,
	     * addDownloadingList appends a notice row.
	     */
	    private static int waitCount = 0;

        /**
         * The last sync reply whose path triggered a list request. Later syncs for the same path
         * patch progress in place instead.
         */
        private BaiduSyncProgInfo baiduSyncProgInfo;
	    private String[] groups = { "正在下载", "下载完成" };

		public final static int COMMAND_CURRENT_DOWNLOADING_FILE = 0;
		public final static int COMMAND_CURRENT_DOWNLOAD_FILE = 1;
		public final static int COMMAND_CURRENT_DELETE_TASK = 2;//删除任务成功
		public final static int COMMAND_CURRENT_DELETE_FINISH_TASK = 3;//删除完成任务
	    private int requestCount = 0;
	   
		@SuppressLint("HandlerLeak")
		private  Handler deviceHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Chains into a storage-info request whose reply comes back as 2610.
				case 2608:// 获取存储空间信息
					opCommandLogic.sendGetBaiduCloudStorageInfo(2610);
					break;
				case 2610:
					downloadListener.OnResult(3,null);
					break;
				case 40:
					downloadListener.OnResult(4,null);
					break;
				case 2612:// 下载列表中的正在下载的任务
					// Group 0 is refreshed only when an existing row's progress was updated.
					boolean isSync= syncSingleProgList((BaiduSyncProgInfo)msg.obj);
					if (isSync) {
						downloadRefresh.onRefresh(0);
					}
					break;
				case 2613:
					BaiduDownListInfo dloadingInfo= (BaiduDownListInfo) msg.obj;
					addDownloadingList(dloadingInfo);
					downloadRefresh.onRefresh(1);
					break;
				case 2614: {
					BaiduAllactInfo baiduAllactInfo = (BaiduAllactInfo) msg.obj;
					if (null != baiduAllactInfo) {
						// "start" only asks for the list again. "pause" marks every local row
						// PAUSE without sending a command.
						if (baiduAllactInfo.getAct().equals("start")) {
							startRequestDowningList();
						} else {
							if (baiduAllactInfo.getAct().equals("pause")) {
								pauseAllDloadingList();
								downloadRefresh.onRefresh(1);
							}
						}
					}
				}
					break;
				case 2616://已完成的下载列表
				    BaiduDoneListInfo finihsListInfo= (BaiduDoneListInfo)msg.obj;
					addFinishList(finihsListInfo);
					downloadRefresh.onRefresh(1);
					break;

					case 2615:
						startRequestDowningList();
					break;
				case BAIDU_ERROR_MESSAGE: {
                    // Codes other than the three checked here show no toast.
                    long errCode = (Long) msg.obj;
                    if(errCode == 2015001){
						WDApplication.getInstance().showToast(R.string.Baidu_Cloud_Local_Disk_Full,Toast.LENGTH_SHORT);
                    }else if(errCode == 2015003){
						WDApplication.getInstance().showToast(R.string.Baidu_Cloud_Disk_Full, Toast.LENGTH_SHORT);
					}else if (errCode == 2015004){
						WDApplication.getInstance().showToast(R.string.Baidu_Cloud_Disk_Error, Toast.LENGTH_SHORT);
					}
				}
		        break;
				case 2617: {
					downloadRefresh.onRefresh(2);
					// An obj of "0" means the delete succeeded and any other string means it
					// failed. In both cases the download list is requested again afterwards.
					if (!((String)msg.obj).equals("0")) {
						WDApplication.getInstance().showToast(Strings.getString(R.string.Explorer_MSG_Delete_Fail), Toast.LENGTH_SHORT);
					}else {
						WDApplication.getInstance().showToast(Strings.getString(R.string.Explorer_MSG_Delete_Successfully), Toast.LENGTH_SHORT);
					}
					startRequestDowningList();
				}
					break;
	            case 2619: {
	                downloadRefresh.onRefresh(3);
					if (!((String)msg.obj).equals("0")) {
						WDApplication.getInstance().showToast(Strings.getString(R.string.Explorer_MSG_Delete_Fail), Toast.LENGTH_SHORT);
	                }else {
						WDApplication.getInstance().showToast(Strings.getString(R.string.Explorer_MSG_Delete_Successfully), Toast.LENGTH_SHORT);
	                }
	                //请求完成下载列表
					opCommandLogic.sendCommandGetFinishFileList();
	            }
	                break;
				}
			}
		};

		private HandlerThread downloadThread = new HandlerThread("download");
		private Handler downloadHandler;

		public BaiduHttpManager() {
			// The thread must be started before getLooper is called. downloadHandler is only used
			// by downloadUpdateConfigFile.
			downloadThread.start();
			downloadHandler = new Handler(downloadThread.getLooper());
			opCommandLogic = new OptBaiduCommandLogic(deviceHandler);
			addGroupItem();
		}

		/**
		 * The second null check runs under the lock, so two threads that both see null still
		 * create only one instance.
		 */
		public static BaiduHttpManager getInstance() {
			if (baiduHttpManager == null) {
			    mLock.lock();
				if (baiduHttpManager == null) {
					baiduHttpManager = new BaiduHttpManager();
				}
				mLock.unlock();
			}
			return baiduHttpManager;
		}

		public void setListener(BaiduDownloadListener listener) {
			this.downloadListener = listener;
		}

		private void addGroupItem(){
			for(int i=0;i<groups.length;i++){
				String title = groups[i];
				DownloadGroupItem downloadGroupItem = new DownloadGroupItem();
				downloadGroupItem.setGroupname(title);
				downloadGroupItem.setEditStr(WDApplication.getInstance().getString(R.string.Explorer_label_MultiSelect));
				downloadGroupItem.setDownloadCount("0");
				dGroupItems.add(downloadGroupItem);
			}
		}

		/**
		 * For the downloading header, a reported count larger than the rows held makes it request
		 * the list again. For example, count 5 with 3 rows sends the request and the header shows
		 * "5". Negative counts are shown as "0".
		 */
		private void addSingleGroupItem(int position,int count){
			if(position ==0 && count !=0){
				if(count > downloadingList.size()){//异常情况
					opCommandLogic.sendCommandGetBaiduDownloadList();
				}
			}
			if(count <0 ){
				count = 0;
			}
			dGroupItems.get(position).setDownloadCount(count+"");
		}

		/**
		 * Replaces the whole list, dropping entries that have an empty path or size "0". Paths are
		 * decoded here so they match the decoded sync path compared in syncSingleProgList.
		 */
		private void addDownloadingList(BaiduDownListInfo dloadingInfo){
			if(dloadingInfo != null){
				downloadingList.clear();
				for(BaiduDownloadStatus bStatus : dloadingInfo.getDownloadList()){
					if(!bStatus.getPath().isEmpty() &&  !bStatus.getSize().equals("0")  ){
						//转码解析，防止乱码的出现
						bStatus.setPath(UtilTools.getUTF8CodeInfoFromURL(bStatus.getPath()));
						downloadingList.add(bStatus);
					}
				}
                // The notice row goes after the real rows, with the notice text as its path and
                // status "LAST".
                if(waitCount > 50){
                    BaiduDownloadStatus bStatus = new BaiduDownloadStatus();
                    bStatus.setPath(WDApplication.getInstance().getIdString(R.string.BaiDuYun_MSG_Show_Num));
                    bStatus.setStatus("LAST");
                    downloadingList.add(bStatus);
                }
			}
		}

		/**
		 * The header count is set before the marker row is added, so the marker is not counted.
		 * With 100 or more files, a row with size "LAST" is appended.
		 */
		private void addFinishList(BaiduDoneListInfo finihsListInfo){
            if(finihsListInfo != null){
				downloadedList.clear();
				for(BaiduFinishDownloadFile finish : finihsListInfo.getDownloadList() ){
					finish.setFilename(UtilTools.getUTF8CodeInfoFromURL(finish.getFilename()));
					downloadedList.add(finish);
				}
                addSingleGroupItem(1, downloadedList.size());
                if(downloadedList.size() >= 100){
                    BaiduFinishDownloadFile bFile = new BaiduFinishDownloadFile();
                    bFile.setFilename(WDApplication.getInstance().getIdString(R.string.only_show_hundred_files));
                    bFile.setSize("LAST");
                    downloadedList.add(bFile);
                }
            }
		}
		private void pauseAllDloadingList() {
			for (int count= 0; count< downloadingList.size(); count++) {
				downloadingList.get(count).setStatus("PAUSE");
			}
		}

		/**
		 * Returns true only when a row with the same decoded path had its progress updated.
		 */
		private boolean syncSingleProgList(BaiduSyncProgInfo bSyncListInfo){//device返回的bean对象
			boolean isSync = false;
			if(bSyncListInfo !=null){
				String syncPath = UtilTools.getUTF8CodeInfoFromURL(bSyncListInfo.getDownloadProgInfo().getFilePath());
				waitCount =  bSyncListInfo.getWaitDownTaskCount();
                long finishSize = bSyncListInfo.getDownloadProgInfo().getFinshSize();
				/** 添加组item */
				addSingleGroupItem(0, waitCount);
                // With tasks waiting but no path, the counter climbs 1, 2, 3, 4. At 4 the list is
                // requested and the counter resets to 0.
                if(syncPath.equals("") && waitCount !=0 ){//存在下载任务，但没有返回
                    requestCount ++;
                    if(requestCount >= REQUEST_MAX_COUNT){
						startRequestDowningList();
                        requestCount =0;
                    }
                }else {//同步单条下载任务的进度
                    requestCount =0;
					// The same path as the stored reply means the progress is updated in place. A
					// new path is stored and triggers a list request, so its row can appear.
					if(baiduSyncProgInfo !=null
							&& UtilTools.getUTF8CodeInfoFromURL(baiduSyncProgInfo.getDownloadProgInfo().getFilePath()).equals(syncPath)){//单条同步
						for(int i=0;i<downloadingList.size();i++){
							BaiduDownloadStatus bStatus =  downloadingList.get(i);
							if(bStatus.getPath().equals(syncPath)){
								if(!bStatus.getStatus().equals("ING")){
									bStatus.setStatus("ING");
								}
	                           // DLNow holds the finished size as a decimal string.
	                           downloadingList.get(i).setDLNow(String.valueOf(finishSize));
								isSync = true;
								break;
							}
						}
					}else {
						baiduSyncProgInfo = bSyncListInfo;
						startRequestDowningList();
					}
				}
			}
			return isSync;
		}

		public void downloadUpdateConfigFile() {
			BaiduOffDownloadParseFile dloadparseConfig = new BaiduOffDownloadParseFile(new BaiduOffDownloadParseFile.DloadParseConfigCallback() {
				@Override
				public void parseData(BaiduOffDloadConfigBean bConfigBean) {
					downloadHandler.post(new Runnable() {
						@Override
						public void run() {

						}
					});
				}
			});
			dloadparseConfig.startDownloadDli4File();
		}

		public OptBaiduCommandLogic getDeviceSendCommedLogic() {
			return opCommandLogic;
		}

		public void setDeviceSendCommedLogic(OptBaiduCommandLogic opCommandLogic) {
			this.opCommandLogic = opCommandLogic;
		}
	   /**
	    * Returns the stored sync reply, not a finished list.
	    */
	   public BaiduSyncProgInfo getbDoneListInfo() {
	        return baiduSyncProgInfo;
	    }
	    /**
	     * These getters return the live lists that the handler clears and refills on its thread.
	     */
	    public List<BaiduDownloadStatus> getDownloadingList() {
	        return downloadingList;
	    }
	    public List<BaiduFinishDownloadFile> getDownloadedList() {
	        return downloadedList;
	    }

		/**
		 * The handler then works on the list passed in, not a copy.
		 */
		public void setDownloadingList(List<BaiduDownloadStatus> downloadingList) {
			this.downloadingList = downloadingList;
		}

		public void setDownloadedList(List<BaiduFinishDownloadFile> downloadedList) {
			this.downloadedList = downloadedList;
		}

		/**
		 * Runs on a worker thread. It waits one second, and if interrupted it still sends the
		 * command.
		 */
		private void requestDownloadingList() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			 opCommandLogic.sendCommandGetBaiduDownloadList();
		}

		private void startRequestDowningList() {
			SendCommandGetDownloadList sendCom = new SendCommandGetDownloadList(this);
			new Thread(sendCom).start();
		}
		class SendCommandGetDownloadList implements Runnable {
			/**
			 * If the manager has been collected before run executes, no command is sent.
			 */
			protected WeakReference<BaiduHttpManager> mGenerateHandle;
			public SendCommandGetDownloadList(BaiduHttpManager generateHandle) {
				super();
				mGenerateHandle = new WeakReference<BaiduHttpManager>(generateHandle);
			}
			@Override
			public void run() {
				if(mGenerateHandle != null && mGenerateHandle.get() != null) {
					mGenerateHandle.get().requestDownloadingList();
				}
			}
		}
	    public List<DownloadGroupItem> getdGroupItems() {
	        return dGroupItems;
	    }
		public void setdGroupItems(List<DownloadGroupItem> dGroupItems) {
			this.dGroupItems = dGroupItems;
		}
		/**
		 * The index tells what changed: 0 progress was updated, 1 a list was replaced or paused, 2
		 * a delete-task reply arrived, 3 a finished-task delete reply arrived.
		 */
		public interface DloadCallbackListener {
			void onRefresh(int index);
		}

	public void setRefresh(DloadCallbackListener dloadRefresh) {
		this.downloadRefresh = dloadRefresh;
	}


}
