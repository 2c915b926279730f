/*
 * Shows a full-screen popup with a progress bar while a device file downloads into the transfer
 * cache, then reports the result to an IDownloadFileProgress listener. The constructor inflates
 * the view and at once runs startDownloadFile, which clears the cache, runs the checks and sends a
 * task of type 2111; the caller still calls Open_Menu_PopWin to display it. Library callbacks
 * arrive through the IRecallHandle methods and are posted to mHandler, which updates the bar,
 * notifies the listener and shows toasts.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.StringsExplorer;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.GetRecErrorInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

// 下载文件进度弹窗（窗口大小全屏显示）
public class DownloadFileProgressPop implements IRecallHandle {
	private static final int DFW_CHANGE_PB = 0x00;
	private static final int DFW_DOWNLOAD_FIAL = 0x01;

	public static final int DFW_DOWNLOAD_SUCCESS = 0x02;
	public static final int SHOW_ERROR_INFO = 0x03;
	private final int DOWNLOAD_FILE_JNI_TASK_ID = 1001;// 下载任务ID


	private TextView downloadfile_win_tx_title = null;
	private TextView downloadfile_win_tx_info = null;
	private ProgressBar downloadfile_win_pb_progress = null;
	private ColorImageView downloadfile_win_close_bt = null;

	private View parent;
	private PopupWindow mPopupWindow = null;
	private View popviewlayout;
	private IDownloadFileProgress mIDownloadFileProgress = null;
	private FileNode mfileNode = null;
	
	/**
	 * Local path the download is saved to and handed to the listener on success; it stays null if
	 * a precondition fails and no command is sent.
	 */
	private String mOpenFileUri;
	
	
	public String getOpenFileUri() {
		return mOpenFileUri;
	}

	public void setOpenFileUri(String mOpenFileUri) {
		this.mOpenFileUri = mOpenFileUri;
	}

	public DownloadFileProgressPop(View parent,
			IDownloadFileProgress iDownloadFileProgress, FileNode fileNode) {
		this.parent = parent;
		mIDownloadFileProgress = iDownloadFileProgress;
		mfileNode = fileNode;
		initUI();
		// initUI must run first, because the failure paths and later progress messages use the
		// parent's context and the views it creates.
		startDownloadFile();
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message message) {
			switch (message.what) {
			case DFW_CHANGE_PB: {
				showInfo(message.obj);
				break;
			}
			case DFW_DOWNLOAD_FIAL: {
				mIDownloadFileProgress.downloadFileFailed();
				break;
			}
			case DFW_DOWNLOAD_SUCCESS: {
				mIDownloadFileProgress.downloadFileSuccess(mOpenFileUri);
				break;
			}
			// obj is either a RecErrorInfo from the library, turned into text through its error
			// code, or an already localized String from the local checks.
			case SHOW_ERROR_INFO: {
				String errorInfo;
				if(message.obj instanceof RecErrorInfo){
					errorInfo = GetRecErrorInfo.getErrorString(parent.getContext(), ((RecErrorInfo)message.obj).getErrCode());
				}else{
					errorInfo = (String) message.obj;
				}
				
				Toast.makeText(parent.getContext(), errorInfo, Toast.LENGTH_SHORT).show();
			}
			default:
				break;
			}
		}
	};

	// 初始化UI
	private void initUI() {
		popviewlayout = View.inflate(parent.getContext(),
				R.layout.downloadfile_win, null);
		downloadfile_win_tx_title = (TextView) popviewlayout
				.findViewById(R.id.downloadfile_win_tx_title);
		downloadfile_win_tx_info = (TextView) popviewlayout
				.findViewById(R.id.downloadfile_win_tx_info);
		downloadfile_win_pb_progress = (ProgressBar) popviewlayout
				.findViewById(R.id.downloadfile_win_pb_progress);
		downloadfile_win_close_bt = (ColorImageView) popviewlayout
				.findViewById(R.id.downloadfile_win_close_bt);
		downloadfile_win_close_bt
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Close_Menu_PopWin();
					}
				});
		downloadfile_win_tx_title.setText(StringsExplorer
				.getExplorerLoading(parent.getContext()));
		downloadfile_win_tx_info.setText("_/_");
		downloadfile_win_tx_info.setVisibility(View.INVISIBLE);
	}

	// 启动下载文件
	private void startDownloadFile() {
		// The conditions short-circuit. The cache is emptied and recreated first; a failing check
		// then posts its own failure and toast and stops the later ones, so no command is sent.
		if (deleteFileSavePathTmpFile() && isExistExternalStoragePath()
				&& judgeCapacityIsEnough()
				&& isNeedCreateDir()) {
			// Keeps the last path segment, e.g. "/share/docs/report.pdf" gives "report.pdf". With
			// no slash idx is -1, and the whole path is kept.
			int idx = mfileNode.getFileDevPath().lastIndexOf("/");
			String filePath = mfileNode.getFileDevPath().substring(idx + 1,
					mfileNode.getFileDevPath().length());
			mOpenFileUri = AppPathInfo.getTransferCachePath()
					+ UtilTools.getInfoUTF8toStr(filePath);
			sendDownloadCommand(this, mfileNode.getFileDevPath(), mOpenFileUri,
					DOWNLOAD_FILE_JNI_TASK_ID);
		}
	}

	// 更新控件显示进度
	private void showInfo(Object obj) {
		int pos = (Integer) obj;

		downloadfile_win_pb_progress.setProgress(pos);
	}

	// 菜单弹出
	public void Open_Menu_PopWin() {
		mPopupWindow = new PopupWindow(popviewlayout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
	}

	// 关闭
	public void Close_Menu_PopWin() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// Waits until the window no longer reports showing before the background and the
			// reference are released.
			while (mPopupWindow.isShowing()) {
				continue;
			}
			LinearLayout layout = (LinearLayout) popviewlayout
					.findViewById(R.id.downloadfile_win_layout);
			// Dropping the background and the window reference lets them be collected; a second
			// Close is then a no-op because mPopupWindow is null.
			layout.setBackgroundDrawable(null);
			mPopupWindow = null;
			System.gc();
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		if (mHandler != null
				&& tasksend.getTaskSendInfo().getTaskTypeID() == 2111) {
			mHandler.sendEmptyMessage(DFW_DOWNLOAD_SUCCESS);
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		if (mHandler != null
				&& tasksend.getTaskSendInfo().getTaskTypeID() == 2111) {
			RecErrorInfo errorInfo = taskreceive.getErrorinfo();
			// The failure is queued before the error message, so the listener hears of the failure
			// before the toast appears.
			mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);
			Message msg = new Message();
			msg.what = SHOW_ERROR_INFO;
			msg.arg1=-1;
			msg.arg2=-1;
			msg.obj=errorInfo;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		// Progress callbacks are not filtered by task type; the receive data is cast to
		// RecallProgressInfo.
		if (mHandler != null) {
			RecallProgressInfo recallProgressInfo = (RecallProgressInfo) taskreceive
					.getReceiveData();
			Integer iReceive = recallProgressInfo.getPorgress();
			Message message = new Message();
			message.what = DFW_CHANGE_PB;
			message.obj = iReceive;
			mHandler.sendMessage(message);
		}

	}

	/**
	 * 删除文件保存临时文件
	 */
	private boolean deleteFileSavePathTmpFile() {
		DeleteFile deleteFile = new DeleteFile();
		// Clears leftover files and their media store rows from the transfer cache, then recreates
		// the folder; always returns true, so it never stops startDownloadFile.
		deleteFile.fileAllDel(AppPathInfo.getTransferCachePath(), parent.getContext());
		UtilTools.createFolderInSdcard(AppPathInfo.getTransferCachePath());

		return true;
	}

	/**
	 * 是否存在外部存储
	 */
	private boolean isExistExternalStoragePath() {
		boolean result = true;
		if (mHandler != null && UtilTools.getExternalStoragePath() == null) {
			mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);
			Message msg = new Message();
			msg.what = SHOW_ERROR_INFO;
			msg.arg1=-1;
			msg.arg2=-1;
			msg.obj=StringsExplorer.getExplorerNoSdCard(parent.getContext());
			mHandler.sendMessage(msg);
			result = false;
		}
		return result;
	}

	/**
	 * 下载文件大小和将要存放路径空间大小对比
	 * 
	 * @return false空间不足 true空间足够
	 */
	public boolean judgeCapacityIsEnough() {

		boolean result = true;
		if (mfileNode != null) {
			// getFileSize must hold a decimal number, or parseLong throws. Free space is measured
			// on AppPathInfo.app_sdcard, e.g. 5000000 needed with 4000000 free fails.
			long desFileSize = Long.parseLong(mfileNode.getFileSize());
			long availableSize = UtilTools
					.getAvailableStore(AppPathInfo.app_sdcard);
			if (mHandler != null && availableSize < desFileSize) {
				mHandler.sendEmptyMessage(DFW_DOWNLOAD_FIAL);
				Message msg = new Message();
				msg.what = SHOW_ERROR_INFO;
				msg.arg1=-1;
				msg.arg2=-1;
				msg.obj=StringsExplorer.getExplorerSdcardInsMemory(parent.getContext());
				mHandler.sendMessage(msg);
				result = false;
			}
		}
		return result;
	}

	/**
	 * 判断文件夹是否存在，不存在则创建
	 * 
	 * @return false出现异常 true其它情况
	 */
	public boolean isNeedCreateDir() {
		try {
			File filefolder = new File(AppPathInfo.getTransferCachePath());
			if (!filefolder.exists()) {// 文件夹不存在则新建之
				// The class lock serializes folder creation across instances. mkdirs returning
				// false, as when another caller created it first, still ends in true.
				synchronized (DownloadFileProgressPop.class) {
					if (filefolder.mkdirs()) {
						LogWD.writeMsg(this, 4, "create success");
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 发送文件下载请求命令
	public void sendDownloadCommand(Object obj, String strFilePath,
			String strSavePath, int cmdID) {
		// IP and port come from the registered device user singleton, which must be populated
		// before a download starts.
		DownloadFile downloadFile = new DownloadFile(
				strFilePath,
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort());
		downloadFile.setSavePath(strSavePath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(obj,
				2111, cmdID, downloadFile);
	}
}
