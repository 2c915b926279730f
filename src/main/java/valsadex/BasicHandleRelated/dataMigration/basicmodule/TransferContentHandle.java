/*
 * Backs up contacts, photos, videos, music and documents to a device as a sequential chain on a
 * background thread. A start method sets a running flag under the object lock and spawns a worker
 * that rebuilds the per-type target directories, records which types the backup selection enables,
 * builds a parser handler for each enabled type and loads its file list. The chain then starts the
 * first enabled type, and each handler's completion callback starts the next, until documents
 * finish. Cancellation sets a volatile flag that the chain checks before starting and after each
 * type, and progress is broadcast as status codes under one notification name.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule;

import android.content.Context;

import com.renvenix.UStorageDeviceCommandAPI;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.autobackup.AutoBackupInstance;
import valsadex.BasicHandleRelated.dataMigration.backup.BackupSelectStatus;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserBasicHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.TransferParserContactSDKHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler.TransferParserDocumentsHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler.TransferParserMusicHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler.TransferParserPicturesHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler.TransferParserVideosHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferContentHandle {
	/**
	 * Each of these codes is sent as the third argument of a broadcast under mHandlerStatusNotify;
	 * the begin code is never sent by this class, and the end and cancel codes close a run.
	 */
	public final static int BH_STATUS_BEGIN = 11; 		// 开始工作
	public final static int BH_STATUS_END = 12; 		// 完成工作
	public final static int BH_STATUS_TRANSFER_CONTACT = 13; 		// 联系人 
	public final static int BH_STATUS_TRANSFER_PHOTO = 14; 		// 照片
	public final static int BH_STATUS_TRANSFER_VEDIO = 15; 		// 视频
	public final static int BH_STATUS_TRANSFER_MUSIC = 16; 		// 音乐
	public final static int BH_STATUS_TRANSFER_DOCUMENT = 17; 		// 文档
	
	public final static int BH_STATUS_GET_DATA = 18; 		// 获取数据
	public final static int BH_STATUS_CANCEL = 19; 		// 取消
	public final static int BH_STATUS_LOWBATTARY = 20; 		// 电量过低

	protected Context mContext;

	protected TransferParserBasicHandler mTransferParserContactHandler;
	protected TransferParserBasicHandler mTransferParserPicturesHandler;
	protected TransferParserBasicHandler mTransferParserVideosHandler;
	
	protected TransferParserBasicHandler mTransferParserDocumentsHandler;
	protected TransferParserBasicHandler mTransferParserMusicHandler;
	
	/**
	 * Passed unchanged to every parser handler this class creates.
	 */
	protected int mUserID = 1;
	
	protected String mContactDir = "";
	protected String mPicturesDir = "";
	protected String mMusicDir = "";
	protected String mVideoDir = "";
	protected String mDocumentDir = "";
	
	/**
	 * Second target directory for the file types; contacts have none and get an empty string
	 * instead.
	 */
	protected String mSdcardPicturesDir = "";
	protected String mSdcardMusicDir = "";
	protected String mSdcardVideoDir = "";
	protected String mSdcardDocumentDir = "";

	/**
	 * Set only when a type's transfer actually begins, so getCurrBackupParserHandler reports the
	 * type in progress or the last one started.
	 */
	protected SelectContentType mCurrSelectContentType;

	/**
	 * Guards against starting a second worker while a run is active; volatile because it is
	 * written by the worker and callback threads and read without the lock by
	 * ismIsBeginWorkThread.
	 */
	protected volatile boolean mIsBeginWorkThread;

	protected String mHandlerStatusNotify = "";
	
	/**
	 * Set by the worker thread just before accpetTransferContent reads it on that same thread:
	 * true loads fresh file lists, false reloads failed files.
	 */
	protected boolean isNew = false;
	
	/**
	 * Holds at most one entry per type, because it is cleared and each type is added at most once
	 * per accpetTransferContent call.
	 */
	protected ArrayList<SelectContent> mSelectContentList;
	
	protected volatile boolean mIsCancelTransfer;
	
	/**
	 * Field initializers, including iBackupContentFinished, run before this body, so the callback
	 * exists before any handler can receive it.
	 */
	public TransferContentHandle(Context context) {
		mSelectContentList = new ArrayList<SelectContent>();
		mContext = context;
		mIsCancelTransfer=false;
		initTransferContentHandle();
	}
	
	protected void initTransferContentHandle() {
		initNotifyParamInfo();
		initTransferDir();
	}

	protected void initNotifyParamInfo() {
		mHandlerStatusNotify = "BackupTaskHandleStatusNotification";
	}

	protected void initTransferDir() {
		// Both directory sets hang under the app backup directory plus a per-phone folder name;
		// for example, contacts land in appBackupDir/phoneDir/TF_CONTACTS and SD-card pictures in
		// appBackupDir/phoneDir/TF_SDCARD/TF_PICTURES.
		String phoneDir = TransferPathInfo.getBackupDirName(mContext);
		String backupDir = TransferPathInfo.getAppBackupDir() + File.separator + phoneDir;
		
		mContactDir = backupDir + File.separator + TransferFolder.TF_CONTACTS;
		mPicturesDir = backupDir + File.separator + TransferFolder.TF_PICTURES;;
		mMusicDir = backupDir + File.separator + TransferFolder.TF_MUSIC;;
		mVideoDir = backupDir + File.separator + TransferFolder.TF_VIDEOS;;
		mDocumentDir = backupDir + File.separator + TransferFolder.TF_DOCUMENTS;;
		
		mSdcardPicturesDir = backupDir + File.separator + TransferFolder.TF_SDCARD + 
				             File.separator + TransferFolder.TF_PICTURES;
		mSdcardMusicDir = backupDir + File.separator + TransferFolder.TF_SDCARD +
				          File.separator + TransferFolder.TF_MUSIC;;
		mSdcardVideoDir = backupDir + File.separator + TransferFolder.TF_SDCARD +
						  File.separator + TransferFolder.TF_VIDEOS;;
		mSdcardDocumentDir = backupDir + File.separator + TransferFolder.TF_SDCARD +
						     File.separator + TransferFolder.TF_DOCUMENTS;;
	}

	protected void accpetTransferContent() {
		// The stored folder name must be refreshed first, since initTransferDir reads it through
		// getBackupDirName.
		TransferPathInfo.updateBackupDirName(mContext);
		initTransferDir();// 每次备份之前刷新一下备份路径
		NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
				0, BH_STATUS_GET_DATA, -1);

		// Clearing drops entries from the previous run, so acceptBSC only finds types selected in
		// this call.
		mSelectContentList.clear();
		
		// Entries are added only under this flag; otherwise the list stays empty and every step of
		// the chain falls through to endTransferHandler.
		if (BackupSelectStatus.getInstance().isAutoBackup()) {
			if (BackupSelectStatus.getInstance().getContactStatus()) {
				SelectContent bsc = new SelectContent();
				bsc.setBSCType(SelectContentType.SCT_CONTACTS);
				mSelectContentList.add(bsc);
				acceptContactContent();
				// Contacts load through getContactInfo rather than accpetTransferFileList, so
				// isNew and the cancel flag are not passed to this handler here.
				mTransferParserContactHandler.getContactInfo();
			} else {
				// Nulling an unselected handler makes the end, delete and getter methods skip or
				// return null for it instead of reaching a handler from an earlier run.
				mTransferParserContactHandler = null;
			}

			if (BackupSelectStatus.getInstance().getPhotoStatus()) {
				SelectContent bsc = new SelectContent();
				bsc.setBSCType(SelectContentType.SCT_PHOTO);
				mSelectContentList.add(bsc);
				acceptPicturesContent();
				accpetTransferFileList(isNew,mTransferParserPicturesHandler);
			} else {
				mTransferParserPicturesHandler = null;
			}

			if (BackupSelectStatus.getInstance().getVideoStatus()) {
				SelectContent bsc = new SelectContent();
				bsc.setBSCType(SelectContentType.SCT_VIDEO);
				mSelectContentList.add(bsc);
				acceptVideosContent();
				accpetTransferFileList(isNew,mTransferParserVideosHandler);
			} else {
				mTransferParserVideosHandler = null;
			}

			if (BackupSelectStatus.getInstance().getMusicStatus()) {
				SelectContent bsc = new SelectContent();
				bsc.setBSCType(SelectContentType.SCT_MUSIC);
				mSelectContentList.add(bsc);
				acceptMusicContent();
				accpetTransferFileList(isNew,mTransferParserMusicHandler);
			} else {
				mTransferParserMusicHandler = null;
			}

			if (BackupSelectStatus.getInstance().getDocumentStatus()) {
				SelectContent bsc = new SelectContent();
				bsc.setBSCType(SelectContentType.SCT_DOCUMENT);
				mSelectContentList.add(bsc);
				acceptDocumentContent();
				accpetTransferFileList(isNew,mTransferParserDocumentsHandler);
			} else {
				mTransferParserDocumentsHandler = null;
			}
		   
		}
		
	}

	protected void acceptContactContent() {
		// Every handler gets the shared iBackupContentFinished callback, which is how its
		// completion drives the chain forward.
		mTransferParserContactHandler = new TransferParserContactSDKHandler(mContext, 19, 
				mContactDir, "", mUserID, iBackupContentFinished,TransType.BackupFile);
	}
	
	protected void acceptPicturesContent() {
		mTransferParserPicturesHandler = new TransferParserPicturesHandler(mContext, 2, 
				mPicturesDir, mSdcardPicturesDir, mUserID, iBackupContentFinished,TransType.BackupFile);
	}

	protected void acceptVideosContent() {
		mTransferParserVideosHandler = new TransferParserVideosHandler(mContext, 6, 
				mVideoDir, mSdcardVideoDir, mUserID, iBackupContentFinished,TransType.BackupFile);
	}

	protected void acceptMusicContent() {
		mTransferParserMusicHandler = new TransferParserMusicHandler(mContext, 4,
				mMusicDir, mSdcardMusicDir, mUserID, iBackupContentFinished,TransType.BackupFile);
	}

	protected void acceptDocumentContent() {
		mTransferParserDocumentsHandler = new TransferParserDocumentsHandler(mContext, 12, 
				mDocumentDir, mSdcardDocumentDir, mUserID, iBackupContentFinished,TransType.BackupFile);
	}

	/**
	 * 获取即将备份的文件列表，非新任务时获取失败文件列表
	 */
	protected void accpetTransferFileList(boolean isNew,TransferParserBasicHandler transferParserHandler) {
		// Copies the cancel flag as it is now; a later cancel reaches the handler only through
		// endTransferFileHandler.
		transferParserHandler.setCancelTransferTask(mIsCancelTransfer);
		if (isNew) {
			transferParserHandler.acceptReadyBackupFileList();
		} else {
			transferParserHandler.getFailedFileList();
		}
		
	}
	
	/**
	 * 获取即将备份的文件列表，非新任务时获取失败文件列表
	 */
	protected void accpetTransferFileListForWiFi(boolean isNew,TransferParserBasicHandler transferParserHandler,IRecallHandle iRecallHandle) {
		transferParserHandler.setCancelTransferTask(mIsCancelTransfer);
		if (isNew) {
			transferParserHandler.acceptReadyBackupFileList(iRecallHandle);
		} else {
			transferParserHandler.getFailedFileList();
		}
	}
	

	/**
	 * Empty here; it is protected, so a subclass can give it a body.
	 */
	protected void acceptReadyBackupFileListBack(List<ReceiveWebdavProfindFileInfo> listFolderInfo) {
		
	}
	
	/**
	 * Both public entry points take the lock and delegate; startTransferFileFlow takes the same
	 * lock again, which Java's reentrant monitors allow.
	 */
	public void startTransferFileHandler(){
		synchronized (this) {
			startTransferFileFlow(false);
		}
	}
	
	public void startTransferFileHandlerToPhone(){
		synchronized (this) {
			startTransferFileFlow(true);
		}
	}
	
	private void startTransferFileFlow(final boolean isToPhone){
		synchronized (this) {
			// A second start while a run is active is silently ignored; the flag is cleared by
			// endTransferHandler, by a cancel seen in the callback, or by endTransferFileHandler.
			if (!mIsBeginWorkThread) {
				mIsBeginWorkThread = true;
				// Reset so a cancel from an earlier run does not stop this one at
				// startTransferContact.
				mIsCancelTransfer=false;
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						isNew = true;
						  // In this branch only the lists are prepared and no chain is started, so
						  // mIsBeginWorkThread stays true until endTransferFileHandler clears it.
						  if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1&&isToPhone){
							  accpetTransferContent(); 
						  }else{
							  accpetTransferContent(); 
							  startTransferContact(); 
						  }
					}
				});
				thread.start();
			}
		}
	}
	
	public void continueTransferFailedFileHandler() {
		synchronized (this) {
			continueTransferFileFlow();
		}
	}
	
	/**
	 * Same flow as a new start but with isNew false, so each file handler reloads its failed-file
	 * list instead of a fresh one.
	 */
	private void continueTransferFileFlow() {
		synchronized (this) {
			if (!mIsBeginWorkThread) {
				mIsBeginWorkThread = true;
				mIsCancelTransfer=false;
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						isNew = false;
						accpetTransferContent();
						startTransferContact();
					}
				});
				thread.start();
			}
		}
	}
	
	private void sendLowBattaryNotfication() {
		NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
				0, BH_STATUS_LOWBATTARY, -1);
	}

	/**
	 * Sets the cancel flag before the running worker or callbacks check it, then cancels and drops
	 * queued tasks for every handler that exists; the chain itself stops at its next check of
	 * mIsCancelTransfer.
	 */
	public void endTransferFileHandler(){
		synchronized (this) {
			mIsBeginWorkThread=false;
			mIsCancelTransfer=true;
			
			endTransferFileHandler(mTransferParserContactHandler);
			endTransferFileHandler(mTransferParserPicturesHandler);
			endTransferFileHandler(mTransferParserVideosHandler);
			endTransferFileHandler(mTransferParserMusicHandler);
			endTransferFileHandler(mTransferParserDocumentsHandler);
		}
	}
	
	/**
	 * Only called when a cancel is found at the start of the chain; unlike endTransferFileHandler
	 * it does not set the handlers' cancel flags.
	 */
	private void deleteTransferFileHandler(){
		synchronized (this) {
			deleteTransferFileHandler(mTransferParserContactHandler);
			deleteTransferFileHandler(mTransferParserPicturesHandler);
			deleteTransferFileHandler(mTransferParserVideosHandler);
			deleteTransferFileHandler(mTransferParserMusicHandler);
			deleteTransferFileHandler(mTransferParserDocumentsHandler);
		}
	}
	
	private void endTransferFileHandler(TransferParserBasicHandler backupParserHandler){
		if(backupParserHandler!=null){
			backupParserHandler.setCancelTransferTask(true);
			backupParserHandler.deleteAllTransferTask(1);
		}
	}
	
	private void deleteTransferFileHandler(TransferParserBasicHandler backupParserHandler){
		if(backupParserHandler!=null){
			backupParserHandler.deleteTransferTask();
		}
	}
	
	public void startTransferContact(){
		  // If a cancel came in before the chain began, the queued tasks of every existing handler
		  // are deleted and the chain does not start.
		  if(mIsCancelTransfer){
			  deleteTransferFileHandler();
			  NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
						0, BH_STATUS_CANCEL, -1);
			  return;
		  }
		
		  // A non-null entry means contacts were selected in the last accpetTransferContent, which
		  // also means mTransferParserContactHandler was created there.
		  SelectContent backupSelectContent = acceptBSC(SelectContentType.SCT_CONTACTS);
		  if(backupSelectContent!=null){
			  NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
						0, BH_STATUS_TRANSFER_CONTACT, -1);
			  
			  mCurrSelectContentType = SelectContentType.SCT_CONTACTS;
			  // The next type is not started here; the handler's completion call to
			  // iBackupContentFinished moves the chain on.
			  mTransferParserContactHandler.beginTransferFileHandleProcess();
			  LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 联系人 mHandlerStatusNotify ="+mHandlerStatusNotify);
		  }else{
			  LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 不备份联系人 开始备份照片 ");
			  // Each unselected type falls straight through to the next in the fixed order
			  // contacts, photos, videos, music, documents, then endTransferHandler.
			  startTransferPictures();
		  }
	}

	private void startTransferPictures() {
		SelectContent backupSelectContent = acceptBSC(SelectContentType.SCT_PHOTO);
		if (backupSelectContent != null) {
			NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
					0, BH_STATUS_TRANSFER_PHOTO, -1);
			  
			mCurrSelectContentType = SelectContentType.SCT_PHOTO;
			mTransferParserPicturesHandler.beginTransferFileHandleProcess();
			LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 照片 mHandlerStatusNotify ="+mHandlerStatusNotify);
		} else {
			LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 不备份照片 开始备份视频 ");
			startTransferVideos();
		}
	}

	private void startTransferVideos() {
		SelectContent backupSelectContent = acceptBSC(SelectContentType.SCT_VIDEO);
		if (backupSelectContent != null) {
			NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
					0, BH_STATUS_TRANSFER_VEDIO, -1);
			
			mCurrSelectContentType = SelectContentType.SCT_VIDEO;
			mTransferParserVideosHandler.beginTransferFileHandleProcess();
			LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 视频  mHandlerStatusNotify ="+mHandlerStatusNotify);
		} else {
			LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 不备份视频 开始备份音乐 ");
			startTransferMusic();
		}
	}

	private void startTransferMusic() {
		SelectContent backupSelectContent = acceptBSC(SelectContentType.SCT_MUSIC);
		if (backupSelectContent != null) {
			NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
					0, BH_STATUS_TRANSFER_MUSIC, -1);
			
			mCurrSelectContentType = SelectContentType.SCT_MUSIC;
			mTransferParserMusicHandler.beginTransferFileHandleProcess();
			LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 音乐  mHandlerStatusNotify ="+mHandlerStatusNotify);
		} else {
			LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 不备份音乐 开始备份文档 ");
			startTransferDocument();
		}
	}

	private void startTransferDocument() {
		SelectContent backupSelectContent = acceptBSC(SelectContentType.SCT_DOCUMENT);
		if (backupSelectContent != null) {
			NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
					0, BH_STATUS_TRANSFER_DOCUMENT, -1);
			
			mCurrSelectContentType = SelectContentType.SCT_DOCUMENT;
			mTransferParserDocumentsHandler.beginTransferFileHandleProcess();
			LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 文档 mHandlerStatusNotify ="+mHandlerStatusNotify);
		} else {
			LogWD.writeMsg(this, 1048576, "开始备份到设备 --》 备份结束 ");
			endTransferHandler();
		}
	}

	private void endTransferHandler() {
		// Clearing the flag first lets a new start be accepted while this thread still sleeps and
		// broadcasts.
		mIsBeginWorkThread = false;
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
				0, BH_STATUS_END, -1);
		// This compares references; the literal set in initNotifyParamInfo is the same interned
		// constant, so the default name takes the else branch, and a subclass that sets another
		// name in initNotifyParamInfo takes the first.
		if ("BackupTaskHandleStatusNotification" != mHandlerStatusNotify) {
			AutoBackupInstance.getInstance().getAutoBackupHandler()
			.setCurrWaitTime(true);
		} else {
			AutoBackupInstance.getInstance().getAutoBackupHandler()
			.cancelBackupWait();
			startCharger();
		}
	}
	
	protected void startCharger(){
		// Runs on its own thread so the device-status query and charge command do not hold up the
		// caller that finished the chain.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() 
						== 1) {
					UStorageDeviceCommandAPI.getInstance().charge2Power();
				}
			}
		}).start();
		
	}
	
	/**
	 * Linear scan that returns the last matching entry, or null when the type was not selected or
	 * the list is empty.
	 */
	protected SelectContent acceptBSC(SelectContentType type) {
		SelectContent backupSelectContent = null;
		for (int i = 0; i < mSelectContentList.size(); i++) {
			if (mSelectContentList.get(i).getBSCType() == type) {
				backupSelectContent = mSelectContentList.get(i);
			}
		}
		return backupSelectContent;
	}

	/**
	 * Invoked by whichever handler finishes, with that handler's type, and hands it to
	 * transferContentRecallHandlerProcess to pick the next step.
	 */
	protected IBackupContentFinished iBackupContentFinished = new IBackupContentFinished() {
		@Override
		public void backupFinishedHandle(SelectContentType selectContentType) {
			transferContentRecallHandlerProcess(selectContentType);
		}
	};

	/**
	 * 类型备份完成后，回调句柄
	 */
	private void transferContentRecallHandlerProcess(
			SelectContentType selectContentType) {
		// A cancel seen after a type finishes ends the chain here: the running flag is cleared and
		// CANCEL is broadcast instead of starting the next type.
		if(mIsCancelTransfer){
			mIsBeginWorkThread = false;
			NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 
					0, BH_STATUS_CANCEL, -1);
			return ;
		}
		
		// Maps the type just finished to the next step; a type matching none of these branches
		// does nothing, leaving mIsBeginWorkThread set.
		if (selectContentType == SelectContentType.SCT_CONTACTS) {
			startTransferPictures();
		} else if (selectContentType == SelectContentType.SCT_PHOTO) {
			startTransferVideos();
		} else if (selectContentType == SelectContentType.SCT_VIDEO) {
			startTransferMusic();
		} else if (selectContentType == SelectContentType.SCT_MUSIC) {
			startTransferDocument();
		} else if (selectContentType == SelectContentType.SCT_DOCUMENT) {
			endTransferHandler();
		}
	}

	public TransferParserBasicHandler getCurrBackupParserHandler() {
		// Returns null when no type has begun yet, or when mCurrSelectContentType holds a value
		// outside the five types.
		return mCurrSelectContentType == SelectContentType.SCT_CONTACTS ? 
				mTransferParserContactHandler : 
				mCurrSelectContentType == SelectContentType.SCT_PHOTO ? 
				mTransferParserPicturesHandler : mCurrSelectContentType == SelectContentType.SCT_VIDEO ? 
						mTransferParserVideosHandler : mCurrSelectContentType == SelectContentType.SCT_MUSIC ? 
								mTransferParserMusicHandler : mCurrSelectContentType == SelectContentType.SCT_DOCUMENT ? 
										mTransferParserDocumentsHandler : null;
	}
	
	public boolean ismIsBeginWorkThread() {
		return mIsBeginWorkThread;
	}

	public TransferParserBasicHandler getTransferParserContactHandler() {
		return mTransferParserContactHandler;
	}

	public TransferParserBasicHandler getTransferParserPicturesHandler() {
		return mTransferParserPicturesHandler;
	}

	public TransferParserBasicHandler getTransferParserMusicHandler() {
		return mTransferParserMusicHandler;
	}
	
	public TransferParserBasicHandler getTransferParserVideosHandler() {
		return mTransferParserVideosHandler;
	}
	
	public TransferParserBasicHandler getTransferParserDocumentsHandler() {
		return mTransferParserDocumentsHandler;
	}
	
	/**
	 * Returns the live list, which the next accpetTransferContent clears and refills.
	 */
	public ArrayList<SelectContent> getTransferSelectContentList() {
		return mSelectContentList;
	}
	
}
